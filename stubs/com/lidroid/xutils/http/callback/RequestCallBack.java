// Replacement for the unserved xUtils fork (request callback), written from the app's calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;


/**
 * Callback of HttpUtils: onStart, onLoading, onSuccess, onFailure, onCancelled and onFinish
 * run on the main thread; onSuccessBackground runs on the request's thread, and what it returns
 * (when it is a ResponseInfo) is handed to onSuccess.
 */
public class RequestCallBack<T> {

	public void onStart() {
	}

	public void onCancelled() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public Object onSuccessBackground(ResponseInfo<T> responseInfo) {
		return responseInfo;
	}

	public void onSuccess(ResponseInfo<T> responseInfo) {
	}

	public void onFailure(HttpException error, String msg) {
	}

	public void onFinish() {
	}
}
