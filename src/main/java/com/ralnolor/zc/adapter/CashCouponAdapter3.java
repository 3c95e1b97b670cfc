/*
 * Renders cash-coupon rows whose look and state label depend on the coupon's status. Status 0 is
 * drawn as claimable, 1 as already claimed, and any other value as not claimable. The money text
 * gets a yuan suffix.
 */
package com.ralnolor.zc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.Coupon_list;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class CashCouponAdapter3 extends BaseListAdapter<Coupon_list> {

	public CashCouponAdapter3(List<Coupon_list> items, Activity act) {
		super(items, act);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			Coupon_list model) {
		// Inflating against parent without attaching lets the row keep the layout parameters from
		// its XML root.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_upgrade_cash_list,
					parent, false);
		}

		// 整个Item
		RelativeLayout upgrade_cash_item_rl = ViewFinder.find(convertView,
				R.id.upgrade_cash_item_rl);

		// Item框,虚实线的地方
		RelativeLayout cash_line_rl = ViewFinder.find(convertView,
				R.id.cash_line_rl);

		// 钱数
		TextView upgrade_cash_money_tv = ViewFinder.find(convertView,
				R.id.upgrade_cash_money_tv);

		// 详情
		TextView upgrade_cash_desc_tv = ViewFinder.find(convertView,
				R.id.upgrade_cash_desc_tv);

		// 领取状态
		TextView upgrade_cash_state_tv = ViewFinder.find(convertView,
				R.id.upgrade_cash_state_tv);

		// Money and description are set before the status branch because they do not depend on
		// status.
		ViewHelper.setTextOrDefault(upgrade_cash_money_tv, model.getCoupon_money()+"元", "");
		ViewHelper.setTextOrDefault(upgrade_cash_desc_tv, model.getDesc(), "");
		// Each branch sets the same six properties: the item background, three text colors, the
		// divider background and the label. A recycled row therefore never keeps the styling of a
		// coupon with another status.
		if (model.getStatus() == 0) {
			upgrade_cash_item_rl.setBackgroundResource(R.drawable.xianjinquan_bg);
			upgrade_cash_money_tv.setTextColor(activity.getResources().getColor(
					R.color.cash_info));
			upgrade_cash_desc_tv.setTextColor(activity.getResources().getColor(
					R.color.cash_info));
			upgrade_cash_state_tv.setTextColor(activity.getResources()
					.getColor(R.color.cash_info));
			upgrade_cash_state_tv.setText("立即领取");
			cash_line_rl
					.setBackgroundResource(R.drawable.use_cash_coupon_bg_line);
		} else if (model.getStatus() == 1) {

			upgrade_cash_item_rl.setBackgroundResource(R.drawable.no_use_xianjinquan);
			upgrade_cash_money_tv.setTextColor(activity.getResources().getColor(
					R.color.comment_time));
			upgrade_cash_desc_tv.setTextColor(activity.getResources().getColor(
					R.color.comment_time));
			upgrade_cash_state_tv.setTextColor(activity.getResources()
					.getColor(R.color.comment_time));
			cash_line_rl.setBackgroundResource(R.drawable.no_use_cash_bg);
			upgrade_cash_state_tv.setText("已经领取");
		}else{
			// Every status other than 0 or 1, including negative or unknown codes, ends up here
			// and shows as not claimable.
			upgrade_cash_item_rl.setBackgroundResource(R.drawable.no_use_xianjinquan);
			upgrade_cash_money_tv.setTextColor(activity.getResources().getColor(
					R.color.comment_time));
			upgrade_cash_desc_tv.setTextColor(activity.getResources().getColor(
					R.color.comment_time));
			upgrade_cash_state_tv.setTextColor(activity.getResources()
					.getColor(R.color.comment_time));
			cash_line_rl.setBackgroundResource(R.drawable.no_use_cash_bg);
			upgrade_cash_state_tv.setText("不可领取");
		}
		
		return convertView;
	}

}
