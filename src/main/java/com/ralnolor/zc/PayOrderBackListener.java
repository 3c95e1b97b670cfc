/*
 * Closes the order payment screen when its simple title bar's left button is pressed, by finishing
 * the activity given at construction.
 */
package com.ralnolor.zc;

import android.view.View;

import com.ralnolor.zc.customview.SDSimpleTitleView;

/**
 * 提交订单标题栏返回：关闭页面
 */
public class PayOrderBackListener implements SDSimpleTitleView.OnLeftButtonClickListener {

	private final CopyOfPayOrderActivity activity;

	public PayOrderBackListener(CopyOfPayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftBtnClick(View v) {
		activity.finish();
	}
}
