/*
 * Shows each home-list model as a single image row, reusing recycled rows and loading the model's
 * image address only when the model is non-null.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.NewHomeListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class HomeActivitysAdapter extends BaseListAdapter<NewHomeListModel> {
    public HomeActivitysAdapter(List<NewHomeListModel> list,
                          Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, NewHomeListModel news) {
        if (convertView == null) {
            // The parent is passed with attachToRoot false, so the root's layout parameters are
            // honoured but the list still attaches the row itself.
            convertView = inflater.inflate(R.layout.item_home_activitys, parent,false);
        }
        ImageView iv = ViewFinder.find(convertView, R.id.home_activitys_iv);
        // A null model leaves a recycled row showing its previous image.
        if (news != null) {
            ViewHelper.loadImage(iv, news.getImg());
        }
        return convertView;
    }
}
