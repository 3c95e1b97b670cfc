/*
 * Shows one large picture per row, loaded through ViewHelper.loadImageScreenWidth from the item's
 * big-image URL into a recycled row.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.CommunListModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class CommunityPicAdapter extends BaseListAdapter<CommunListModel> {

	public CommunityPicAdapter(List<CommunListModel> items,
			Activity activity) {
		super(items, activity);
	}


	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			CommunListModel model) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.community_list_item,
					parent, false);
		}

		if (model != null) {
			ImageView imageView = ViewFinder.find(convertView, R.id.community_iv);
			// Any exception from the image load is printed and swallowed, so it does not propagate
			// out of the list's view creation.
			try {
				ViewHelper.loadImageScreenWidth(imageView, model.getImage_big());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

}
