/*
 * Shows the web page from the "video" extra in a WebView with JavaScript on, plus an optional
 * invest button and share action driven by other intent extras. Links with http or https load in
 * the same WebView, and any other scheme goes to openUrl, which launches it as a browsable intent.
 * The back key walks WebView history before closing. Sharing uses share_url or, when that is
 * empty, the page URL.
 */
package com.ralnolor.zc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.util.Logger;
import com.umeng.socialize.media.UMImage;

import java.net.URISyntaxException;

public class HomeFanActivities extends BaseShareActivity implements
		View.OnClickListener {
	WebView webView;
	SDSpecialTitleView titleBar;
	LinearLayout videoLayout;
	private String videoUrl;
	private String isShare;
	private String shareTitle;
	private String brief;
	private String imgUrl;
	private Button investButton;

	private String dealId;

	private String shareUrl;

	/**
	 * Link handed to the share board; it is rebuilt on every share click.
	 */
	private String finalShareUrl = null;

	private String isSupport;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_fans_activity);
		videoLayout = (LinearLayout) findViewById(R.id.home_fans_video_id_layout);
		titleBar = (SDSpecialTitleView) findViewById(R.id.home_fans_crowdfunding_stv_title);
		investButton = (Button) findViewById(R.id.home_fans_invest);
		investButton.setOnClickListener(this);
		Intent intent = getIntent();
		videoUrl = intent.getStringExtra("video");
		brief = intent.getStringExtra("brief");
		shareTitle = intent.getStringExtra("share_title");
		imgUrl = intent.getStringExtra("img");
		dealId = intent.getStringExtra("deal_id");
		isShare = intent.getStringExtra("is_share");
		isSupport = intent.getStringExtra("is_support");
		shareUrl = intent.getStringExtra("share_url");
		// Only the exact string "1" shows the invest button; a missing extra hides it.
		if ("1".equals(isSupport)) {
			investButton.setVisibility(View.VISIBLE);
		} else {
			investButton.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.home_fans_video_id);
		webView.getSettings().setJavaScriptEnabled(true);
		Logger.error(videoUrl);
		webView.loadUrl(videoUrl);
		setupTitleBar(isShare);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					// This is Activity.setTitle, not the custom title bar, that tracks load
					// progress.
					setTitle("加载完成");
				} else {
					setTitle("加载中.......");
				}

			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.startsWith("http://") || url.startsWith("https://")) {
					webView.loadUrl(url);
				} else {
					openUrl(url);
				}
				// Returning true keeps the WebView from navigating by itself; the boolean from
				// openUrl is not used.
				return true;
			}
		});
	}

	/**
	 * Back with history goes back one page, and back without history finishes. Any other key gets
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键，有加载过内容，先显示还没加载的内容，否则直接退出本程
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void setupTitleBar(final String shareFlag) {
		titleBar.setTitle("详情");
		titleBar.setLeftImage(R.drawable.icon_back);
		titleBar.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {

			@Override
			public void onRightBtnClick(View v) {
				// 分享
				if ("1".equals(shareFlag)) {
					onRefresh();
				}
			}
		});
		if ("1".equals(shareFlag)) {
			titleBar.setRightImage(R.drawable.shequ_icon_fenxiang);
		} else {
			// Without sharing, the right side gets an empty-text button, and taps there do nothing
			// because the listener checks the flag again.
			titleBar.setRightButton("", null, null, R.color.wordcolor, 13.0F);
		}
		titleBar.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				// 返回
				webView.clearCache(true);// 清除当前缓存
				finish();
			}

		});
	}

	/*********************************** share begin ********************************/
	private void onRefresh() {
		if (TextUtils.isEmpty(shareUrl)) {
			finalShareUrl = videoUrl;
		} else {
			finalShareUrl = shareUrl;
			if (App.getInstance().isLogin()) {
				// Appends with "&", so share_url is expected to carry a query string already; for
				// example "...?id=7" becomes "...?id=7&mobile=" plus the user's number. The
				// page-URL fallback never gets this suffix.
				finalShareUrl += ("&mobile=" + App.getInstance().getLocalUser()
						.getMobile());
			}
		}
		openShareBoard(shareTitle, brief, finalShareUrl, new UMImage(this,
				imgUrl), shareListener);
	}

	/*********************************** share end ********************************/
	@Override
	protected void onDestroy() {
		// Blanks the page before the activity is torn down.
		webView.loadUrl("about:blank");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_fans_invest:
			Intent intent = new Intent(this, ProjectDetailActivity.class);
			// Opens the project detail screen for the deal_id extra, passed under the key
			// "extra_id".
			intent.putExtra("extra_id", dealId);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private boolean openUrl(String url) {
		boolean result = true;

		Uri uri = null;
		try {
			uri = Uri.parse(url);
		} catch (Exception e) {
			Log.e("HomeFanActivity", "catch exception ", e);
		}

		// A parse failure is logged and reported as false rather than thrown.
		if (uri == null) {
			return false;
		}

		String scheme = uri.getScheme();
		// Empty schemes and javascript: URLs are refused without launching anything.
		if (TextUtils.isEmpty(scheme) || "javascript".equals(scheme)) {
			return false;
		}

		Intent intent = null;
		try {
			intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
		} catch (URISyntaxException e) {
			return false;
		}
		// The BROWSABLE category and the cleared component mean the system picks a browsable
		// activity, rather than a component named in the URL.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);

		try {
			startActivity(intent);
		} catch (Exception e) {
			// A missing handler or any other launch error gives false.
			result = false;
		}
		return result;
	}
}
