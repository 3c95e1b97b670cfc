/*
 * A ScrollView that forwards each change of scroll position, and each touch event it dispatches,
 * to two optional listeners without changing its own scrolling or touch handling.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 把滚动和触摸事件通知给悬浮按钮(NewFloatingAction)的ScrollView
 */
public class FloatingScrollView extends ScrollView {

	private OnScrollListener mOnScrollListener;
	private dispatchTouchEvent mTouchListener;

	/** 滚动监听 */
	public interface OnScrollListener {
		void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	}

	/** 触摸事件监听 */
	public interface dispatchTouchEvent {
		void dispatchTouchEvent(MotionEvent event);
	}

	public FloatingScrollView(Context context) {
		super(context);
	}

	public FloatingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.mOnScrollListener = listener;
	}

	/**
	 * The registered listener sees each event that reaches this view before the ScrollView and its
	 * children handle it.
	 */
	public void dispatchTouchEventListen(dispatchTouchEvent listener) {
		this.mTouchListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			// Receives the new and previous scroll offsets in pixels.
			mOnScrollListener.onScroll(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mTouchListener != null) {
			mTouchListener.dispatchTouchEvent(ev);
		}
		// The listener cannot consume the event, since dispatch continues to the superclass in
		// every case.
		return super.dispatchTouchEvent(ev);
	}
}
