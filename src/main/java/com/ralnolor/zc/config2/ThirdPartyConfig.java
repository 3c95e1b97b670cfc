/*
 * Gives static access to the credentials used for third-party sharing and login. The Sina getters
 * read the InitActModel held by the App singleton on every call. Each falls back to an empty
 * string when that model is null or its value is null or empty, so callers get a non-null String.
 * The QQ and Weixin getters return fixed string literals and never consult the model.
 */
package com.ralnolor.zc.config2;

import android.text.TextUtils;

import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.act.InitActModel;

/**
 * 第三方配置
 */
public class ThirdPartyConfig {

	/**
	 * Looked up again on every call, so a model swapped in App later is seen by the next getter
	 * call; the callers below null-check the result.
	 */
	public static InitActModel getInitActModel() {
		return App.getInstance().getInitActModel();
	}

	/** 新浪 分享appkey */
	public static String getSinaAppKey() {
		InitActModel model = getInitActModel();
		if (model != null) {
			String sina_app_key = model.getSina_app_key();
			if (!TextUtils.isEmpty(sina_app_key)) {
				return sina_app_key;
			}
		}
		// Reached when no model is loaded or the key is blank; callers must treat "" as "not
		// configured".
		return "";
	}

	/** 新浪 分享APPSECRET */
	public static String getSinaAppSecret() {
		InitActModel model = getInitActModel();
		if (model != null) {
			String sina_app_secret = model.getSina_app_secret();
			if (!TextUtils.isEmpty(sina_app_secret)) {
				return sina_app_secret;
			}
		}
		return "";
	}

	/** 新浪 APP_URL */
	public static String getSinaBindUrl() {
		InitActModel model = getInitActModel();
		if (model != null) {
			String sina_bind_url = model.getSina_bind_url();
			if (!TextUtils.isEmpty(sina_bind_url)) {
				return sina_bind_url;
			}
		}
		return "";
	}

	/** QQ appId */
	public static String getQqAppId() {
		return "YOUR_QQ_APP_ID";
	}

	/** QQ appsecret */
	public static String getQqAppSecret() {
		// Fixed literal, unlike the Sina values: changing it means rebuilding the app, and server
		// config has no effect.
		return "YOUR_QQ_APP_SECRET";
	}

	/** 微信 appId */
	public static String getWeixinAppId() {
		return "YOUR_WEIXIN_APP_ID";
	}

	/** 微信 appsecret */
	public static String getWeixinAppSecret() {
		return "YOUR_WEIXIN_APP_SECRET";
	}

}
