/*
 * An EditText that shows a clear icon in its right drawable slot only while it has focus and holds
 * text, and empties the text when a touch is released over that icon. The icon's visibility is
 * recomputed on focus changes and on every text change. The view registers itself as its own focus
 * listener, so the overridden setter only stores the caller's listener and onFocusChange forwards
 * to it.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带删除按钮的输入框: 有焦点且有内容时右侧显示删除图标, 点击图标清空内容
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

	/** 删除按钮的图片 */
	private Drawable mClearDrawable;
	private boolean mHasFocus;
	/** 调用方设置的焦点监听, 本类自己也要监听焦点 */
	private OnFocusChangeListener mOnFocusChangeListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 布局中设置了drawableRight就用它, 否则用系统的删除图标
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Bounds must be set here because setCompoundDrawables draws each drawable with the bounds
		// it already has.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// Calls the superclass setter directly, because the override below only records the
		// caller's listener and would never register this view.
		super.setOnFocusChangeListener(this);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		mOnFocusChangeListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置在删除图标上时清空内容
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area is the horizontal band taken by the right drawable and its padding. The
			// vertical position is not checked.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				setText("");
			}
		}
		// The event is still passed on to EditText after the text is cleared.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mHasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
		if (mOnFocusChangeListener != null) {
			mOnFocusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// 构造过程中父类设置文字时init还没有执行
		if (mClearDrawable != null) {
			// mHasFocus is needed here because text changes arrive without any focus information.
			setClearIconVisible(mHasFocus && text.length() > 0);
		}
	}
}
