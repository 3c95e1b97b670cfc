/*
 * Handles a tap on a movie tab in the expert estimate screen. Only the tapped tab is marked
 * selected with the red arrow, and every other tab gets the plain arrow. The index is stored as
 * selectedIndex, and the activity loads that movie's estimate.
 */
package com.ralnolor.zc;

import android.view.View;
import android.widget.TextView;

/**
 * 专家预估的电影标签：选中的标签换红箭头，并加载该电影的预估
 */
public class EstimateTabClickListener implements View.OnClickListener {

	private final BoxOfficeEstimateActivity activity;

	public EstimateTabClickListener(BoxOfficeEstimateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// buildMovieTabs tags each title with its index in the comment list.
		int index = (Integer) v.getTag();
		for (int i = 0; i < activity.titleViews.size(); i++) {
			TextView textView = activity.titleViews.get(i);
			textView.setSelected(i == index);
			// The arrow goes in the bottom slot, under the tab text.
			textView.setCompoundDrawables(null, null, null, i == index ? activity.redArrow : activity.arrow);
		}
		activity.selectedIndex = index;
		activity.loadExpertInfo(index);
	}
}
