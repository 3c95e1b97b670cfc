package com.ralnolor.zc.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加解密工具类，密钥按 UTF-8 字节使用。
 */

public class AesUtil {
	public static final String DEFAULT_KEY = "";

	/**
	 * AES 解密
	 * 
	 * @param base64EncryptedData
	 *            Base64 编码的密文
	 * @param base64Key
	 *            密钥，按 UTF-8 字节使用
	 * @return UTF-8 解码后的明文，失败时返回 null
	 */

	public static String decrypt(String base64EncryptedData, String base64Key) {
		try {
			byte[] encryptedData = Base64.decode(base64EncryptedData,
					Base64.DEFAULT);
			SecretKeySpec key = new SecretKeySpec(base64Key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] originBytes = cipher.doFinal(encryptedData);
			if(originBytes != null)
				return new String(originBytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 使用默认密钥进行 AES 解密
	 * 
	 * @param base64EncryptedData
	 *            Base64 编码的密文
	 * @return UTF-8 解码后的明文，失败时返回 null
	 */

	public static String decryptWithDefaultKey(String base64EncryptedData) {
		return decrypt(base64EncryptedData, DEFAULT_KEY);
	}

	/**
	 * 使用默认密钥进行 AES加密
	 * 
	 * @param data
	 *            需要加密的字符串
	 * @return Base64 编码的密文，失败时返回 null
	 */

	public static String encryptWithDefaultKey(String data) {
		return encrypt(data, DEFAULT_KEY);
	}

	/**
	 * AES加密
	 * 
	 * @param data
	 *            需要加密的字符串
	 * @param base64Key
	 *            密钥，按 UTF-8 字节使用
	 * @return Base64 编码的密文，失败时返回 null
	 */

	public static String encrypt(String data, String base64Key) {
		byte[] cryptData = null;
		try {
			byte[] origin = data.getBytes("UTF-8");
			// 转换秘钥
			SecretKeySpec key = new SecretKeySpec(base64Key.getBytes("UTF-8"), "AES");
			// 加密
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			cryptData = cipher.doFinal(origin);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (cryptData != null) ? Base64.encodeToString(cryptData,
				Base64.DEFAULT) : null;
	}
}
