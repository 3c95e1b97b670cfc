/*
 * Shows one refund record per row: title, formatted amount, request number, creation time and
 * result text. Each value is copied straight from the Refund_listModel into its TextView. Views
 * are looked up again on every bind because rows are recycled through BaseListAdapter's getView.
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

public class RechargeRecordAdapter extends BaseListAdapter<Refund_listModel> {	
	public RechargeRecordAdapter(List<Refund_listModel> items,Activity activity) {
		super(items,activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,Refund_listModel item) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_rechargerecord_right, null);
		}
		
		TextView tv_title=ViewFinder.find(convertView, R.id.tv_rechargerecord_right_title);
		TextView tv_format_amount=ViewFinder.find(convertView,R.id.tv_rechargerecord_right_format_amount);
		TextView tv_requestNo=ViewFinder.find(convertView,R.id.tv_rechargerecord_right_requestNo);
		TextView tv_create_time=ViewFinder.find(convertView,R.id.tv_rechargerecord_right_create_time);
		TextView tv_code_info=ViewFinder.find(convertView,R.id.tv_rechargerecord_right_code_info);
		
		// A null item, which getItem returns for a position past the end, leaves the reused row's
		// text as it was.
		if (item != null) {
			ViewHelper.setText2(tv_title,item.getTitle());
			ViewHelper.setText2(tv_format_amount,item.getFormat_amount());
			ViewHelper.setText2(tv_requestNo,item.getRequestNo());
			ViewHelper.setText2(tv_create_time,item.getCreate_time());
			ViewHelper.setText2(tv_code_info,item.getCode_info());
		}
		return convertView;
	}
}
