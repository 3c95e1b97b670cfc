package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 上下两页的详情: 唯一的子布局中每个子view占一整屏, 第一页拉到底继续上拉进入第二页(图文详情)
 */
public class YsnowSlidingMenu extends ScrollView {

	private float mDownY;

	public YsnowSlidingMenu(Context context) {
		super(context);
	}

	public YsnowSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 在第二页的WebView中显示图文详情(html)
	 */
	public void setUrl(String content) {
		YsnowWebView webView = findWebView(this);
		if (webView != null) {
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
	}

	private YsnowWebView findWebView(View view) {
		if (view instanceof YsnowWebView) {
			return (YsnowWebView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				YsnowWebView webView = findWebView(group.getChildAt(i));
				if (webView != null) {
					return webView;
				}
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 每一页的高度等于本控件的高度
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (height > 0 && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			for (int i = 0; i < wrapper.getChildCount(); i++) {
				wrapper.getChildAt(i).getLayoutParams().height = height;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && getChildAt(0) instanceof ViewGroup) {
			float dy = ev.getY() - mDownY;
			View pageOne = ((ViewGroup) getChildAt(0)).getChildAt(0);
			// 第一页还没滚到底, 或第二页还没滚到顶时, 由页面自己滚动
			if (getScrollY() == 0 && dy < 0 && pageOne != null && pageOne.canScrollVertically(1)) {
				return false;
			}
			YsnowWebView webView = findWebView(this);
			if (getScrollY() >= getHeight() && dy > 0 && webView != null && webView.canScrollVertically(-1)) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// 松手时停在离得近的一页
			smoothScrollTo(0, getScrollY() > getHeight() / 2 ? getHeight() : 0);
		}
		return handled;
	}
}
