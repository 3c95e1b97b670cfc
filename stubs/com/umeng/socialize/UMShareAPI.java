// Stand-in for the Umeng share SDK entry, written from the app's calls: no platform can sign in, so
// an authorization is logged and answered cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	private static UMShareAPI sInstance = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return sInstance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Log.i("UMShareAPI", "authorize " + platform + ": cancelled (stand-in)");
		listener.onCancel(platform, 0);
	}
}
