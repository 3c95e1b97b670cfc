package com.ralnolor.zc.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class ParseUtils {
	/**
	 * 把字符串转成float
	 * @param str 要解析的字符串
	 * @param def 转化失败时的默认值
	 */
	public static float parseFloatOr(String str, float def) {
		// null, empty and unparsable strings return def.
		float ret = def;
		if (!TextUtils.isEmpty(str)) {
			try {
				ret = Float.parseFloat(str);
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * 把字符串转成BigDecimal类型
	 * @param str 要解析的字符串
	 * @param def 转化失败时的默认值
	 */
	public static BigDecimal parseBigDecimalOr(String str, BigDecimal def) {
		BigDecimal ret = def;
		if (!TextUtils.isEmpty(str)) {
			try {
				// Accepts exponent forms such as "1e3"; def is returned as given and may be null.
				ret = new BigDecimal(str);
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * 把字符串转成长整型
	 * @param str 要解析的字符串
	 * @param def 转化失败时的默认值
	 */
	public static Long parseLongOr(String str, long def) {
		Long ret = def;
		if (!TextUtils.isEmpty(str)) {
			try {
				// Out-of-range input such as "9223372036854775808" throws and falls back to def,
				// so the result is never null.
				ret = Long.parseLong(str);
			} catch (Exception e) {
				ret = def;
			}
		}

		return ret;
	}

	/**
	 * 把字符串转成整型
	 * @param str 要解析的字符串
	 * @param def 转化失败时的默认值
	 */
	public static int parseIntOr(String str, int def) {
		int ret = def;
		if (!TextUtils.isEmpty(str)) {
			try {
				// Out-of-range input such as "2147483648" gives def.
				ret = Integer.parseInt(str);
			} catch (Exception e) {
			}
		}
		return ret;
	}

}
