/*
 * Shows one saved consignee address per row. A reused or freshly inflated row gets the consignee
 * name, province, city, detailed address, zip and mobile from a ConsigneeModel, each set through
 * ViewHelper.setText2.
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

public class ConsigneeAdapter extends BaseListAdapter<ConsigneeModel> {

	public ConsigneeAdapter(List<ConsigneeModel> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			ConsigneeModel model) {
		View view = convertView;
		if (view == null) {
			// With a null root, the row layout's own width and height params are ignored.
			view = inflater.inflate(R.layout.item_list_act_consignee, null);
		}
		TextView consignee = ViewFinder.find(view,
				R.id.item_consigness_tv_consignee);
		TextView province = ViewFinder.find(view, R.id.item_consigness_tv_province);
		TextView city = ViewFinder.find(view, R.id.item_consigness_tv_city);
		TextView address = ViewFinder.find(view, R.id.item_consigness_tv_address);
		TextView zip = ViewFinder.find(view, R.id.item_consigness_tv_zip);
		TextView mobile = ViewFinder.find(view, R.id.item_consigness_tv_mobile);
		// A null model leaves a reused row showing its previous consignee.
		if (null != model) {
			ViewHelper.setText2(consignee, model.getConsignee());
			ViewHelper.setText2(province, model.getProvince());
			ViewHelper.setText2(city, model.getCity());
			// Only the address gets a label prefix before its value.
			ViewHelper.setText2(address, "详细地址:  "+model.getAddress());
			ViewHelper.setText2(zip, model.getZip());
			ViewHelper.setText2(mobile, model.getMobile());
		}
		return view;
	}

}
