/*
 * Reacts to a tab change on the expert-opinion screen: the checked tab gets the red arrow, every
 * other tab the plain arrow, the tab type is set, and the list adapter is set up again.
 */
package com.ralnolor.zc;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 专家团意见的四个标签：选中的标签换红箭头，并给列表换上该标签的adapter
 */
public class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final ExpertopinionActivity activity;

    public TabCheckedListener(ExpertopinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radioButtons holds the tabs in order 1 to 4, so list position plus one is the tab type.
        for (int i = 0; i < activity.radioButtons.size(); i++) {
            RadioButton button = activity.radioButtons.get(i);
            if (button.getId() == checkedId) {
                // setCompoundDrawables draws each drawable with the bounds it already has.
                button.setCompoundDrawables(null, null, null, activity.redArrowDrawable);
                // For example, the third button checked (i = 2) gives tab type 3.
                activity.setTabType(i + 1);
            } else {
                button.setCompoundDrawables(null, null, null, activity.arrowDrawable);
            }
        }
        // Runs even if no button matched checkedId, in which case the tab type stays unchanged.
        activity.setupAdapter();
    }
}
