/*
 * Binds each box office estimate entry to a row showing its name and prospect. Recycled rows are
 * reused through a view holder kept in the row's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.act.Expert_box_list;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

/**
 * 票房预估列表：电影名和预估
 */
public class EstimateListAdapter extends BaseListAdapter<Expert_box_list> {

	public EstimateListAdapter(List<Expert_box_list> list, Activity activity) {
		super(list, activity);
	}

	/**
	 * Replaces the shown items through the base adapter's updateItems.
	 */
	public void setList(List<Expert_box_list> list) {
		updateItems(list);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, Expert_box_list model) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_box_office_estimate, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_box_office_estimate_name);
			holder.prospect = (TextView) convertView.findViewById(R.id.item_box_office_estimate_prospect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item leaves a recycled row showing whatever it last displayed.
		if (model != null) {
			ViewHelper.setText2(holder.name, model.getName());
			ViewHelper.setText2(holder.prospect, model.getProspect());
		}
		return convertView;
	}

	/**
	 * Caches a row's two text views so rebinding skips the view lookups.
	 */
	static class ViewHolder {
		TextView name;
		TextView prospect;
	}
}
