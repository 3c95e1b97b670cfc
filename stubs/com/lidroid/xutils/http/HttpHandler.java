// Replacement for the unserved xUtils fork (request handler), written from the app's calls.
package com.lidroid.xutils.http;

/** What HttpUtils hands back for a running request. */
public class HttpHandler<T> {
	volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
