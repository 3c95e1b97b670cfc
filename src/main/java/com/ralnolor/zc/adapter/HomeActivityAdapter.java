/*
 * Shows each home-list model as a single image row, reusing recycled rows and loading the model's
 * image address into the row's one image view.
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

public class HomeActivityAdapter extends BaseListAdapter<NewHomeListModel> {
    public HomeActivityAdapter(List<NewHomeListModel> list,
                          Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, NewHomeListModel news) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // parameters without adding the row to it. The list itself does the adding.
            convertView = inflater.inflate(R.layout.item_home_activity, parent,false);
        }
        // The model is dereferenced without a null check, so every list entry must be non-null
        // here.
        ViewHelper.loadImage((ImageView) ViewFinder.find(convertView, R.id.home_actiivty_iv),news.getImg());
        return convertView;
    }
}
