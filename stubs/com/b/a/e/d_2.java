// Replacement for the unserved xUtils fork (response), written from the app's calls.
package com.b.a.e;

/** The answer of a request: a holds the body (String) or the downloaded file. */
public class d_2<T> {
	public T a;

	public d_2(T result) {
		this.a = result;
	}
}
