/*
 * Lists notices as rows, with a title and a second line taken from the item's name field. A row is
 * inflated only when no recycled view is passed in.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.NoticeListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<NoticeListModel> {

    public NoticeAdapter(List<NoticeListModel> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent,
                          NoticeListModel noticeItem) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_notic_layout, parent, false);
        }
        TextView item_notic_title_tv = ViewFinder.find(view, R.id.community_detail_notice_name_tv01);
        TextView item_notic_content_tv = ViewFinder.find(view, R.id.community_detail_notice_content_tv01);
        // A null item leaves both texts as the recycled view had them. A non-null item replaces
        // both, using an empty string as the default.
        if (null != noticeItem) {
            ViewHelper.setTextOrDefault(item_notic_title_tv, noticeItem.getTitle(), "");
            ViewHelper.setTextOrDefault(item_notic_content_tv, noticeItem.getName(), "");
        }
        return view;
    }
}
