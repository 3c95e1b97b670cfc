/*
 * Converts between Bitmap and Drawable, captures views, shrinks bitmaps and loads images from a
 * path or a picker result. Resources and the content resolver come from App.getInstance().
 * getImagePath turns a picker Intent into a file path, either directly for file URIs or by
 * querying MediaStore.
 */
package com.ralnolor.zc.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ralnolor.zc.app.App;

import java.io.InputStream;

/**
 * Bitmap 与 Drawable 的转换、读取选中的图片
 */
public class DrawableUtils {
	/** 压缩后图片的最长边 */
	private static final int MAX_SIDE = 800;

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(App.getInstance().getResources(), bitmap);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned directly; other drawables are drawn onto a new
		// canvas.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so Math.max keeps the bitmap at least
		// 1x1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/** View 当前显示内容的截图 */
	public static Bitmap getViewBitmap(View view) {
		// createBitmap rejects a zero size, so the view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 按比例缩小到最长边不超过 800 像素，返回新的 Bitmap */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Scale is capped at 1 so images are never enlarged: 1600x1200 gives 0.5 and 800x600,
		// while 400x300 stays as is.
		float scale = Math.min(1f, MAX_SIDE / (float) Math.max(width, height));
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)),
				Math.max(1, (int) (height * scale)), true);
	}

	/** 读取图片文件 */
	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 读取相册选中的图片 */
	public static Bitmap loadBitmap(Uri uri) {
		try {
			InputStream in = App.getInstance().getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closing in finally releases the stream even if decoding throws.
				in.close();
			}
		} catch (Exception e) {
			// Any failure, including a missing file, is logged and returned as null.
			Logger.error(e.toString());
			return null;
		}
	}

	/** 相册返回的图片 Uri */
	public static Uri resolveImageUri(Intent data, Context context) {
		return data.getData();
	}

	/** 相册返回的图片在本地的路径 */
	public static String getImagePath(Intent data, Context context) {
		Uri uri = data.getData();
		// A null URI yields null, and a file URI already carries the path.
		if (uri == null || "file".equals(uri.getScheme())) {
			return uri == null ? null : uri.getPath();
		}
		String path = null;
		// Other URIs are looked up in the DATA column; null stays when the cursor is null or
		// empty.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
