/*
 * Shows the logged-in user's score-shop orders in a WebView. The order page is opened with a POST
 * whose form body carries the user's URL-encoded credentials. Every link then loads inside the
 * same WebView, the title bar follows each page's title, and the back key walks the page history
 * before it closes the screen. On destroy the view is emptied, detached and destroyed.
 */
package com.ralnolor.zc;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.app.AppConfig;

public class ForRecordActivity extends BaseActivity {
	@ViewInject(R.id.act_for_record_title)
	private SDSpecialTitleView titleView;

	@ViewInject(R.id.for_record_wv)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_for_record);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化操作
	 */
	private void init() {
		initWebView();
		loadOrderUrl();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		initTitleBar();
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are enabled for the page's scripts. Built-in zoom stays on
		// while the on-screen zoom buttons are hidden, so only pinch zoom is available.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		settings.setDisplayZoomControls(false);
		// Both clients are instance field initializers, so they already exist when onCreate
		// reaches this line.
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
	}

	/**
	 * 初始化title栏
	 */
	private void initTitleBar() {
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				ForRecordActivity.this.finish();
			}
		});
		titleView.setLeftButton(getResources().getString(
				R.string.backtrack), R.drawable.icon_back, null);
	}

	/**
	 * 加载订单页面的Url
	 */
	private void loadOrderUrl() {
		String ocrUrl = AppConfig.getServerUrl() + "/mapi/wphtml/index.php?ctl=score_shop&act=my_order";
		// Requires a logged-in user, since getLocalUser() is dereferenced directly. Each value is
		// encoded with Uri.encode, and the two are joined as "email=...&pwd=..." to form the POST
		// body.
		String email = "email=" + Uri.encode(App.getInstance().getLocalUser().getMobile());
		String pwd = "&pwd=" + Uri.encode(App.getInstance().getLocalUser().getUser_pwd());
		webView.postUrl(ocrUrl, (email + pwd).getBytes());
	}

	/**
	 * 按钮监听，当按下返回键时，触发此方法。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps through the WebView's history. Only when there is no earlier
		// page does the activity handle back itself and close.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * webViewClient，点击后更新当前的webView
	 */
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	};

	/**
	 * 更新标题
	 */
	WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Each page's own title replaces the title bar text.
			titleView.setTitle(title);
		}
	};

	/**
	 * 退出时销毁webView
	 */
	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Loads a blank page and clears the history first, then detaches the view from its
			// parent before destroy(). Setting the field to null makes the null check skip any
			// repeat.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

}
