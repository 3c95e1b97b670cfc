package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 选项卡: 选中和未选中时显示不同的背景和文字颜色
 */
public class SDSimpleTabView extends SDBottomNavigatorBaseItem {

	public TextView mTxtTabName = null;

	private int mBackgroundImageNormal = 0;
	private int mBackgroundImageSelect = 0;
	private int mTextColorNormal = 0xff666666;
	private int mTextColorSelect = 0xff000000;
	private boolean mSelected = false;

	public SDSimpleTabView(Context context) {
		super(context);
		init();
	}

	public SDSimpleTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		mTxtTabName = new TextView(getContext());
		mTxtTabName.setGravity(Gravity.CENTER);
		int padH = (int) (10 * getResources().getDisplayMetrics().density);
		int padV = (int) (5 * getResources().getDisplayMetrics().density);
		mTxtTabName.setPadding(padH, padV, padH, padV);
		addView(mTxtTabName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setSelectedState(false);
	}

	public void setTabName(String name) {
		mTxtTabName.setText(name);
	}

	public void setmBackgroundImageNormal(int resId) {
		this.mBackgroundImageNormal = resId;
		setSelectedState(mSelected);
	}

	public void setmBackgroundImageSelect(int resId) {
		this.mBackgroundImageSelect = resId;
		setSelectedState(mSelected);
	}

	public void setmTextColorNormal(int color) {
		this.mTextColorNormal = color;
		setSelectedState(mSelected);
	}

	public void setmTextColorSelect(int color) {
		this.mTextColorSelect = color;
		setSelectedState(mSelected);
	}

	@Override
	public void setSelectedState(boolean select) {
		mSelected = select;
		int background = select ? mBackgroundImageSelect : mBackgroundImageNormal;
		// 背景可以是drawable或color资源, 0表示没有背景
		if (background != 0) {
			setBackgroundResource(background);
		} else {
			setBackgroundDrawable(null);
		}
		mTxtTabName.setTextColor(select ? mTextColorSelect : mTextColorNormal);
	}

	@Override
	public boolean getSelectedState() {
		return mSelected;
	}
}
