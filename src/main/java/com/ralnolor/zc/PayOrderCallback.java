/*
 * Handles the ordinary order payment reply for CopyOfPayOrderActivity. The parsed reply is kept on
 * the activity; on response code 1 the pay button shows the amount due and may be hidden, and an
 * order already paid sends the user to PaymentTranslation with the share details. Other codes only
 * toast the server's info.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.act.PayOrderActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 普通订单支付（pay_order）的回调：保存订单支付信息，显示应付金额；订单已支付时进入支付结果页
 */
public class PayOrderCallback extends RequestCallBack<String> {

	private final CopyOfPayOrderActivity activity;
	private Dialog dialog;

	public PayOrderCallback(CopyOfPayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		dialog = DialogUtil.showProgressDialog("");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseData) {
		// Saved before checking, so even an error reply replaces the activity's earlier payment
		// data.
		activity.payOrderActModel = JSON.parseObject(responseData.result, PayOrderActModel.class);
		PayOrderActModel model = activity.payOrderActModel;
		if (!ActResultUtil.checkActResult(model)) {
			if (model.getResponse_code() == 1) {
				// Unlike the crowdfunding callback there is no fallback to pay_money_format; an
				// empty pay_money leaves the button text unchanged.
				if (!TextUtils.isEmpty(model.getPay_money())) {
					ViewHelper.setText2(activity.payButton, "确定支付（" + "￥" + model.getPay_money() + " )");
				}
				// Only the value 0 hides the button; other values leave its visibility as it was.
				if (model.getShow_pay_btn() == 0) {
					activity.payButton.setVisibility(View.GONE);
				}
				// order_status 1: 订单已支付完成
				if (model.getOrder_status() == 1) {
					ToastUtils.showToast(model.getInfo());
					Intent intent = new Intent(activity, PaymentTranslation.class);
					intent.putExtra("paysucc_sharetitle", model.getPaysucc_sharetitle());
					intent.putExtra("paysucc_sharebrief", model.getPaysucc_sharebrief());
					intent.putExtra("paysucc_shareurl", model.getPaysucc_shareurl());
					intent.putExtra("paysucc_sharepic", model.getPaysucc_sharepic());
					intent.putExtra("Pro_name", model.getPaysucc_real_name());
					activity.startActivity(intent);
					// Finishing after starting the result screen keeps back navigation from
					// returning to an order that is already paid.
					activity.finish();
				}
			} else {
				ToastUtils.showToast(model.getInfo());
			}
		}
	}

	@Override
	public void onFinish() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
