/*
 * Closes the BoxOfficeEstimateActivity it was built with when the title bar's left button is
 * tapped, and keeps no other state.
 */
package com.ralnolor.zc;

import android.view.View;

import com.ralnolor.zc.customview.SDSpecialTitleView;

/**
 * 专家预估标题栏返回：关闭页面
 */
public class EstimateBackListener implements SDSpecialTitleView.OnLeftButtonClickListener {

	private final BoxOfficeEstimateActivity activity;

	public EstimateBackListener(BoxOfficeEstimateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftBtnClick(View v) {
		activity.finish();
	}
}
