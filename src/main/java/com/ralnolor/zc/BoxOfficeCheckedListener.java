/*
 * Swaps the box-office content area to the domestic or imported fragment when the radio group's
 * checked button changes, using the activity's switchFragment. The returned fragment is stored as
 * currentFragment, which the next switch passes back as the one being replaced. Only the two radio
 * ids act; any other id keeps the shown fragment.
 */
package com.ralnolor.zc;

import android.widget.RadioGroup;

import com.ralnolor.zc.fragment.BoxOfficeDomesticFragment;
import com.ralnolor.zc.fragment.BoxOfficeImported;

/**
 * 票房助手的国内/进口切换：在内容区换上对应的fragment
 */
public class BoxOfficeCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final BoxOfficeActivity activity;

	public BoxOfficeCheckedListener(BoxOfficeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.act_box_office_rb_domestic:
			activity.currentFragment = activity.switchFragment(R.id.act_box_office_content,
					activity.currentFragment, BoxOfficeDomesticFragment.class, null);
			break;
		case R.id.act_box_office_rb_imported:
			activity.currentFragment = activity.switchFragment(R.id.act_box_office_content,
					activity.currentFragment, BoxOfficeImported.class, null);
			break;
		default:
			break;
		}
	}
}
