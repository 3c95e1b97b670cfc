/*
 * Adapter that shows a list of Image items as rows, loading each item's large image URL into the
 * row's single ImageView.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.Image;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class ImageListAdapter extends BaseListAdapter<Image> {

    public ImageListAdapter(List<Image> items, Activity activity) {
        super(items, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, Image item) {
        // Inflates only when no recycled view is passed in, so scrolling reuses rows and only
        // reloads the image.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_topic_img_list, parent, false);
        }
        ImageView img_iv = ViewFinder.find(convertView, R.id.topic_list_img_iv);
        ViewHelper.loadImage(img_iv, item.getImg_big_url());
        return convertView;
    }
}
