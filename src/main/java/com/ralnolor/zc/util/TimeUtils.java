/*
 * Formats the current local time as a 14-digit stamp from year down to second, with no separators.
 */
package com.ralnolor.zc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

	/** 当前时间，如 20160101120000 */
	public static String getCurrentTimeString() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}
}
