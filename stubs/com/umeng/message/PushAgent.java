// Stand-in for the Umeng push service, written from the app's calls: it registers no device, so no
// message arrives and no callback is called.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent sInstance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return sInstance;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
	}

	public void setUnregisterCallback(IUmengUnregisterCallback callback) {
	}

	public void onAppStart() {
	}

	public void enable() {
	}
}
