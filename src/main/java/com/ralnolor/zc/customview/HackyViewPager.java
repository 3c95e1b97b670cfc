/*
 * A ViewPager whose touch handling catches IllegalArgumentException from the superclass and
 * reports the event as not handled, so the exception does not propagate.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大图片时多点触摸不会崩溃的ViewPager
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 多点触摸时ViewPager可能抛出pointerIndex out of range
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Same as the intercept path: the event is dropped as not handled.
			return false;
		}
	}
}
