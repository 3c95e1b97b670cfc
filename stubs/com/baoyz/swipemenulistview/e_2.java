// Replacement for the swipe-menu list's menu item (no registry serves the library), written from
// the app's calls: background, width in px, title, title size in sp and title colour.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class e_2 {

	Context mContext;
	Drawable mBackground;
	int mWidth;
	String mTitle;
	int mTitleSize;
	int mTitleColor;

	public e_2(Context context) {
		mContext = context;
	}

	public void b(Drawable background) {
		mBackground = background;
	}

	public void g(int width) {
		mWidth = width;
	}

	public void a(String title) {
		mTitle = title;
	}

	public void b(int titleSize) {
		mTitleSize = titleSize;
	}

	public void c(int titleColor) {
		mTitleColor = titleColor;
	}
}
