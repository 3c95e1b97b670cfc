/*
 * Shows the server's points-shop page in a WebView, with the title bar's back button closing the
 * screen. onCreate wires the views, turns on JavaScript and then posts the shop URL with the
 * stored user's mobile and password as form fields. The hardware back key steps back through the
 * page history before it leaves the screen.
 */
package com.ralnolor.zc;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.model.act.UcCenterActModel;

/**
 * 积分商城：打开服务端的积分商城页面（带上登录用户）
 */
public class LevelShopActivity extends BaseActivity {

	@ViewInject(R.id.act_level_shop_title)
	private SDSpecialTitleView titleView;

	@ViewInject(R.id.act_level_shop_wv)
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_level_shop);
		ViewUtils.inject(this);
		titleView.setTitle("积分商城");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		loadShopUrl();
	}

	private void loadShopUrl() {
		String url = AppConfig.getServerUrl() + "/mapi/wphtml/index.php?ctl=score_shop&act=index";
		UcCenterActModel user = App.getInstance().getLocalUser();
		String login = "";
		// With no stored user the body stays empty, so the shop page is still posted, just without
		// login fields.
		if (user != null) {
			// Uri.encode percent-escapes each value so characters such as & or = cannot split the
			// form body, which leaves getBytes only ASCII to convert.
			login = "email=" + Uri.encode(user.getMobile()) + "&pwd=" + Uri.encode(user.getUser_pwd());
		}
		webView.postUrl(url, login.getBytes());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when the page has history; otherwise the key falls through to normal handling and
		// the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
