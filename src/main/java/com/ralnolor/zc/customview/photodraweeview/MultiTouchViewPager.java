package com.ralnolor.zc.customview.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnolor.zc.customview.HackyViewPager;

/**
 * 显示可缩放图片(PhotoDraweeView)的ViewPager, 多点触摸时不崩溃
 */
public class MultiTouchViewPager extends HackyViewPager {

	public MultiTouchViewPager(Context context) {
		super(context);
	}

	public MultiTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
