/*
 * Shows a row per Deals item with its index image and deal name, reusing the offered row view or
 * inflating the share layout.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.Deals;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class ShareProjectAdapter extends BaseListAdapter<Deals> {

	public ShareProjectAdapter(List<Deals> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			Deals deals) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.share_project_item, parent, false);
		}

		ImageView iv = ViewFinder.find(view, R.id.share_project_iv);
		TextView dealName = ViewFinder.find(view, R.id.share_project_name_tv);
		// deals is read without a null check, so every item in the list must be non-null.
		ViewHelper.loadImage(iv, deals.getIndex_image());
		// A missing deal name falls back to an empty string.
		ViewHelper.setTextOrDefault(dealName, deals.getDeal_name(), "");

		return view;
	}

}
