// Stand-in for the Umeng push unregister callback, written from the app's calls.
package com.umeng.message;

public interface IUmengUnregisterCallback {

	void onUnregistered(String deviceToken);
}
