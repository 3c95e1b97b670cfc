/*
 * Finds a child view by id and returns it cast to whatever View type the caller assigns it to.
 */
package com.ralnolor.zc.util;

import android.view.View;

/**
 * 查找子 View
 */
public class ViewFinder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, int id) {
		return (T) view.findViewById(id);
	}
}
