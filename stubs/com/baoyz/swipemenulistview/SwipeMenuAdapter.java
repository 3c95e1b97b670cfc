// Replacement for the swipe-menu list's adapter interface (no registry serves the library), written
// from the app's adapters: getAdapter() gives the list adapter, generateView makes a row, fillValues binds it.
package com.baoyz.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public interface SwipeMenuAdapter {

	View generateView(int position, View convertView, ViewGroup parent);

	void fillValues(int position, View view, ViewGroup parent);

	BaseAdapter getAdapter();
}
