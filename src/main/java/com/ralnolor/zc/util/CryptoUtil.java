/*
 * Hashes the string's UTF-8 bytes with MD5 and writes two lowercase hex digits per byte, wrapping
 * any checked failure in RuntimeException.
 */
package com.ralnolor.zc.util;

import java.security.MessageDigest;

/**
 * 密码加密：MD5
 */
public class CryptoUtil {

	/** 32 位小写 MD5 */
	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
