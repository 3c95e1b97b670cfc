// Replacement for the unserved xUtils fork (HTTP request), written from the app's calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/** HTTP method. */
	public enum HttpMethod {
		GET, POST
	}
}
