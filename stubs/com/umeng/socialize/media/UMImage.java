// Stand-in for the Umeng share image, written from the app's calls: an image URL or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private String mUrl;
	private Bitmap mBitmap;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public UMImage(Context context, Bitmap bitmap) {
		mBitmap = bitmap;
	}

	@Override
	public String toString() {
		return mUrl != null ? mUrl : "bitmap " + mBitmap;
	}
}
