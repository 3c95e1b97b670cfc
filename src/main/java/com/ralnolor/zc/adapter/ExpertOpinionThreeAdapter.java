/*
 * Binds each expert opinion entry of the third tab to a row built from item_expert_opinion,
 * showing head image, name and description. Rows are recycled, yet the three child views are
 * looked up with findViewById on every bind because no holder is kept.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.act.ExpertOpinionThreeModel;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

/**
 * 专家团意见第三个标签的列表：专家头像、名字和意见
 */
public class ExpertOpinionThreeAdapter extends BaseListAdapter<ExpertOpinionThreeModel> {

    public ExpertOpinionThreeAdapter(List<ExpertOpinionThreeModel> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, ExpertOpinionThreeModel model) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expert_opinion, null);
        }
        ImageView head = (ImageView) convertView.findViewById(R.id.item_expert_opinion_head);
        TextView name = (TextView) convertView.findViewById(R.id.item_expert_opinion_name);
        TextView description = (TextView) convertView.findViewById(R.id.item_expert_opinion_description);
        // A null item leaves a recycled row showing the previous entry's image and text.
        if (model != null) {
            ViewHelper.loadImage(head, model.getHead());
            ViewHelper.setText2(name, model.getName());
            ViewHelper.setText2(description, model.getDescription());
        }
        return convertView;
    }
}
