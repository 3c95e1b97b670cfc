/*
 * Returns the system ANDROID_ID setting through the content resolver, with no caching or fallback.
 */
package com.ralnolor.zc.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtil {

	/** 设备号 (ANDROID_ID) */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
