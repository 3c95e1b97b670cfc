/*
 * Gives each selected photo path a row with a delete button. A click on that button writes the
 * row's position to the error log through Logger.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralnolor.zc.R;
import com.ralnolor.zc.util.Logger;
import com.ralnolor.zc.util.ViewFinder;

import java.util.List;

public class SelectedPhotoAdapter extends BaseListAdapter<String> {

	public SelectedPhotoAdapter(List<String> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View getItemView(final int position, View convertView,
			ViewGroup parent, String path) {
		View view = convertView;
		if (view == null) {
			// Passing the parent with attachToRoot false keeps the layout's params without
			// attaching the row.
			view = inflater.inflate(R.layout.item_selected_img, parent, false);
		}
		
		final Button btn=ViewFinder.find(view, R.id.delete_btn);
		// Set on each bind so the captured position matches the row's current position.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Logger.error(position+"");
			}
		});
		
		
		return view;
	}

}
