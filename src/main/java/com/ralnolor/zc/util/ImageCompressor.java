/*
 * Decodes an image file, shrinks it with DrawableUtils.compressBitmap and writes a quality-80 JPEG
 * to the app cache, reporting through CompressListener on the calling thread.
 */
package com.ralnolor.zc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralnolor.zc.app.App;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片：缩小后以 JPEG 保存到缓存目录
 */
public class ImageCompressor {

	/**
	 * Both callbacks are empty by default, so callers override only what they need.
	 */
	public static class CompressListener {
		public void onSuccess(String targetPath) {
		}

		public void onFailure() {
		}
	}

	/** 同步压缩，完成后回调 listener */
	public static void compressFile(String path, CompressListener listener) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			listener.onFailure();
			return;
		}
		Bitmap compressed = DrawableUtils.compressBitmap(bitmap);
		// The name comes from the source file name, so compressing the same file again overwrites
		// the earlier output.
		File target = new File(App.getInstance().getCacheDir(), "compress_" + new File(path).getName() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(target);
			try {
				compressed.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
			listener.onSuccess(target.getAbsolutePath());
		} catch (Exception e) {
			Logger.error(e.toString());
			// Partial output is deleted before failure is reported.
			target.delete();
			listener.onFailure();
		}
	}
}
