/*
 * Binds each investment record of a list to a recycled row layout, filling its id, user name,
 * stock value, deal price, pay time, order status and repay texts. Each row shows either the
 * repay-info text or a set-return button, chosen by the record's to_repay flag. The button opens
 * Uc_account_investment_rightNowActivity with the record through startActivityForResult with
 * request code 1, so the hosting activity receives the outcome.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.Uc_account_investment_rightNowActivity;
import com.ralnolor.zc.model.InvestmentModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class InvestmentAdapter extends BaseListAdapter<InvestmentModel>{

	public InvestmentAdapter(List<InvestmentModel> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,final InvestmentModel model) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_uc_account_investment, null);
		}
		TextView tv_investment_id = ViewFinder.find(convertView, R.id.tv_investment_id);
		TextView tv_investment_user_name = ViewFinder.find(convertView, R.id.tv_investment_user_name);
		TextView tv_investment_format_investment_stock_value = ViewFinder.find(convertView, R.id.tv_investment_format_investment_stock_value);
		TextView tv_investment_format_deal_price = ViewFinder.find(convertView, R.id.tv_investment_format_deal_price);
		TextView tv_investment_format_pay_time = ViewFinder.find(convertView, R.id.tv_investment_format_pay_time);
		TextView tv_investment_order_status_info = ViewFinder.find(convertView, R.id.tv_investment_order_status_info);
		TextView tv_investment_repay_info = ViewFinder.find(convertView, R.id.tv_investment_repay_info);
		// Both the repay-info text and the set-return button start hidden on every bind, because a
		// recycled row may still show whichever one its previous record needed. With a null model,
		// both stay hidden.
		tv_investment_repay_info.setVisibility(View.GONE);
		TextView tv_set_return = ViewFinder.find(convertView, R.id.tv_set_return);
		tv_set_return.setVisibility(View.GONE);
		if (model != null) {
			ViewHelper.setText2(tv_investment_id,model.getId());
			ViewHelper.setText2(tv_investment_user_name,model.getUser_name());
			ViewHelper.setText2(tv_investment_format_investment_stock_value,model.getFormat_investment_stock_value());
			ViewHelper.setText2(tv_investment_format_deal_price,model.getFormat_deal_price());
			ViewHelper.setText2(tv_investment_format_pay_time,model.getFormat_pay_time());
			ViewHelper.setText2(tv_investment_order_status_info,model.getOrder_status_info());
			ViewHelper.setText2(tv_investment_repay_info,model.getRepay_info());

			// The listener is replaced on every bind, so a recycled row always passes the record
			// it now shows, not the one it showed before.
			tv_set_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,Uc_account_investment_rightNowActivity.class);
					intent.putExtra("extra_model", model);
					activity.startActivityForResult(intent,1);
				}
			});
			//to_repay为1时显示回报按钮，否则显示回报信息
			if (model.getTo_repay()==1) {
				// Any to_repay other than 1, such as 0 or 2, takes the else branch and shows the
				// repay text instead, so exactly one of the two views becomes visible for a
				// non-null record.
				tv_set_return.setVisibility(View.VISIBLE);
			}else {
				tv_investment_repay_info.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	
}
