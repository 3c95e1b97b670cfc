/*
 * Hands out one lazily created shared HttpUtils whose default HTTP cache expiry is 0, or new
 * HttpUtils objects built with the same constant but left at their default expiry.
 */
package com.ralnolor.zc.download;

import com.lidroid.xutils.HttpUtils;


public class CacheHolder {
	private static final int CACHE_SIZE = 100000;
	// 共享实例
	private static HttpUtils instance = null;

	/** 获取唯一的一个实例 */
	public static HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils(CACHE_SIZE);
			instance.configDefaultHttpCacheExpiry(0L);
		}
		return instance;
	}

	/**
	 * 自行创建一个新实例
	 */
	public static HttpUtils createCache() {
		return new HttpUtils(CACHE_SIZE);
	}

}
