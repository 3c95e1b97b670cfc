// Stand-in for the third-party payment SDK (a billing service), written from the app's calls.
// It takes no payment and answers unpaid (onPayFailed); only a test's own call to
// setPaidForTest(true) makes it answer onPaySuccess.
package com.ralnolor.zc.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaySdk {

	public interface PayCallback {
		void onPaySuccess();

		void onPayFailed();

		void onPayCancel();
	}

	private static boolean sPaidForTest = false;

	private PayCallback mPayCallback;

	public PaySdk(Activity activity, String privateKey) {
	}

	/** For tests only: make the next payments answer paid (true) or unpaid (false). */
	public static void setPaidForTest(boolean paid) {
		sPaidForTest = paid;
	}

	public void setPayCallback(PayCallback payCallback) {
		mPayCallback = payCallback;
	}

	/** Answers on the main thread, as the SDK does after its payment screen. */
	public void pay(String subject, String body, String totalFee, String outTradeNo, String notifyUrl) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mPayCallback == null) {
					return;
				}
				if (sPaidForTest) {
					mPayCallback.onPaySuccess();
				} else {
					mPayCallback.onPayFailed();
				}
			}
		});
	}
}
