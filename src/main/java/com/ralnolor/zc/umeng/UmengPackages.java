package com.ralnolor.zc.umeng;

/**
 * Umeng包名
 */
public class UmengPackages {
	/**
	 * 分享包名
	 */
	public final static String SHARE_PACKAGE = "com.umeng.share";
	/**
	 * 登录包名
	 */
	public final static String LOGIN_PACKAGE = "com.umeng.login";
}
