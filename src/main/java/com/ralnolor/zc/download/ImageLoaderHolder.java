package com.ralnolor.zc.download;

import android.graphics.Bitmap;

import com.d.a.a.b.a.h;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;

/**
 * 图片加载类
 * 
 */
public class ImageLoaderHolder {

	private ImageLoaderHolder() {

	}

	/**
	 * Built once at class load. The config is applied later, in initImageLoader.
	 */
	private static com.d.a.b.d_2 imageLoader = com.d.a.b.d_2.a();
	private static com.d.a.b.c_2 displayOptions = null;
	private static com.d.a.b.c_2 listDisplayOptions = null;

	public static com.d.a.b.d_2 getImageLoader() {
		// Every fetch runs initImageLoader, so callers need no separate setup. It applies the
		// config only while b() returns false.
		initImageLoader();
		return imageLoader;
	}

	private static com.d.a.b.c_2 buildDisplayOptions() {
		if (displayOptions == null) {
			displayOptions = new com.d.a.b.c_2.a_2()
					.c(R.drawable.ic_empty_picture)
					.d(R.drawable.ic_empty_picture).
					a(true).
					b(true).
					c(true).
					a(Bitmap.Config.ARGB_8888).e(true).a(new com.d.a.b.c.b_2(300))
					.d();
		}
		return displayOptions;
	}

	private static void initImageLoader() {
		if (!imageLoader.b()) {
			com.d.a.b.e_2 config = new com.d.a.b.e_2.a_2(
					App.getInstance())
					.a()
					.c(2 * 1024 * 1024)
					.a(new com.d.a.a.a.b.c_2())
					.a(buildDisplayOptions())
					.a(new h()).c();
			imageLoader.a(config);
		}
	}

	public static com.d.a.b.c_2 getListDisplayOptions() {
		if (listDisplayOptions == null) {
			// Differs from buildDisplayOptions only in b(false) and c(false).
			listDisplayOptions = new com.d.a.b.c_2.a_2()
					.c(R.drawable.ic_empty_picture)
					.d(R.drawable.ic_empty_picture).
					a(true).
					b(false).
					c(false).
					a(Bitmap.Config.ARGB_8888).e(true).a(new com.d.a.b.c.b_2(300))
					.d();
		}
		return listDisplayOptions;
	}
}
