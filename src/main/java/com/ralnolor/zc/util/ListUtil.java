/*
 * Reports whether a raw List is non-null and has at least one element.
 */
package com.ralnolor.zc.util;

import java.util.List;

public class ListUtil {
	public static boolean isNotEmpty(List list) {
		return list != null && !list.isEmpty();
	}
}
