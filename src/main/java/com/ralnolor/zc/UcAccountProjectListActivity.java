/*
 * Shows the user's projects as two fragments behind a pair of tabs, one fragment at a time in
 * ll_content. Which tabs appear depends on AppConfig.getSysInvestStatus: 1 keeps only the left
 * tab, 2 keeps only the right tab labelled by getGqName, and any other value shows both tabs with
 * joined corner backgrounds. A SingleSelector holds the two tabs. Its click listener swaps
 * fragments through switchFragment and keeps the returned fragment in currentFragment for the next
 * swap. The initial selection opens the first visible tab.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.customview.SDSimpleTabView;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.fragment.UcAccountProjectLeftFragment;
import com.ralnolor.zc.fragment.UcAccountProjectRightFragment;
import com.ralnolor.zc.util.SingleSelector;

public class UcAccountProjectListActivity extends BaseActivity
{

	// -------------------------------------title--------------------------------
	@ViewInject(R.id.act_uc_account_project_list_sdstv_title)
	private SDSimpleTitleView titleView = null;
	// -------------------------------------title--------------------------------

	// --------------------------------------tab-------------------------------------
	@ViewInject(R.id.tab_left)
	private SDSimpleTabView leftTab;
	@ViewInject(R.id.tab_right)
	private SDSimpleTabView rightTab;
	private SingleSelector tabSwitcher = new SingleSelector();

	// --------------------------------------tab-------------------------------------

	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_uc_account_project_list);

		// Views must be injected before initViews touches the tabs and the title.
		ViewUtils.inject(this);

		initViews();

	}

	private void initViews()
	{
		setupTitle();
		setupTabs();

	}

	private void setupTitle()
	{
		titleView.setTitle("我的项目");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener()
		{

			@Override
			public void onLeftBtnClick(View v)
			{
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);

	}

	private void setupTabs()
	{

		leftTab.setTabName("产品投资");
		// The right tab's label comes from configuration rather than a fixed string.
		rightTab.setTabName(AppConfig.getInstance().getGqName());
		leftTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rightTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		leftTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		rightTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		leftTab.setmTextColorSelect(getResources().getColor(R.color.white));
		rightTab.setmTextColorSelect(getResources().getColor(R.color.white));

		// A tab left alone gets the fully rounded selected background. When both tabs are shown,
		// each gets the background with corners on its outer side only.
		if (AppConfig.getInstance().getSysInvestStatus() == 1)
		{
			rightTab.setVisibility(View.GONE);
			leftTab.setmBackgroundImageSelect(R.drawable.layer_blue_round);
		} else if (AppConfig.getInstance().getSysInvestStatus() == 2)
		{
			leftTab.setVisibility(View.GONE);
			rightTab.setmBackgroundImageSelect(R.drawable.layer_blue_round);
		} else
		{
			leftTab.setmBackgroundImageSelect(R.drawable.layer_blue_left_top_left_bot_corner);
			rightTab.setmBackgroundImageSelect(R.drawable.layer_blue_right_top_right_bot_corner);
			leftTab.setmBackgroundImageNormal(R.drawable.layer_white_left_top_left_bot_corner_stroke_gray);
			rightTab.setmBackgroundImageNormal(R.drawable.layer_white_right_top_right_bot_corner_stroke_gray);
		}

		// The array order fixes the indexes the listener receives: 0 is leftTab and 1 is rightTab.
		SDSimpleTabView[] tabItems = { leftTab, rightTab };
		tabSwitcher.setItems(tabItems);
		tabSwitcher.setListener(new SingleSelector.ItemClickListener()
		{
			@Override
			public void onItemClick(View v, int index)
			{
				switch (index)
				{
					case 0:
						// currentFragment is passed as the fragment being replaced and then
						// overwritten with the result, so it keeps tracking the fragment on
						// screen.
						currentFragment = switchFragment(R.id.ll_content, currentFragment, UcAccountProjectLeftFragment.class, null);
						break;

					case 1:
						currentFragment = switchFragment(R.id.ll_content, currentFragment, UcAccountProjectRightFragment.class, null);
						break;

					default:
						break;
				}
			}
		});
		// Selects a tab that is actually visible. Status 2 hides the left tab, so index 1 is
		// chosen; every other status starts on index 0.
		if (AppConfig.getInstance().getSysInvestStatus() == 1)
		{
			tabSwitcher.selectItem(0, leftTab, true);
		} else if (AppConfig.getInstance().getSysInvestStatus() == 2)
		{
			tabSwitcher.selectItem(1, rightTab, true);
		} else
		{
			tabSwitcher.selectItem(0, leftTab, true);
		}

	}

}
