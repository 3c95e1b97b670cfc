/*
 * Logs errors under one tag; String.valueOf turns a null message into the text null.
 */
package com.ralnolor.zc.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
	private static final String TAG = "zc";

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
