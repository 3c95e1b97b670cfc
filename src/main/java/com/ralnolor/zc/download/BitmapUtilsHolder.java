package com.ralnolor.zc.download;

import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;

/**
 * 图片获取类
 */
public class BitmapUtilsHolder {

	private BitmapUtilsHolder() {
	}

	/**
	 * One shared instance for the app, created lazily on the first getInstance call.
	 */
	private static com.b.a.a_2 instance = null;

	/**
	 * 获取图片获取框架类的实例
	 */

	public static com.b.a.a_2 getInstance() {
		if (instance == null) {
			instance = new com.b.a.a_2(App.getInstance());
		}
		// Runs on every call, not only at creation, so anything set through a() or b() on the
		// shared instance is reset to no_pic each time it is fetched.
		setDefaultImages(instance);
		return instance;
	}

	public static void setDefaultImages(com.b.a.a_2 bitmapUtils) {
		bitmapUtils.a(R.drawable.no_pic);
		bitmapUtils.b(R.drawable.no_pic);
	}
}
