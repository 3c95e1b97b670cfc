/*
 * Money-input EditText that watches its own text and rewrites it to fit a decimal amount format.
 * Each change is parsed and passed to an optional listener, clamped to a configured maximum with
 * an optional toast, trimmed to two decimals, given a leading zero before a lone dot, and cut back
 * to "0" when a zero is followed by a digit. Each correction calls setText, which fires
 * onTextChanged again on the corrected text.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.util.ToastUtils;

import java.math.BigDecimal;

/**
 * 限制EditText中用户输入东西和文本的改变
 */
public class AmountRestrictionsEditText extends EditText implements TextWatcher {

	private OnClickEditextTextOnChange mOnClickEditextTextOnChange;

	public interface OnClickEditextTextOnChange {
		/***
		 * 设置改变后返回方法
		 * 
		 * @param b
		 */
		void onClickEditextTextOnChange(BigDecimal b);
	}

	/**
	 * Enables the maximum check; the string form of the maximum sets the cursor position after
	 * clamping.
	 */
	public void setmMaxMoney(double mMaxMoneyDouble, String mToastString) {
		this.mMaxMoneyDouble = mMaxMoneyDouble;
		this.mMaxMoneyString = mMaxMoneyDouble + "";
		this.isSetMaxMoney = true;
		this.mToastString = mToastString;
	}

	public void setmMaxMoney(double mMaxMoneyDouble, String mToastString, OnClickEditextTextOnChange listener) {
		this.mMaxMoneyDouble = mMaxMoneyDouble;
		this.mMaxMoneyString = mMaxMoneyDouble + "";
		this.isSetMaxMoney = true;
		this.mToastString = mToastString;
		this.mOnClickEditextTextOnChange = listener;
	}

	/** 默认的最大金额 */
	private double mMaxMoneyDouble = 0;
	/** 默认的最大金额 */
	private String mMaxMoneyString;

	private boolean isSetMaxMoney = false;
	private String mToastString;
	BigDecimal bigDecimal = null;

	public AmountRestrictionsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AmountRestrictionsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, android.R.attr.editTextStyle);
		init();

	}

	public AmountRestrictionsEditText(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.addTextChangedListener(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skips blank text and a lone dot; the field bigDecimal is passed as the fallback value to
		// ParseUtils.
		if (mOnClickEditextTextOnChange != null &&  !s.toString().trim().equals("") && !s.toString().trim().substring(0).equals(".")) {
			// 计算当前金额
			mOnClickEditextTextOnChange.onClickEditextTextOnChange(ParseUtils.parseBigDecimalOr(s.toString(), bigDecimal));
		}
		if (isSetMaxMoney && !s.toString().trim().equals("") && !s.toString().trim().substring(0).equals(".")) {
			// 当前金额超过最大金额时恢复为最大金额
			if (ParseUtils.parseBigDecimalOr(s.toString(), bigDecimal).doubleValue() > mMaxMoneyDouble) {
				this.setText(mMaxMoneyDouble + "");
				this.setSelection(mMaxMoneyString.length());
				if (mToastString != null) {
					ToastUtils.showToast(mToastString);
				}
			}
		}

		if (s.toString().contains(".") ) {
			// Counts the characters after the dot, so "12.345" has 3 and is cut to "12.34".
			if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
				s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
				this.setText(s);
				this.setSelection(s.length());
			}
		}

		// A lone "." becomes "0." with the cursor after the dot.
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			this.setText(s);
			this.setSelection(2);
		}

		// A leading zero followed by anything but a dot is cut to "0", e.g. "05" becomes "0",
		// while "0.5" is kept.
		if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
			if (!s.toString().substring(1, 2).equals(".")) {
				this.setText(s.subSequence(0, 1));
				this.setSelection(1);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
