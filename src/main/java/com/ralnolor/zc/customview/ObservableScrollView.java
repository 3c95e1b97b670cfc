/*
 * A ScrollView that reports each change of scroll position, together with itself, to one optional
 * listener.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的ScrollView
 */
public class ObservableScrollView extends ScrollView {

	private ScrollViewListener mScrollViewListener = null;

	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.mScrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollViewListener != null) {
			// Passes the view itself so one listener can serve several scroll views. The offsets
			// are the new and previous positions in pixels.
			mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
