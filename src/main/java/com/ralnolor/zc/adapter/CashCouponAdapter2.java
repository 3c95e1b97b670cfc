/*
 * Fills one coupon-list row per PayCarCouponListModel. The view the list offers for reuse is kept,
 * or else the row layout is inflated. Four text views then get the brief, limit, use rule and
 * expiry date.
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

/**
 * 使用金额券页面的适配器
 */
public class CashCouponAdapter2 extends BaseListAdapter<PayCarCouponListModel> {
	private Activity activity2;
	
	public CashCouponAdapter2(List<PayCarCouponListModel> items, Activity activity) {
		super(items, activity);
		activity2 = activity;
	}
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			PayCarCouponListModel model) {
		View view = convertView;
		if (view == null) {
			// Giving the parent with attachToRoot false keeps the layout's root size params and
			// leaves it to the list to attach the row.
			view = inflater.inflate(R.layout.act_action_use_cash_coupon_item, parent, false);
		}
		TextView brief = ViewFinder.find(view, R.id.act_item_brief);
		TextView money = ViewFinder.find(view, R.id.act_item_money);
		TextView time = ViewFinder.find(view, R.id.act_item_time);
		TextView desc = ViewFinder.find(view, R.id.act_item_desc);
		
		
		
		// With a null model nothing is set, so a reused row keeps its previous texts.
		if(model!=null){
			ViewHelper.setText2(brief, model.getBrief());					//券的简介
			ViewHelper.setText2(money, model.getLimit());					//券中面额
			ViewHelper.setTextOrDefault(desc, model.getUse_rule(),"");				//券的使用规则
			ViewHelper.setText2(time, "到期时间:  "+model.getDate());	//券到期日期
		}
		
		return view;
	}


}
