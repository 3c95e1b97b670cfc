/*
 * Keeps the server base URL in a static field, and keeps settings from the init response in a
 * separate preferences file through a lazily created singleton. The preference accessors reach
 * that file through App.getInstance, so they work only after the Application has been created.
 */
package com.ralnolor.zc.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置：服务端地址，以及初始化接口下发的设置（保存在 SharedPreferences 中）
 */
public class AppConfig {
	private static final String PREF_NAME = "app_config";
	private static final String KEY_SYS_INVEST_STATUS = "sys_invest_status";
	private static final String KEY_USER_VERIFY = "user_verify";
	private static final String KEY_GQ_NAME = "gq_name";

	/** 服务端地址，所有请求都由此拼接 */
	private static String mServerUrl = "http://www.service.example";

	private static AppConfig mInstance;

	private SharedPreferences getPrefs() {
		return App.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized AppConfig getInstance() {
		if (mInstance == null) {
			mInstance = new AppConfig();
		}
		return mInstance;
	}

	public static String getServerUrl() {
		return mServerUrl;
	}

	public static void setServerUrl(String serverUrl) {
		mServerUrl = serverUrl;
	}

	/** 投资类型：1 只有产品众筹，2 只有股权众筹，其他两者都有 */
	public int getSysInvestStatus() {
		// Returns 0 when nothing was saved, which the rule above counts as both kinds.
		return getPrefs().getInt(KEY_SYS_INVEST_STATUS, 0);
	}

	public void setSysInvestStatus(int sysInvestStatus) {
		getPrefs().edit().putInt(KEY_SYS_INVEST_STATUS, sysInvestStatus).commit();
	}

	public void setUserVerify(int userVerify) {
		getPrefs().edit().putInt(KEY_USER_VERIFY, userVerify).commit();
	}

	/** 股权众筹的名称 */
	public String getGqName() {
		// Returns an empty string until the init settings have been saved.
		return getPrefs().getString(KEY_GQ_NAME, "");
	}

	public void setGqName(String gqName) {
		getPrefs().edit().putString(KEY_GQ_NAME, gqName).commit();
	}
}
