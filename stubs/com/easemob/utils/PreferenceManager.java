// Stand-in for the EaseMob preference store, written from the app's calls: keeps the chat user name
// and password in SharedPreferences.
package com.easemob.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

	private static PreferenceManager sInstance;

	private SharedPreferences mPreferences;

	private PreferenceManager(Context context) {
		mPreferences = context.getSharedPreferences("easemob_user", Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		if (sInstance == null) {
			sInstance = new PreferenceManager(context.getApplicationContext());
		}
	}

	public static PreferenceManager getInstance() {
		return sInstance;
	}

	public void setCurrentUserName(String username) {
		mPreferences.edit().putString("username", username).apply();
	}

	public void setCurrentUserPwd(String pwd) {
		mPreferences.edit().putString("pwd", pwd).apply();
	}

	public String getCurrentUsername() {
		return mPreferences.getString("username", null);
	}
}
