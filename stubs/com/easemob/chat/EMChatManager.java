// Stand-in for the EaseMob chat SDK's manager, written from the app's calls and its chat screen: the
// chat service (EaseMob's cloud) can't be had, so login signs the user in here without a server
// (a user name and a password are needed), and sendMessage keeps the message under its sender and
// prints it with its attributes on standard output. Nothing answers: no agent is behind it.
package com.easemob.chat;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static EMChatManager sInstance = new EMChatManager();

	private String mCurrentUser;

	private Map<String, List<EMMessage>> mMessages = new HashMap<String, List<EMMessage>>();

	public static EMChatManager getInstance() {
		return sInstance;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			callback.onError(EMCallBack.ERROR_INVALID_USER, "invalid user name or password");
			return;
		}
		mCurrentUser = username;
		callback.onSuccess();
	}

	public void logout() {
		mCurrentUser = null;
	}

	public String getCurrentUser() {
		return mCurrentUser;
	}

	public void sendMessage(EMMessage message) {
		List<EMMessage> messages = mMessages.get(message.mFrom);
		if (messages == null) {
			messages = new ArrayList<EMMessage>();
			mMessages.put(message.mFrom, messages);
		}
		messages.add(message);
		System.out.println("easemob: message from " + message.mFrom + ": " + message.mText + " "
				+ new JSONObject(message.mAttributes));
	}

	/** The messages the signed-in user has sent, oldest first. */
	public List<EMMessage> getAllMessages() {
		List<EMMessage> messages = mMessages.get(mCurrentUser);
		return messages != null ? messages : new ArrayList<EMMessage>();
	}
}
