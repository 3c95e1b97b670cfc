/*
 * Checks resident ID numbers, returning an empty string when valid or a Chinese error message.
 * 15-digit numbers get digit and birthday checks; 18-character ones also get a weighted checksum.
 */
package com.ralnolor.zc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号码校验
 */
public class IdCardValidator {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @return 合法时返回 ""，否则返回错误信息
	 */
	public static String validate(String idCard) {
		if (idCard.length() == 15) {
			if (!idCard.matches("\\d{15}")) {
				return "身份证号码15位号码都应为数字";
			}
			// The 15-digit form has a two-digit year, so 19 is inserted to make yyyyMMdd at
			// positions 6 to 13.
			idCard = idCard.substring(0, 6) + "19" + idCard.substring(6);
			return checkBirthday(idCard.substring(6, 14));
		}
		if (idCard.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		if (!idCard.matches("\\d{17}[\\dXx]")) {
			return "身份证号码前17位都应为数字，最后一位为数字或X";
		}
		String birthdayError = checkBirthday(idCard.substring(6, 14));
		if (!"".equals(birthdayError)) {
			return birthdayError;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum modulo 11 picks the expected last character; lowercase x is accepted.
		if (Character.toUpperCase(idCard.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "";
	}

	private static String checkBirthday(String birthday) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates like 19990230 instead of rolling them over.
		format.setLenient(false);
		try {
			if (format.parse(birthday).getTime() > System.currentTimeMillis()) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		return "";
	}
}
