// Stand-in for the EaseMob chat message, written from the app's calls and its chat screen: a text
// message from the signed-in user that keeps its attributes.
package com.easemob.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	String mFrom;

	String mText;

	Map<String, Object> mAttributes = new HashMap<String, Object>();

	public static EMMessage createTxtSendMessage(String content) {
		EMMessage message = new EMMessage();
		message.mFrom = EMChatManager.getInstance().getCurrentUser();
		message.mText = content;
		return message;
	}

	public String getText() {
		return mText;
	}

	public void setAttribute(String key, JSONObject value) {
		mAttributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = mAttributes.get(key);
		return value != null ? value.toString() : defaultValue;
	}
}
