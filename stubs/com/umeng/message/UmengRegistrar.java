// Stand-in for the Umeng push registrar, written from the app's calls: no device is registered, so
// the token is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
