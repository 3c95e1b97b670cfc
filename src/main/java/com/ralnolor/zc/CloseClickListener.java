/*
 * Closes the HomeDialogActivity it holds when clicked; the listener keeps no state of its own.
 */
package com.ralnolor.zc;

import android.view.View;

/**
 * 首页广告弹窗的关闭按钮：关闭弹窗
 */
public class CloseClickListener implements View.OnClickListener {

	private final HomeDialogActivity activity;

	public CloseClickListener(HomeDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
