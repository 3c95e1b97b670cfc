package com.ralnolor.zc.util;

import android.webkit.URLUtil;

/**
 * 链接校验
 */
public class UrlUtil {

	/** 是否是 http:// 或 https:// 开头的链接 */
	public static boolean isValid(String url) {
		return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
	}
}
