/*
 * Wraps another string RequestCallBack and passes each lifecycle callback on to it when one is
 * given. Around that it post-processes successful bodies and logs errors. The raw body is
 * transformed in onSuccessBackground according to the request model's response data type, and only
 * then handed to the delegate. Failures, and exceptions thrown by the delegate's onSuccess, go to
 * handleError, which logs them and shows a toast on timeouts.
 */
package com.ralnolor.zc.net;

import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.AesUtil;
import com.ralnolor.zc.util.DataUtil;
import com.ralnolor.zc.util.Logger;
import com.ralnolor.zc.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ResponseCallback extends RequestCallBack<String> {
	/**
	 * May be null; every override checks it, and without a delegate the wrapper only processes and
	 * logs.
	 */
	private RequestCallBack<String> delegate;
	private RequestModel requestModel;

	public ResponseCallback(RequestCallBack<String> delegate,
			RequestModel requestModel) {
		this.delegate = delegate;
		this.requestModel = requestModel;
	}

	@Override
	public void onStart() {
		if (delegate != null) {
			delegate.onStart();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (delegate != null) {
			delegate.onLoading(total, current, isUploading);
		}
	}

	/**
	 * Type 4 bodies are AES-decrypted with AesUtil.DEFAULT_KEY, type 0 bodies go through
	 * DataUtil.decode, and any other type is left unchanged. requestModel must be non-null
	 * whenever res is. A failed decryption leaves result null, and a decode exception keeps the
	 * raw text. The same ResponseInfo instance is mutated and returned, or null is returned for
	 * null input.
	 */
	private ResponseInfo<String> processResponse(ResponseInfo<String> res) {
		ResponseInfo<String> responseData = null;
		if (res != null) {
			String data = res.result;
			if (requestModel.getmResponseDataType() == 4) {
				data = AesUtil.decrypt(data, AesUtil.DEFAULT_KEY);
			} else if (requestModel.getmResponseDataType() == 0) {
				try {
					data = DataUtil.decode(data);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (data != null && data.length() > 0) {
				// Logout happens here as a side effect, before the delegate ever sees the data.
				if (data.contains("\"user_login_status\":0")) {
					App.getInstance().logout();
				}

				// The match is textual, not JSON-aware: {"ok":false,"n":1} becomes
				// {"ok":null,"n":1}.
				if (data.contains("\":false")) {
					data = data.replace("\":false", "\":null"); // 强制将字符串中的false替换成null
				}
			}
			res.result = data;
			responseData = res;
		}
		return responseData;
	}

	@Override
	public Object onSuccessBackground(ResponseInfo<String> responseData) {
		ResponseInfo<String> res = this.processResponse(responseData);
		if (delegate != null) {
			return delegate.onSuccessBackground(res);
		} else {
			return super.onSuccessBackground(res);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> res) {
		try {
			if (delegate != null) {
				delegate.onSuccess(res);
			}
		} catch (Exception e) {
			// Delegate exceptions are caught and only logged, so they do not propagate back into
			// the HTTP library.
			this.handleError(e, "");
		}
	}

	private void logFailure(HttpException errInfo, String strMsg) {
		// Passes the cause rather than the HttpException itself, so handleError's instanceof
		// checks see the underlying network exception.
		Throwable throwable = errInfo.getCause();
		this.handleError(throwable, strMsg);
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		this.logFailure(arg0, arg1);
		if (delegate != null) {
			delegate.onFailure(arg0, arg1);
		}
	}

	@Override
	public void onFinish() {
		if (delegate != null) {
			delegate.onFinish();
		}
	}

	private void handleError(Throwable error, String strMsg) {
		Logger.error("error_msg:" + strMsg);
		if (error != null) {
			String strErrorInfo = "";
			// A JSONException is logged with an empty description; only the two timeout branches
			// also show a toast.
			if (error instanceof JSONException) {
			} else if (error instanceof UnknownHostException) {
				strErrorInfo = "无法访问的服务器地址!";
			} else if (error instanceof SocketTimeoutException) {
				ToastUtils.showToast("亲!您的网络不是很给力!");
				strErrorInfo = "服务器响应超时!";
			} else if (error instanceof ConnectTimeoutException) {
				ToastUtils.showToast("亲!您的网络不是很给力!");
				strErrorInfo = "服务器请求超时!";
			}
			Logger.error("error_str:" + strErrorInfo);
			Logger.error("error_throwable:" + error.toString());
		} else {
			Logger.error("error_str:" + "");
		}
	}
}
