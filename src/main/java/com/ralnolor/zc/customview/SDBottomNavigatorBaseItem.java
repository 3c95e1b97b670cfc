/*
 * Base class for LinearLayout items whose selected state is set and read through two abstract
 * methods, so code that holds the base type can toggle any item.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可选中的导航项(选择器SingleSelector/MultiSelector中的一项)
 */
public abstract class SDBottomNavigatorBaseItem extends LinearLayout {

	public SDBottomNavigatorBaseItem(Context context) {
		super(context);
	}

	public SDBottomNavigatorBaseItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置选中状态 */
	public abstract void setSelectedState(boolean select);

	/** 是否选中 */
	public abstract boolean getSelectedState();
}
