// Stand-in for the Umeng push service, written from the app's calls: it registers no device, so no
// message arrives and no callback is called. It keeps the notification click handler, so that a test's
// own call clickNotificationForTest(...) can tap a notification as the user would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

	private static PushAgent sInstance = new PushAgent();
	private UmengNotificationClickHandler mClickHandler;

	public static PushAgent getInstance(Context context) {
		return sInstance;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mClickHandler = handler;
	}

	/** A tap on a notification with a custom action, handed to the app's click handler. */
	public void clickNotificationForTest(Context context, UMessage msg) {
		mClickHandler.dealWithCustomAction(context, msg);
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
