// Replacement for the swipe-menu list's adapter interface (no registry serves the library), written
// from the app's adapters: a() gives the list adapter, a(int, View, ViewGroup) makes a row, b(...) binds it.
package com.baoyz.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public interface a_2 {

	View a(int position, View convertView, ViewGroup parent);

	void b(int position, View view, ViewGroup parent);

	BaseAdapter a();
}
