/*
 * Horizontal progress bar whose setProgressWithAnim moves the value from the current progress to
 * the target over one second, using a ValueAnimator that sets each intermediate integer.
 */
package com.ralnolor.zc.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 进度变化时带动画的水平进度条
 */
public class AnimateHorizontalProgressBar extends ProgressBar {

	/** 动画时长(毫秒) */
	private static final long ANIM_DURATION = 1000;

	public AnimateHorizontalProgressBar(Context context) {
		this(context, null);
	}

	public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
		// Passing progressBarStyleHorizontal as the default style gives the horizontal look even
		// when the bar is created without a style.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	/**
	 * 从当前进度动画过渡到指定进度
	 */
	public void setProgressWithAnim(int progress) {
		// The animation starts from the progress shown at the moment of the call, e.g. 30 to 80
		// runs through 31, 32 and onward up to 80.
		ValueAnimator animator = ValueAnimator.ofInt(getProgress(), progress);
		animator.setDuration(ANIM_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setProgress((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}
}
