/*
 * Closes the BoxOfficeActivity it was built with when the title bar's left button is tapped, and
 * keeps no other state.
 */
package com.ralnolor.zc;

import android.view.View;

import com.ralnolor.zc.customview.SDSpecialTitleView;

/**
 * 票房助手标题栏返回：关闭页面
 */
public class BoxOfficeBackListener implements SDSpecialTitleView.OnLeftButtonClickListener {

	private final BoxOfficeActivity activity;

	public BoxOfficeBackListener(BoxOfficeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftBtnClick(View v) {
		activity.finish();
	}
}
