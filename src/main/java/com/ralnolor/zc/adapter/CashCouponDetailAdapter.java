/*
 * Binds the second coupon row layout, whose view ids end in 2, to a PayCarCouponListModel. It
 * reuses the offered row when present and gives each text view an explicit fallback for when the
 * model supplies nothing.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.PayCarCouponListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class CashCouponDetailAdapter extends
		BaseListAdapter<PayCarCouponListModel> {

	public CashCouponDetailAdapter(List<PayCarCouponListModel> items,
			Activity activity) {
		super(items, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			PayCarCouponListModel model) {
		View view = convertView;
		if (view == null) {
			// Inflating with a null root means the layout's root layout_width and layout_height
			// are not applied, so the list uses its default params.
			view = inflater.inflate(
					R.layout.act_action_use_cash_coupon_item2, null);
		}
		TextView brief = ViewFinder.find(view, R.id.act_item_brief2);
		TextView money = ViewFinder.find(view, R.id.act_item_money2);
		TextView time = ViewFinder.find(view, R.id.act_item_time2);
		TextView desc = ViewFinder.find(view, R.id.act_item_desc2);
		if(model!=null){
			// Brief and limit pass the literal word "null" as their fallback text.
			ViewHelper.setTextOrDefault(brief, model.getBrief(),"null");
			ViewHelper.setTextOrDefault(money, model.getLimit(),"null");
			ViewHelper.setTextOrDefault(time, "到期时间:  "+model.getDate(),"到期时间:  ");
			ViewHelper.setTextOrDefault(desc, model.getUse_rule(),"");
		}
		return view;
	}

}
