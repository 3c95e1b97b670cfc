package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标题栏: 左边按钮、中间标题、右边按钮, 即SDSpecialTitleView, 另加三个参数的setRightButton
 */
public class SDSimpleTitleView extends SDSpecialTitleView
{
	public SDSimpleTitleView(Context context)
	{
		super(context);
	}

	public SDSimpleTitleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 设置右边按钮上的文字、图片、背景
	 *
	 * @param text
	 * @param resImage
	 * @param resBackground
	 */
	public void setRightButton(String text, Integer resImage, Integer resBackground)
	{
		mLinRight.setVisibility(VISIBLE);
		mTxtRight.setVisibility(VISIBLE);
		mImgRight.setVisibility(resImage != null ? VISIBLE : GONE);
		mTxtRight.setText(text);
		if (resBackground != null) {
			mTxtRight.setBackgroundResource(resBackground);
		}
		if (resImage != null) {
			mImgRight.setImageResource(resImage);
		}
	}
}
