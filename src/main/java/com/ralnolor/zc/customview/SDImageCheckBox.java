/*
 * An ImageView that acts as a checkbox: each click flips the checked flag, swaps between the
 * normal and selected images, and then tells the listener the new state. setCheckState changes the
 * state without notifying anyone. The image setters apply the current state again so a new image
 * shows at once.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 用图片显示选中状态的复选框, 点击切换状态
 */
public class SDImageCheckBox extends ImageView implements View.OnClickListener {

	private int mIdImageNormal = android.R.drawable.checkbox_off_background;
	private int mIdImageSelect = android.R.drawable.checkbox_on_background;
	private boolean mChecked = false;
	private SDCheckBoxListener mListener = null;

	public interface SDCheckBoxListener {
		void onChecked(boolean checked);
	}

	public SDImageCheckBox(Context context) {
		this(context, null);
	}

	public SDImageCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers itself as the click listener, so a later setOnClickListener call would replace
		// it and stop the toggling.
		setOnClickListener(this);
		setCheckState(false);
	}

	public void setmIdImageNormal(int resId) {
		this.mIdImageNormal = resId;
		setCheckState(mChecked);
	}

	public void setmIdImageSelect(int resId) {
		this.mIdImageSelect = resId;
		setCheckState(mChecked);
	}

	public void setmListener(SDCheckBoxListener listener) {
		this.mListener = listener;
	}

	/** 设置选中状态, 不通知监听 */
	public void setCheckState(boolean checked) {
		mChecked = checked;
		setImageResource(checked ? mIdImageSelect : mIdImageNormal);
	}

	@Override
	public void onClick(View v) {
		setCheckState(!mChecked);
		if (mListener != null) {
			// Called after the flip, so the listener receives the new state.
			mListener.onChecked(mChecked);
		}
	}
}
