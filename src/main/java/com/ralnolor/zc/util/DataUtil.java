/*
 * Converts strings to and from Base64 over UTF-8 bytes with no line breaks; encode wraps the
 * encoding exception, while decode passes it to callers.
 */
package com.ralnolor.zc.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 请求和返回数据的编码：Base64(UTF-8 JSON)
 */
public class DataUtil {

	public static String encode(String data) {
		try {
			return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String decode(String data) throws UnsupportedEncodingException {
		return new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8");
	}
}
