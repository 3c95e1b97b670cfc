// Replacement for the unserved xUtils fork (request callback), written from the app's calls.
package com.b.a.e.a;

import com.b.a.d.c_2;

/**
 * Callback of com.b.a.c_2: onStart, onLoading, onSuccess, onFailure, onCancelled and onFinish
 * run on the main thread; onSuccessBackground runs on the request's thread, and what it returns
 * (when it is a com.b.a.e.d_2) is handed to onSuccess.
 */
public class d_2<T> {

	public void onStart() {
	}

	public void onCancelled() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public Object onSuccessBackground(com.b.a.e.d_2<T> responseInfo) {
		return responseInfo;
	}

	public void onSuccess(com.b.a.e.d_2<T> responseInfo) {
	}

	public void onFailure(c_2 error, String msg) {
	}

	public void onFinish() {
	}
}
