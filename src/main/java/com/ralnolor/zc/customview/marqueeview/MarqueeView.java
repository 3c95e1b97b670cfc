package com.ralnolor.zc.customview.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖直滚动的跑马灯: 一行一条, 每隔一段时间向上滚出下一条
 */
public class MarqueeView extends ViewFlipper {

	/** 每条停留的时间(毫秒) */
	private static final int INTERVAL = 3000;
	/** 滚动动画时长(毫秒) */
	private static final int ANIM_DURATION = 500;

	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(INTERVAL);
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIM_DURATION);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(ANIM_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/**
	 * 显示这些文字并开始滚动
	 */
	public void startWithList(List<String> notices) {
		stopFlipping();
		removeAllViews();
		if (notices == null) {
			return;
		}
		for (String notice : notices) {
			TextView textView = new TextView(getContext());
			textView.setText(notice);
			textView.setSingleLine(true);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			addView(textView);
		}
		if (notices.size() > 1) {
			startFlipping();
		}
	}
}
