// Replacement for the unserved xUtils fork (HTTP exception), written from the app's calls.
package com.b.a.d;

/** A failed request: a() is the HTTP status, or 0 when there was no answer. */
public class c_2 extends Exception {
	private final int code;

	public c_2(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public c_2(Throwable cause) {
		super(cause);
		this.code = 0;
	}

	public int a() {
		return code;
	}
}
