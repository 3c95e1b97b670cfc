package com.ralnolor.zc.download;

import com.lidroid.xutils.BitmapUtils;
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
	private static BitmapUtils instance = null;

	/**
	 * 获取图片获取框架类的实例
	 */

	public static BitmapUtils getInstance() {
		if (instance == null) {
			instance = new BitmapUtils(App.getInstance());
		}
		// Runs on every call, not only at creation, so a default image set on the shared instance
		// is reset to no_pic each time it is fetched.
		setDefaultImages(instance);
		return instance;
	}

	public static void setDefaultImages(BitmapUtils bitmapUtils) {
		bitmapUtils.configDefaultLoadingImage(R.drawable.no_pic);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.no_pic);
	}
}
