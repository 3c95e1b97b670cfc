// Replacement for the unserved xUtils fork (BitmapUtils), written from the app's calls.
package com.b.a;

import android.content.Context;

/** Holds the default images set by the app. */
public class a_2 {
	private int loadingImage;
	private int loadFailedImage;

	public a_2(Context context) {
	}

	/** Image shown while loading. */
	public a_2 a(int resId) {
		loadingImage = resId;
		return this;
	}

	/** Image shown when loading failed. */
	public a_2 b(int resId) {
		loadFailedImage = resId;
		return this;
	}
}
