/*
 * Shows withdrawal records as plain rows of title, formatted amount, request number, code info and
 * creation time, with no actions. When the item is non-null, each bind rewrites all five texts, so
 * a recycled row shows none of an earlier record's values.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.Refund_listModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class PresentRecordRightAdapter extends BaseListAdapter<Refund_listModel> {
    public PresentRecordRightAdapter(List<Refund_listModel> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent, Refund_listModel item) {
        if (view == null) {
            // Inflated without a parent, so the layout params declared on the row's root element
            // are not applied.
            view = inflater.inflate(R.layout.item_presentrecord_right, null);
        }
        TextView title = ViewFinder.find(view, R.id.tv_presentrecord_right_title);
        TextView amount = ViewFinder.find(view, R.id.tv_presentrecord_right_format_amount);
        TextView requestNo = ViewFinder.find(view, R.id.tv_presentrecord_right_requestNo);
        TextView info = ViewFinder.find(view, R.id.tv_presentrecord_right_code_info);
        TextView create_time = ViewFinder.find(view, R.id.tv_create_time);

        if (null != item) {
            ViewHelper.setText2(title, item.getTitle());
            ViewHelper.setText2(amount, item.getFormat_amount());
            ViewHelper.setText2(requestNo, item.getRequestNo());
            ViewHelper.setText2(info, item.getCode_info());
            ViewHelper.setText2(create_time, item.getCreate_time());

        }
        return view;
    }

}
