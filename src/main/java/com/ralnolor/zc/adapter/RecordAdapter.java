/*
 * Lists payment records with their money prefixed by '￥', their creation time and a paid or unpaid
 * status. Unpaid rows become tappable and open RecordPayActivity with the record's id as
 * extra_notice_id and its money as recordMoney. Paid rows have their click listener removed.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.RecordPayActivity;
import com.ralnolor.zc.model.RecordModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class RecordAdapter extends BaseListAdapter<RecordModel> {

	public RecordAdapter(List<RecordModel> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,final RecordModel model) {
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.item_act_uc_account_record, null);
		}
		TextView tv_UcAccount_record_title = ViewFinder.find(convertView, R.id.item_UcAccountRecord_tv_title);
		TextView tv_UcAccount_record_money = ViewFinder.find(convertView, R.id.item_UcAccountRecord_tv_money);
		TextView tv_UcAccount_record_time = ViewFinder.find(convertView, R.id.item_UcAccountRecord_tv_time);
		TextView tv_UcAccount_record_status = ViewFinder.find(convertView, R.id.item_UcAccountRecord_tv_status);
		if (model!=null) {
			// The money value is shown as getMoney returns it, with only the currency sign
			// prepended; for example, 100.00 becomes '￥100.00'.
			ViewHelper.setText2(tv_UcAccount_record_money, "￥"+model.getMoney());
			ViewHelper.setText2(tv_UcAccount_record_time, model.getCreate_time());
			// Only is_paid equal to 1 counts as paid. A value of 0, or any other value, is treated
			// as unpaid, and the row opens the payment screen.
			if (model.getIs_paid()==1) {
				ViewHelper.setText2(tv_UcAccount_record_status,"已支付");
				//复用的视图可能还带着未支付时的点击事件
				convertView.setOnClickListener(null);
			}else{
				ViewHelper.setText2(tv_UcAccount_record_status,"未支付");
				//如果未支付，就跳转到页面去支付
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener captures this bind's model and is replaced on every unpaid
						// bind, so a recycled row never opens payment for an earlier record.
						Intent intent = new Intent(activity,RecordPayActivity.class);
						intent.putExtra("extra_notice_id", model.getId());
						intent.putExtra("recordMoney", model.getMoney());
						activity.startActivity(intent);
					}
				});
			}
		}
		return convertView;
	}
	
	
}
