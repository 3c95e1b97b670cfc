// Stand-in for the EaseMob chat message, written from the app's calls: it keeps its attributes.
package com.easemob.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	private Map<String, Object> mAttributes = new HashMap<String, Object>();

	public void setAttribute(String key, JSONObject value) {
		mAttributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		Object value = mAttributes.get(key);
		return value != null ? value.toString() : defaultValue;
	}
}
