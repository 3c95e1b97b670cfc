// Replacement for the swipe-menu list's menu creator (no registry serves the library), written from
// the app's calls: a(menu) fills the right menu of a row.
package com.baoyz.swipemenulistview;

public interface d_2 {

	void a(c_2 menu);
}
