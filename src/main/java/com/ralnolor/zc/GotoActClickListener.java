/*
 * Passes a click on the home ad dialog's image to HomeDialogActivity.openDeal, adding no checks of
 * its own.
 */
package com.ralnolor.zc;

import android.view.View;

/**
 * 首页广告弹窗的图片：打开活动页（需要登录时先检查登录）
 */
public class GotoActClickListener implements View.OnClickListener {

	private final HomeDialogActivity activity;

	public GotoActClickListener(HomeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openDeal();
	}
}
