// Replacement for the unserved xUtils fork (HTTP exception), written from the app's calls.
package com.lidroid.xutils.exception;

/** A failed request: getExceptionCode() is the HTTP status, or 0 when there was no answer. */
public class HttpException extends Exception {
	private final int code;

	public HttpException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.code = 0;
	}

	public int getExceptionCode() {
		return code;
	}
}
