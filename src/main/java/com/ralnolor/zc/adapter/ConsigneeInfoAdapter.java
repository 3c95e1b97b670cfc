/*
 * Lists saved shipping addresses read-only, copying recipient, province, city, street address,
 * postcode and mobile from each ConsigneeModel into a recycled row.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.ConsigneeModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class ConsigneeInfoAdapter extends BaseListAdapter<ConsigneeModel> {

	private Activity activity;

	public ConsigneeInfoAdapter(List<ConsigneeModel> items, Activity activity) {
		super(items, activity);
		this.activity = activity;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			final ConsigneeModel model) {
		if(convertView == null){
			// Inflated with no parent, so the row is not attached here and the list adds it
			// itself.
			convertView = inflater.inflate(R.layout.user_item_list_act_consignee,
					null);
		}
		
		// The views are looked up before the null check; for a null model they keep whatever text
		// the recycled row already had.
		TextView consignee_tv_consignee = ViewFinder.find(convertView, R.id.user_item_consigness_tv_consignee);
		TextView consignee_tv_province = ViewFinder.find(convertView, R.id.user_item_consigness_tv_province);
		TextView consignee_tv_city = ViewFinder.find(convertView, R.id.user_item_consigness_tv_city);
		TextView consignee_tv_address = ViewFinder.find(convertView, R.id.user_item_consigness_tv_address);
		TextView consignee_tv_zip = ViewFinder.find(convertView, R.id.user_item_consigness_tv_zip);
		TextView consignee_tv_mobile = ViewFinder.find(convertView, R.id.user_item_consigness_tv_mobile);
		
		if (model != null) {
			
			ViewHelper.setText2(consignee_tv_consignee, model.getConsignee());
			ViewHelper.setText2(consignee_tv_province, model.getProvince());
			ViewHelper.setText2(consignee_tv_city, model.getCity());
			// Concatenating with "" turns the address into a String; a null address shows as the
			// text "null".
			ViewHelper.setText2(consignee_tv_address, ""+model.getAddress());
			ViewHelper.setText2(consignee_tv_zip, model.getZip());
			ViewHelper.setText2(consignee_tv_mobile, model.getMobile());

		}
		
		return convertView;
	}

}
