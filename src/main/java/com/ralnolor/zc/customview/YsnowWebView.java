package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 上下两页详情(YsnowSlidingMenu)第二页中显示图文详情的WebView
 */
public class YsnowWebView extends WebView {

	public YsnowWebView(Context context) {
		super(context);
	}

	public YsnowWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
