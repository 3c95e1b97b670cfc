package com.ralnolor.zc.download;

public class CacheHolder {
	/**
	 * The shared instance and the one from createCache are both built with this size.
	 */
	private static final int CACHE_SIZE = 100000;
	// 共享实例
	private static com.b.a.c_2 instance = null;

	/** 获取唯一的一个实例 */
	public static com.b.a.c_2 getInstance() {
		if (instance == null) {
			instance = new com.b.a.c_2(CACHE_SIZE);
			// Applied only to the shared instance. Instances from createCache skip this call.
			instance.b(0L);
		}
		return instance;
	}

	/**
	 * 自行创建一个新实例
	 */
	public static com.b.a.c_2 createCache() {
		return new com.b.a.c_2(CACHE_SIZE);
	}

}
