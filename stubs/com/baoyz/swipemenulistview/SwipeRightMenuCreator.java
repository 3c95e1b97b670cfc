// Replacement for the swipe-menu list's menu creator (no registry serves the library), written from
// the app's calls: create(menu) fills the right menu of a row.
package com.baoyz.swipemenulistview;

public interface SwipeRightMenuCreator {

	void create(SwipeRightMenu menu);
}
