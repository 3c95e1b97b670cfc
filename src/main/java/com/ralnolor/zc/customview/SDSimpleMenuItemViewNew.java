/*
 * A horizontal menu item built in code, with an icon followed by a title. It swaps the icon
 * between a normal and a selected resource as its selected state changes. It also copies that
 * state to the view's own selected flag, so state-based drawables follow it.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 侧滑菜单项: 左边图标, 右边标题; 选中时换成选中图标
 */
public class SDSimpleMenuItemViewNew extends SDBottomNavigatorBaseItem {

	private ImageView mImgTitle = null;
	private TextView mTxtTitle = null;

	private int mImageTitleNormalId = 0;
	private int mImageTitleSelectId = 0;
	private boolean mSelected = false;

	public SDSimpleMenuItemViewNew(Context context) {
		super(context);
		init();
	}

	public SDSimpleMenuItemViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		mImgTitle = new ImageView(getContext());
		addView(mImgTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTxtTitle = new TextView(getContext());
		mTxtTitle.setPadding(pad, 0, 0, 0);
		addView(mTxtTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleText(String text) {
		mTxtTitle.setText(text);
	}

	public void setmImageTitleNormalId(int resId) {
		this.mImageTitleNormalId = resId;
		// Applies the current state again so a newly set icon shows at once.
		setSelectedState(mSelected);
	}

	public void setmImageTitleSelectId(int resId) {
		this.mImageTitleSelectId = resId;
		setSelectedState(mSelected);
	}

	@Override
	public void setSelectedState(boolean select) {
		mSelected = select;
		int image = select ? mImageTitleSelectId : mImageTitleNormalId;
		// Zero means no resource was set, and the current icon is then left unchanged. With no
		// selected icon set, selecting keeps the normal one.
		if (image != 0) {
			mImgTitle.setImageResource(image);
		}
		// Sets the platform selected flag, which state-based backgrounds and colours read.
		setSelected(select);
	}

	@Override
	public boolean getSelectedState() {
		return mSelected;
	}
}
