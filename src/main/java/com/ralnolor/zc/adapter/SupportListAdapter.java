/*
 * Binds support records: the support number, the supporter's name, the reward description and the
 * paid amount, plus optional share, address and repay sections. Every optional section is hidden
 * first and then revealed by the model's flags, so recycled rows never show a previous record's
 * sections. The set-return link starts a screen for result with the whole model, so the result
 * comes back to the hosting activity.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.Uc_account_support_rightNowActivity;
import com.ralnolor.zc.model.SupportListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.io.Serializable;
import java.util.List;

public class SupportListAdapter extends BaseListAdapter<SupportListModel>{

	public SupportListAdapter(List<SupportListModel> items, Activity act) {
		super(items, act);
	
	}
	
    
	protected final static Serializable NULL_SERIALIZABLE = null;
	


	

	@Override

	public View getItemView(final int position, View convertView,
			ViewGroup parent, final SupportListModel model) {
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_uc_account_support,
					null);
		}

		TextView tv_support_number = ViewFinder.find(convertView,
				R.id.tv_support_number);

		TextView tv_support_content = ViewFinder.find(convertView,
				R.id.tv_support_content);

		// 用户支持金额
		TextView tv_support_paymoney = ViewFinder.find(convertView,
				R.id.tv_support_paymoney);


		// 付款后获得的回报
		TextView tv_support_returncontent = ViewFinder.find(convertView,
				R.id.tv_support_returncontent);

		// 分享
		LinearLayout ll_share = ViewFinder.find(convertView,
				R.id.ll_share);
		// Hidden before the model is read. The share row reappears only when share_money is
		// non-empty.
		ll_share.setVisibility(View.GONE);

		// 分享的超出金额
		TextView tv_support_sharemoney = ViewFinder.find(convertView,
				R.id.tv_support_sharemoney);

		// 收件地址
		TextView tv_support_address = ViewFinder.find(convertView,
				R.id.tv_support_address);

	

		LinearLayout ll_address = ViewFinder.find(convertView,
				R.id.ll_address);
		ll_address.setVisibility(View.GONE);

		// 回报以及操作
		TextView tv_support_returnoperation = ViewFinder.find(convertView,
				R.id.tv_support_returnoperation);
		tv_support_returnoperation.setVisibility(View.GONE);

		// 设置收人相关信息
		final TextView tv_set_return = ViewFinder.find(convertView,
				R.id.tv_set_return);
		tv_set_return.setVisibility(View.GONE);

		if (model != null) {
			// 支持的编号
			ViewHelper.setText2(tv_support_number, model.getId());

			ViewHelper.setText2(tv_support_content, model.getUser_name());

			// 付款后获得的回报
			ViewHelper.setText2(tv_support_returncontent,
					model.getItem_description());

		
			// 其联系地址为
			ViewHelper.setText2(tv_support_address, model.getProvince()
					+ model.getCity() + model.getAddress() + "  邮编："
					+ model.getZip() + "  收件人：" + model.getConsignee() + "  电话："
					+ model.getMobile());

			// 回报及操作
			ViewHelper.setText2(tv_support_returnoperation,
					model.getRepay_info());

			if (!TextUtils.isEmpty(model.getShare_money())) {
				ll_share.setVisibility(View.VISIBLE);
				// 超出金额
				ViewHelper.setText2(tv_support_sharemoney,
						model.getFormat_share_money());
			} else {
				ll_share.setVisibility(View.GONE);
			}

		
			// Delivery rewards show the price breakdown as price, then "+运费" and the fee, then "="
			// and the total, all from the formatted fields; for example, "100+运费10=110". Without
			// delivery only the formatted total is shown.
			if (model.getIs_delivery() == 1) {// 需要收集收货人信息
				ll_address.setVisibility(View.VISIBLE);

				ViewHelper.setText2(
						tv_support_paymoney,
						model.getFormat_deal_price() + "+运费"
								+ model.getFormat_delivery_fee() + "="
								+ model.getFormat_total_price());

			} else {
				ll_address.setVisibility(View.GONE);
				ViewHelper.setText2(tv_support_paymoney,
						model.getFormat_total_price());
			}

			tv_set_return.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent nameIntent = new Intent(activity, Uc_account_support_rightNowActivity.class);
					nameIntent.putExtra("extra_model", model);
					// Request code 1 lets the hosting activity recognise this return in
					// onActivityResult. The model is passed whole under "extra_model".
					activity.startActivityForResult(nameIntent, 1);
				}
			});

			// A to_repay value of 1 shows the set-return link. Any other value shows the repay
			// info text instead, so only one of the two is visible.
			if (model.getTo_repay() == 1) {
				tv_set_return.setVisibility(View.VISIBLE);

			} else {
				tv_support_returnoperation.setVisibility(View.VISIBLE);
			}

		
			if (model.getIs_delivery() == 1) {// 需要收集收货人信息
				ll_address.setVisibility(View.VISIBLE);

			} else {
				ll_address.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
