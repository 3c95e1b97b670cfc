/*
 * A settings row built in code: an optional icon, a title that takes the remaining width, then an
 * optional sub-title, an optional clickable label and an optional trailing arrow. The optional
 * parts start hidden, and each setter makes its part visible when it fills it. No method here
 * hides them again.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项: 左边图标和标题, 右边副标题、按钮和箭头
 */
public class SDSimpleSetItemView extends LinearLayout {

	private ImageView mImgTitle = null;
	private TextView mTxtTitle = null;
	private TextView mTxtTitleSub = null;
	private TextView mTxtTitleNumber = null;
	private ImageView mImgArrowRight = null;

	public SDSimpleSetItemView(Context context) {
		super(context);
		init();
	}

	public SDSimpleSetItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);

		mImgTitle = new ImageView(getContext());
		// Hidden until setTitleImage is called, so the title begins at the row's left padding.
		mImgTitle.setVisibility(GONE);
		addView(mImgTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mTxtTitle = new TextView(getContext());
		mTxtTitle.setPadding(pad, 0, pad, 0);
		// Zero width with weight 1 lets the title take all the space the right-hand parts leave,
		// which pushes those parts to the right edge.
		addView(mTxtTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mTxtTitleSub = new TextView(getContext());
		mTxtTitleSub.setVisibility(GONE);
		addView(mTxtTitleSub, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mTxtTitleNumber = new TextView(getContext());
		mTxtTitleNumber.setVisibility(GONE);
		addView(mTxtTitleNumber, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mImgArrowRight = new ImageView(getContext());
		mImgArrowRight.setVisibility(GONE);
		// Left padding separates the arrow from the part before it.
		mImgArrowRight.setPadding(pad, 0, 0, 0);
		addView(mImgArrowRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleImage(int resId) {
		mImgTitle.setVisibility(VISIBLE);
		mImgTitle.setImageResource(resId);
	}

	public void setTitleText(String text) {
		mTxtTitle.setText(text);
	}

	public void setTitleImageArrowRight(int resId) {
		mImgArrowRight.setVisibility(VISIBLE);
		mImgArrowRight.setImageResource(resId);
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	/** 右边的副标题 */
	public void setTitleSubText(String text) {
		mTxtTitleSub.setVisibility(VISIBLE);
		mTxtTitleSub.setText(text);
	}

	/** 右边的副标题, 指定颜色 */
	public void setmTxtTitleColor(String text, int color) {
		// Goes through setTitleSubText, so the sub-title also becomes visible.
		setTitleSubText(text);
		mTxtTitleSub.setTextColor(color);
	}

	/** 右边的按钮: 文字、文字颜色、背景、内边距和点击监听 */
	public void setmTxtTitleNumber(String text, int color, int resBackground, int left, int top, int right,
			int bottom, View.OnClickListener listener) {
		mTxtTitleNumber.setVisibility(VISIBLE);
		mTxtTitleNumber.setText(text);
		mTxtTitleNumber.setTextColor(color);
		// The background is set before the padding because setting a background resource can
		// replace the view's padding with the drawable's own.
		mTxtTitleNumber.setBackgroundResource(resBackground);
		mTxtTitleNumber.setPadding(left, top, right, bottom);
		// The listener is set on this label only, not on the whole row.
		mTxtTitleNumber.setOnClickListener(listener);
	}
}
