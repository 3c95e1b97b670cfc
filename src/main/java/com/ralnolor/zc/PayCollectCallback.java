/*
 * Handles the crowdfunding order payment reply for CopyOfPayOrderActivity. It stores the parsed
 * reply on the activity, then on response code 1 writes the amount due into the pay button, or
 * toasts the server's info for other codes.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.act.PayOrderActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 众筹订单支付（pay_order_coll）的回调：保存订单支付信息，支付按钮显示应付金额
 */
public class PayCollectCallback extends RequestCallBack<String> {

	private final CopyOfPayOrderActivity activity;
	private Dialog dialog;

	public PayCollectCallback(CopyOfPayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		dialog = DialogUtil.showProgressDialog("");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseData) {
		// Stored before any check, so the activity keeps even an error reply as its current
		// payment data.
		activity.payOrderActModel = JSON.parseObject(responseData.result, PayOrderActModel.class);
		PayOrderActModel model = activity.payOrderActModel;
		if (!ActResultUtil.checkActResult(model)) {
			if (model.getResponse_code() == 1) {
				// pay_money gets a ¥ sign added, e.g. "50" becomes 确定支付（￥50 ); pay_money_format is
				// used as sent. With both empty the button text stays as it was.
				if (!TextUtils.isEmpty(model.getPay_money())) {
					ViewHelper.setText2(activity.payButton, "确定支付（" + "￥" + model.getPay_money() + " )");
				} else if (!TextUtils.isEmpty(model.getPay_money_format())) {
					ViewHelper.setText2(activity.payButton, "确定支付（" + model.getPay_money_format() + " )");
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
