/*
 * Shows the web page from the "url" extra in a WebView. At the same time it posts a "deal_detail"
 * request for the "extra_id" deal, with a progress dialog until that finishes. Every link the page
 * follows loads in the same WebView. The title bar offers back and, when is_share is "1", a share
 * action that uses the share_url extra or, if that is empty, the page URL.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.umeng.socialize.media.UMImage;

public class HomeImgVideoActivity extends BaseShareActivity {
	WebView webView;
	SDSpecialTitleView titleBar;
	LinearLayout videoLayout;
	private String url;
	private String isShare;
	private String shareTitle;
	private String brief;
	private String imgUrl;
	private String description;
	private String extraId;
	private String shareUrl;
	private String wxShareUrl;
	/**
	 * Share link taken from the intent; shareUrl and wxShareUrl instead hold the values returned
	 * by deal_detail.
	 */
	private String shareLink;
	private String finalShareUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_img_video_activity);

		videoLayout = (LinearLayout) findViewById(R.id.home_img_video_id_layout);
		titleBar = (SDSpecialTitleView) findViewById(R.id.home_crowdfunding_stv_title);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		brief = intent.getStringExtra("brief");
		shareTitle = intent.getStringExtra("share_title");
		imgUrl = intent.getStringExtra("img");
		isShare = intent.getStringExtra("is_share");
		shareLink = intent.getStringExtra("share_url");
		// The title bar is set up before webView is assigned; its back listener reads webView only
		// when clicked.
		setupTitleBar(isShare);
		try {
			// Briefs of four characters or fewer become empty, so "abcd" becomes "" while "abcde"
			// is kept. A null brief throws inside the try and stays null.
			if (brief.length() > 4) {
			} else {
				brief = "";
			}
		} catch (Exception e) {
		}
		webView = (WebView) findViewById(R.id.home_img_video_id);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings settings = webView.getSettings();
		webView.getSettings().setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		webView.loadUrl(url);

		// 获取详情信息
		loadDealDetail(false, false);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					setTitle("加载完成");
				} else {
					setTitle("加载中.......");
				}

			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every URL, whatever its scheme, inside this WebView and returns true so
				// the view does not navigate on its own.
				webView.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * Back finishes only when the WebView has no history; non-back keys fall through to the
	 * default handling.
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
				if (shareFlag.equals("1")) {
					onRefresh();
				}
			}
		});
		titleBar.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				// 返回
				webView.clearCache(true);// 清除当前缓存
				finish();
			}

		});
		// The share icon appears only for "1"; otherwise the right side gets empty text, and
		// clicks are still filtered by the same check.
		if (shareFlag.equals("1")) {
			titleBar.setRightImage(R.drawable.shequ_icon_fenxiang);
		} else {
			titleBar.setRightText("", null);
		}
	}

	/*********************************** share begin ********************************/
	private void onRefresh() {
		// Falls back to the loaded page URL when no share_url extra was given; no mobile number is
		// appended here.
		if (TextUtils.isEmpty(shareLink)) {
			finalShareUrl = url;
		} else {
			finalShareUrl = shareLink;
		}
		openShareBoard(shareTitle, brief, finalShareUrl, new UMImage(this,
				imgUrl), shareListener);
	}

	/*********************************** share end ********************************/
	private void loadDealDetail(final boolean isRefreshing,
			final boolean isAutoRefresh) {
		RequestModel model = new RequestModel();
		// User fields are added only when a local user exists; otherwise the request is sent
		// without them.
		if (App.getInstance().getLocalUser() != null) {
			model.putUser();
		}
		model.putAct("deal_detail");
		model.put("id", getIntent().getStringExtra("extra_id"));
		RequestCallBack<String> handler = new RequestCallBack<String>() {
			private Dialog progressDialog = null;

			@Override
			public void onStart() {
				// The dialog made here is dismissed in onFinish; the null check there covers the
				// case where none was created.
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				DealDetailActModel actModel = JSON.parseObject(
						responseInfo.result, DealDetailActModel.class);
				// A rejected result leaves shareUrl and wxShareUrl unchanged.
				if (ActResultUtil.checkActResult(actModel)) {
					return;
				}

				shareUrl = actModel.getShare_url();
				wxShareUrl = actModel.getWx_share_url();
			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

		};
		ApiServer.getInstance().post(model, handler);
	}

	@Override
	protected void onDestroy() {
		// Blanks the page before the activity is torn down.
		webView.loadUrl("about:blank");
		super.onDestroy();
	}
}
