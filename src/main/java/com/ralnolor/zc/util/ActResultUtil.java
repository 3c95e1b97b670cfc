/*
 * Returns false for any non-null response model, first toasting its show_err text when that is
 * non-empty, and returns true with a toast for null. checkBankVerifyResult applies the same null
 * rule without reading show_err.
 */
package com.ralnolor.zc.util;

import android.text.TextUtils;

import com.ralnolor.zc.model.act.BaseActModel;

public class ActResultUtil {
	public static boolean checkActResult(BaseActModel resp) {
		boolean bResult = true;
		if (resp != null) {
			if (!TextUtils.isEmpty(resp.getShow_err())) {
				ToastUtils.showToast(resp.getShow_err());
			}
			bResult = false;
		} else {
			ToastUtils.showToast("");
		}
		return bResult;
	}

	public static boolean checkBankVerifyResult(BaseActModel resp) {
		boolean bResult = true;
		if (resp != null) {
			bResult = false;
		} else {
			ToastUtils.showToast("");
		}
		return bResult;
	}
}
