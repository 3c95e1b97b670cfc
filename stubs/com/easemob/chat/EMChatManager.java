// Stand-in for the EaseMob chat SDK's manager, written from the app's calls: no chat account is
// ever signed in, so logout has nothing to do.
package com.easemob.chat;

public class EMChatManager {

	private static EMChatManager sInstance = new EMChatManager();

	public static EMChatManager getInstance() {
		return sInstance;
	}

	public void logout() {
	}
}
