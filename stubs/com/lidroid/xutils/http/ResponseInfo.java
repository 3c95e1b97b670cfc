// Replacement for the unserved xUtils fork (response), written from the app's calls.
package com.lidroid.xutils.http;

/** The answer of a request: result holds the body (String) or the downloaded file. */
public class ResponseInfo<T> {
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
