package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: 转圈的进度条和一行提示文字
 */
public class SDProgressDialog extends Dialog {

	private TextView mTxtMsg = null;

	public SDProgressDialog(Activity activity, int theme) {
		super(activity, theme);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int pad = (int) (15 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(activity));
		mTxtMsg = new TextView(activity);
		mTxtMsg.setGravity(Gravity.CENTER);
		layout.addView(mTxtMsg);
		setContentView(layout);
	}

	public TextView getmTxtMsg() {
		return mTxtMsg;
	}
}
