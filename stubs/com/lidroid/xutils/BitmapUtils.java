// Replacement for the unserved xUtils fork (BitmapUtils), written from the app's calls.
package com.lidroid.xutils;

import android.content.Context;

/** Holds the default images set by the app. */
public class BitmapUtils {
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
	}

	/** Image shown while loading. */
	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/** Image shown when loading failed. */
	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}
}
