package com.ralnolor.zc.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 右滑关闭界面: 从屏幕左边缘向右拖动页面, 超过一半宽度松手时关闭Activity
 */
public class SwipeBackLayout extends FrameLayout {

	private Activity mActivity;
	/** 被拖动的页面(原来DecorView的子view) */
	private View mContentView;
	private ViewDragHelper mDragHelper;
	private boolean mEnable = true;
	/** 忽略的view和它左边仍可以右滑的宽度 */
	private Map<View, Integer> mIgnoredViews = new HashMap<View, Integer>();
	private boolean mIgnoreTouch = false;
	private Rect mRect = new Rect();

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
	}

	/**
	 * 把Activity的页面放进本布局, 本布局再放进DecorView
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	/** 是否可以右滑关闭 */
	public void setSwipeBackLayout(boolean enable) {
		this.mEnable = enable;
	}

	/**
	 * 触摸落在view上时不右滑关闭, 除非落在它左边edge宽度以内
	 */
	public void addIgnoredView(View view, int edge) {
		mIgnoredViews.put(view, edge);
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		for (Map.Entry<View, Integer> entry : mIgnoredViews.entrySet()) {
			View view = entry.getKey();
			if (view.isShown() && view.getGlobalVisibleRect(mRect) && mRect.contains(x, y)
					&& x - mRect.left > entry.getValue()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mIgnoreTouch = isInIgnoredView(ev);
		}
		if (mIgnoreTouch) {
			return false;
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null || mIgnoreTouch) {
			return super.onTouchEvent(event);
		}
		mDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// 只能从左边缘开始拖动, 见onEdgeDragStarted
			return false;
		}

		@Override
		public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			mDragHelper.captureChildView(mContentView, pointerId);
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			return Math.max(0, Math.min(left, getWidth()));
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// 超过一半宽度或快速右滑时关闭, 否则回到原位
			int left = (releasedChild.getLeft() > getWidth() / 2 || xvel > mDragHelper.getMinVelocity() * 10)
					? getWidth() : 0;
			mDragHelper.settleCapturedViewAt(left, 0);
			invalidate();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if (left >= getWidth() && mActivity != null && !mActivity.isFinishing()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}
	}
}
