/*
 * Re-runs the activity's payOrder when the simple title bar's right button is pressed, so the
 * payment details are requested again.
 */
package com.ralnolor.zc;

import android.view.View;

import com.ralnolor.zc.customview.SDSimpleTitleView;

/**
 * 提交订单标题栏右侧的刷新：重新请求订单支付信息
 */
public class PayOrderRefreshListener implements SDSimpleTitleView.OnRightButtonClickListener {

	private final CopyOfPayOrderActivity activity;

	public PayOrderRefreshListener(CopyOfPayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightBtnClick(View v) {
		activity.payOrder();
	}
}
