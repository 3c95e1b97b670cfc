/*
 * Parses amounts leniently and converts points to money with BigDecimal, truncating instead of
 * rounding.
 */
package com.ralnolor.zc.util;

import java.math.BigDecimal;

/**
 * 金额计算
 */
public class MoneyUtils {

	/** 金额字符串转 double，为空或格式错误时为 0 */
	public static double parseAmount(String amount) {
		try {
			return Double.parseDouble(amount);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 积分兑换的金额：score / tradeNumber，保留两位小数 */
	public static String scoreToMoney(int score, int tradeNumber) {
		// A zero or negative rate returns "0" instead of dividing.
		if (tradeNumber <= 0) {
			return "0";
		}
		// ROUND_DOWN drops extra digits: 1000 points at 300 gives 3.33, and 200 at 300 gives 0.66,
		// not 0.67.
		return new BigDecimal(score).divide(new BigDecimal(tradeNumber), 2, BigDecimal.ROUND_DOWN).toString();
	}

	public static BigDecimal multiply(BigDecimal v1, BigDecimal v2) {
		return v1.multiply(v2);
	}

	public static BigDecimal subtract(BigDecimal v1, BigDecimal v2) {
		return v1.subtract(v2);
	}
}
