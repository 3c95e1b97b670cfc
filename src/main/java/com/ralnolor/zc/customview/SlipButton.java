package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滑动开关: 点击切换开关状态并通知监听
 */
public class SlipButton extends ToggleButton {

	private OnChangedListener mListener = null;

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (mListener != null) {
			mListener.OnChanged(getToggle());
		}
		return handled;
	}
}
