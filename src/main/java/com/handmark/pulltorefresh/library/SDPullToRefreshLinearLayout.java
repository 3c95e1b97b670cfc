/*
 * Wraps a LinearLayout so it can be pulled vertically to refresh. Both readiness checks cast
 * mRefreshableView back to LinearLayout and compare its scroll offset with the height of its first
 * child.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SDPullToRefreshLinearLayout extends PullToRefreshBase 
{

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) 
	{
		// attrs are passed to the inner LinearLayout, so XML attributes given to this view also
		// reach it.
		return createLinearLayout(context, attrs);
	}

	public SDPullToRefreshLinearLayout(Context context) 
	{
		super(context);
	}

	public SDPullToRefreshLinearLayout(Context context, Mode mode,
			AnimationStyle style) 
	{
		super(context, mode, style);
	}

	public SDPullToRefreshLinearLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public SDPullToRefreshLinearLayout(Context context, Mode mode) 
	{
		super(context, mode);
	}


	@Override
	public Orientation getPullToRefreshScrollDirection() 
	{
		return Orientation.VERTICAL;
	}

	protected LinearLayout createLinearLayout(Context context, AttributeSet attrs) 
	{
		LinearLayout linearlayout = new LinearLayout(context, attrs);
		linearlayout.setId(R.id.linearlayout);
		return linearlayout;
	}

	@Override
	protected boolean isReadyForPullStart() 
	{
		// A pull from the top is allowed only while the layout is not scrolled at all.
		return ((LinearLayout) mRefreshableView).getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// Only the first child counts. For example, a child 1200 tall in a view 800 tall is at its
		// end once scrollY reaches 400. With no child, a pull from the end never starts.
		View scrollViewChild = ((LinearLayout)mRefreshableView).getChildAt(0);
		if (null != scrollViewChild) {
			return ((LinearLayout) mRefreshableView).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

}
