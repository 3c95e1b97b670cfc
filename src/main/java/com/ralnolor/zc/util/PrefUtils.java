/*
 * Stores and reads single values in one private SharedPreferences file. put chooses the typed
 * setter from the value's runtime class, and get chooses the typed getter from the default's
 * class. A key should therefore be read with a default of the type it was written with; an Integer
 * stored and read with a Long default does not come back as a Long.
 */
package com.ralnolor.zc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PrefUtils {
	private static final String PREF_NAME = "config";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other value, such as a Double or null, is saved as its String.valueOf text, so
			// null is stored as the text "null".
			editor.putString(key, String.valueOf(value));
		}
		// commit writes to disk before returning, so a following get sees the value.
		editor.commit();
	}

	/** 按默认值的类型读取 */
	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences prefs = getPrefs(context);
		if (defaultValue instanceof Long) {
			return prefs.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return prefs.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return prefs.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return prefs.getFloat(key, (Float) defaultValue);
		}
		// Any other default falls through to the String getter; a null default returns null when
		// the key is absent.
		return prefs.getString(key, (String) defaultValue);
	}
}
