/*
 * Renders each new-deal row with its image, name, actor, focus count, comment count and an oval
 * progress indicator. Rows are reused when the list supplies a recycled view.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.OvalProgressBar;
import com.ralnolor.zc.model.NewDealModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class NewDealListAdapter extends BaseListAdapter<NewDealModel> {
    public NewDealListAdapter(List<NewDealModel> items, Activity activity) {
        super(items, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, final NewDealModel curData) {
        if (convertView == null) {
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it, which the list does itself.
            convertView = inflater.inflate(R.layout.item_new_deal_list, parent, false);
        }
        ImageView ivDealImg = ViewFinder.find(convertView, R.id.deal_iv);
        OvalProgressBar ovalProgressBar = ViewFinder.find(convertView, R.id.deal_percent_tv);
        TextView tvDealName = ViewFinder.find(convertView, R.id.deal_name_tv);
        TextView tvActorName = ViewFinder.find(convertView, R.id.deal_actor_tv);
        TextView tvDealFocus = ViewFinder.find(convertView, R.id.deal_focus_tv);
        TextView tvDealComment = ViewFinder.find(convertView, R.id.deal_comment_tv);

        // A null model writes nothing, so a recycled row keeps the previous deal's image and
        // texts.
        if (curData != null) {
            ViewHelper.loadImage(ivDealImg, curData.getImage());
            // The maximum is fixed at 100 so the model's percent maps directly onto the oval bar,
            // e.g. 40 fills 40 of 100.
            ovalProgressBar.setMaxValue(100);
            ovalProgressBar.setProgress(curData.getPercent());
            tvDealName.setText(curData.getName());
            tvActorName.setText(curData.getActor());
            tvDealFocus.setText(curData.getFocus_count());
            tvDealComment.setText(curData.getComment_count());
        }
        return convertView;
    }

}
