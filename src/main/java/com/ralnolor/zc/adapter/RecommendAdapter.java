/*
 * Fills each recommendation row with the deal image, deal name and creation time, plus a
 * one-character tag for the deal type.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.UcRecommendActRecommend_infoModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class RecommendAdapter extends BaseListAdapter<UcRecommendActRecommend_infoModel> {

	public RecommendAdapter(List<UcRecommendActRecommend_infoModel> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,UcRecommendActRecommend_infoModel model) {
		// A row view is inflated only when none is offered for reuse; otherwise every field below
		// is overwritten.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.item_uc_recommend, null);
		}
		ImageView imageView = ViewFinder.find(convertView, R.id.item_uc_recommend_iv_avatar);
		TextView title = ViewFinder.find(convertView, R.id.item_uc_recommend_tv_title);
		TextView date = ViewFinder.find(convertView, R.id.item_uc_recommend_tv_date);
		TextView state = ViewFinder.find(convertView, R.id.item_uc_recommend_tv_state);
		if (model!=null) {
			ViewHelper.loadImage(imageView, model.getDeal_image());
			ViewHelper.setText2(title,model.getDeal_name());
			ViewHelper.setText2(date, model.getCreate_time());
			// deal_type 1 shows '股' and every other value shows '普'. Both branches apply the same
			// padding of 10 pixels on every side, since setPadding takes pixel values.
			if (model.getDeal_type()==1) {
				state.setPadding(10, 10, 10, 10);
				ViewHelper.setText2(state, "股");
			}else{
				state.setPadding(10, 10, 10, 10);
				ViewHelper.setText2(state,"普");
			}
		}
		return convertView;
	}

	
}
