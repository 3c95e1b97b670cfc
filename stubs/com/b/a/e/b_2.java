// Replacement for the unserved xUtils fork (request handler), written from the app's calls.
package com.b.a.e;

/** What com.b.a.c_2 hands back for a running request. */
public class b_2<T> {
	volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
