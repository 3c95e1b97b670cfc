/*
 * Colors the status bar of one activity. setTintColorResource does nothing until
 * setTintEnabled(true) has been called, and it also does nothing below API 21.
 */
package com.ralnolor.zc.util;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏着色
 */
public class SystemBarHelper {
	private Activity mActivity;
	private boolean mTintEnabled;

	public SystemBarHelper(Activity activity) {
		mActivity = activity;
	}

	public void setTintEnabled(boolean enabled) {
		mTintEnabled = enabled;
	}

	public void setTintColorResource(int colorRes) {
		if (mTintEnabled && Build.VERSION.SDK_INT >= 21) {
			mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(colorRes));
		}
	}
}
