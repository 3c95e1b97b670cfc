// Replacement for the swipe-menu list's menu (no registry serves the library), written from the
// app's calls: a(item) adds an item to a row's right menu.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

	List<e_2> mItems = new ArrayList<e_2>();

	public void a(e_2 item) {
		mItems.add(item);
	}
}
