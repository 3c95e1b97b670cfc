// Stand-in for the Umeng push click tracker, written from the app's calls: it records nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static UTrack sInstance = new UTrack();

	public static UTrack getInstance(Context context) {
		return sInstance;
	}

	public void trackMsgClick(UMessage msg) {
	}
}
