/*
 * Stores and reads the current user's name and password through the shared PreferenceManager
 * singleton.
 */
package com.easemob;

import android.content.Context;

import com.easemob.utils.PreferenceManager;

public class MobModel {
	protected Context context = null;
	
	public MobModel(Context themContext) {
		this.context = themContext;
		// Initializes the store with this context before the setters and getter reach it through
		// getInstance.
		PreferenceManager.init(context);
	}
	public void setCurrentUserName(String username){
		PreferenceManager.getInstance().setCurrentUserName(username);
	}
	
	public void setCurrentUserPwd(String pwd){
		PreferenceManager.getInstance().setCurrentUserPwd(pwd);
	}
	public String getCurrentUsernName(){
		return PreferenceManager.getInstance().getCurrentUsername();
	}
	
}
