/*
 * Lists experts as rows of avatar and name, and tapping a row opens BoxOfficeEstimateActivity for
 * that expert. Rows are recycled through a view holder kept in the view tag. For each non-null
 * item the click listener is set again, so a recycled row opens the expert now bound to it.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.BoxOfficeEstimateActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.act.Expert_info_Commpostion;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

/**
 * 专家团列表：头像和名字，点击打开该专家的预估
 */
public class ExpertAdapter extends BaseListAdapter<Expert_info_Commpostion> {

    public ExpertAdapter(List<Expert_info_Commpostion> list, Activity activity) {
        super(list, activity);
    }

    public void setData(List<Expert_info_Commpostion> list) {
        updateItems(list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, final Expert_info_Commpostion model) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expert_composition, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_expert_composition_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_expert_composition_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (model != null) {
            ViewHelper.loadImage(holder.image, model.getImg());
            ViewHelper.setText2(holder.name, model.getName());
            // A fresh listener on every bind replaces the one a recycled row kept from its earlier
            // item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BoxOfficeEstimateActivity.class);
                    // The value passed under EXTRA_ID is the model's data field.
                    intent.putExtra(BoxOfficeEstimateActivity.EXTRA_ID, model.getData());
                    activity.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
    }
}
