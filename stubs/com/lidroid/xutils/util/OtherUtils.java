// Replacement for the unserved xUtils fork (OtherUtils), written from the app's calls.
package com.lidroid.xutils.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OtherUtils {

	/** The disk cache folder (external when mounted) joined with dirName. */
	public static String getDiskCacheDir(Context context, String dirName) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getPath() + File.separator + dirName;
	}
}
