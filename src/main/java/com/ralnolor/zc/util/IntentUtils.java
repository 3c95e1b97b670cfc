/*
 * Builds a dial intent, which opens the dialer with the number filled in but does not call, and
 * starts a view intent for a URL.
 */
package com.ralnolor.zc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用 Intent
 */
public class IntentUtils {

	/** 拨号界面 */
	public static Intent getCallIntent(String phoneNumber) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
	}

	/** 用浏览器打开链接 */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
