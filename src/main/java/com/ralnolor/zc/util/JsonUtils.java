/*
 * Serializes any object to a JSON string with fastjson.
 */
package com.ralnolor.zc.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON 工具
 */
public class JsonUtils {

	public static String toJson(Object object) {
		return JSON.toJSONString(object);
	}
}
