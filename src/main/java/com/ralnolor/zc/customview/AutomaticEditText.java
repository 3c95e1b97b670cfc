/*
 * Amount field that fills itself with, and caps input at, the smaller of the amount due and the
 * account balance, cut down to two decimals.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;

import java.math.BigDecimal;

/**
 * 使用余额输入框: 自动填入可用的余额(应付金额和账户余额中较小的), 输入不能超过它
 */
public class AutomaticEditText extends AmountRestrictionsEditText {

	public AutomaticEditText(Context context) {
		super(context);
	}

	public AutomaticEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param totalMoney 应付金额
	 * @param userMoney  账户余额
	 */
	public void setAutomaticMoney(BigDecimal totalMoney, BigDecimal userMoney) {
		// Example: due 120.50 and balance 80.129 picks 80.129, and ROUND_DOWN makes it 80.12,
		// which becomes both the maximum and the text, with the cursor at the end.
		BigDecimal money = totalMoney.compareTo(userMoney) < 0 ? totalMoney : userMoney;
		money = money.setScale(2, BigDecimal.ROUND_DOWN);
		setmMaxMoney(money.doubleValue(), null);
		setText(money.toPlainString());
		setSelection(length());
	}
}
