/*
 * Fills each row of a payment list from a PaidListModel: the log info goes in as the remark, along
 * with the formatted money, the pay type and the formatted creation time, across four text views
 * of a recycled row layout.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.PaidListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class LoanAdapter extends BaseListAdapter<PaidListModel> {

	public LoanAdapter(List<PaidListModel> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,PaidListModel model) {
		// A fresh row is inflated only when the list has none to recycle; otherwise the old view
		// is reused and its four fields are overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_uc_account_loan, null);
		}
		TextView tv_loan_remarks = ViewFinder.find(convertView, R.id.tv_loan_remarks);
		TextView tv_loan_paymoney = ViewFinder.find(convertView, R.id.tv_loan_paymoney);
		TextView tv_loan_payway = ViewFinder.find(convertView, R.id.tv_loan_payway);
		TextView tv_loan_paytime = ViewFinder.find(convertView, R.id.tv_loan_paytime);
		if (model != null) {
			ViewHelper.setText2(tv_loan_remarks,model.getLog_info());
			ViewHelper.setText2(tv_loan_paymoney,model.getFormat_money());
			ViewHelper.setText2(tv_loan_payway,model.getPay_type());
			ViewHelper.setText2(tv_loan_paytime,model.getFormat_create_time());
		}
		return convertView;
	}

}
