/*
 * Keeps one static last-click time shared by all callers; each call resets it, even when it
 * reports a fast click.
 */
package com.ralnolor.zc.util;

/**
 * 防止快速重复点击
 */
public class ClickUtils {
	private static long lastClickTime;

	/** 距上次点击不到 800 毫秒时返回 true */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		return 0 < timeD && timeD < 800;
	}
}
