/*
 * A text button for requesting a verification code. Clicks only notify the listener. startTickWork
 * disables the button and counts down 60 seconds, showing the seconds left, then restores the
 * original text and enables the button again.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 发送验证码按钮: 发送后倒计时, 倒计时结束前不能再次发送
 */
public class SDSendValidateButton extends TextView implements View.OnClickListener {

	/** 倒计时秒数 */
	private static final int TICK_SECONDS = 60;

	private SDSendValidateButtonListener mListener = null;
	private CountDownTimer mTimer = null;
	private String mTextNormal = null;

	public interface SDSendValidateButtonListener {
		/** 点击发送 */
		void onClickSendValidateButton();

		/** 倒计时每一秒 */
		void onTick();
	}

	public SDSendValidateButton(Context context) {
		this(context, null);
	}

	public SDSendValidateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局中写的文字作为可以发送时的文字
		mTextNormal = TextUtils.isEmpty(getText()) ? "发送验证码" : getText().toString();
		setText(mTextNormal);
		setOnClickListener(this);
	}

	public void setmListener(SDSendValidateButtonListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onClickSendValidateButton();
		}
	}

	/**
	 * 开始倒计时, 倒计时期间按钮不可点击
	 */
	public void startTickWork() {
		if (mTimer != null) {
			// Cancelling the old timer first keeps two countdowns from writing to the text at
			// once.
			mTimer.cancel();
		}
		// A disabled view ignores clicks, so no new send can start during the countdown.
		setEnabled(false);
		mTimer = new CountDownTimer(TICK_SECONDS * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds remaining, rounded down.
				setText((millisUntilFinished / 1000) + "秒后重新发送");
				if (mListener != null) {
					mListener.onTick();
				}
			}

			@Override
			public void onFinish() {
				setText(mTextNormal);
				setEnabled(true);
				// Cleared so that the detach handler and the next start see no running timer.
				mTimer = null;
			}
		};
		mTimer.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTimer != null) {
			// Stops the timer from updating a detached view. The button keeps its disabled state
			// and its last countdown text.
			mTimer.cancel();
		}
	}
}
