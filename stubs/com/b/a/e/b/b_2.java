// Replacement for the unserved xUtils fork (HTTP request), written from the app's calls.
package com.b.a.e.b;

public class b_2 {
	/** HTTP method. */
	public enum a_2 {
		GET, POST
	}
}
