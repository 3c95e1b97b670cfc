// Stand-in for the Umeng push register callback, written from the app's calls.
package com.umeng.message;

public interface IUmengRegisterCallback {

	void onRegistered(String deviceToken);
}
