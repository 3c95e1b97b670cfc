/*
 * Four-tab screen that swaps a fragment in the ll_content container when a tab is chosen. The tabs
 * are styled and registered with a SingleSelector, whose click listener maps tab indices 0 to 3 to
 * the four apply-list fragments through switchFragment. currentFragment holds the fragment last
 * returned and is passed back on the next switch. The starting tab comes from the EXTRA_SELECT
 * intent extra, so readIntent must run before initTabs.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSimpleTabView;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.fragment.Uc_accountProjectApplyList_collarVoteFragment;
import com.ralnolor.zc.fragment.Uc_accountProjectApplyList_inquiryFragment;
import com.ralnolor.zc.fragment.Uc_accountProjectApplyList_withTheVoteFragment;
import com.ralnolor.zc.fragment.Uc_accountProjectApplyListleadCastQualificationFragment;
import com.ralnolor.zc.util.SingleSelector;

public class Uc_accountProjectApplyListActivity extends BaseActivity 
{
	/**
	 * Intent extra key for the starting tab; when it is absent, 0 is used.
	 */
	public static final String EXTRA_SELECT = "extra_select";
	
	@ViewInject(R.id.act_uc_account_project_list_sdstv_title) private SDSimpleTitleView titleView;
	
	@ViewInject(R.id.tab_one) private SDSimpleTabView inquiryTab;
	@ViewInject(R.id.tab_two) private SDSimpleTabView collarVoteTab;
	@ViewInject(R.id.tab_three) private SDSimpleTabView withTheVoteTab;
	@ViewInject(R.id.tab_four) private SDSimpleTabView leadCastTab;

	/**
	 * Fragment currently shown in ll_content. It starts null and is replaced by each
	 * switchFragment result.
	 */
	private Fragment currentFragment;

	private SingleSelector tabSwitcher = new SingleSelector();
	/**
	 * Read from the intent before the tabs are built; only the values 0 and non-zero are treated
	 * differently.
	 */
	private int selectedIndex = 0;

	protected void onCreate(android.os.Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_account_project_apply_list);
		ViewUtils.inject(this);
		init();
	}

	private void init()
	{
		initTitle();
		readIntent();
		// Runs after readIntent so that the initial selection at the end of initTabs sees the
		// requested index.
		initTabs();
	}
	
	private void readIntent()
	{
		selectedIndex = this.getIntent().getIntExtra(EXTRA_SELECT, 0);
		
	}

	private void initTitle() 
	{
		titleView.setTitle("申请列表");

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


	private void initTabs()
	{
		inquiryTab.setTabName("询价");
		collarVoteTab.setTabName("领投");
		withTheVoteTab.setTabName("跟投");
		leadCastTab.setTabName("领投资格");
		
		// All four tabs share a 13sp label size, blue normal text and white selected text.
		inquiryTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		collarVoteTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		withTheVoteTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		leadCastTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		
		inquiryTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		collarVoteTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		withTheVoteTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		leadCastTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		
		inquiryTab.setmTextColorSelect(getResources().getColor(R.color.white));
		collarVoteTab.setmTextColorSelect(getResources().getColor(R.color.white));
		withTheVoteTab.setmTextColorSelect(getResources().getColor(R.color.white));
		leadCastTab.setmTextColorSelect(getResources().getColor(R.color.white));
		
		inquiryTab.setmBackgroundImageSelect(R.drawable.layer_blue_round);
		collarVoteTab.setmBackgroundImageSelect(R.drawable.layer_blue_round);
		withTheVoteTab.setmBackgroundImageSelect(R.drawable.layer_blue_round);
		leadCastTab.setmBackgroundImageSelect(R.drawable.layer_blue_round);
		
		// These selected backgrounds come after the uniform round one and are set by position: the
		// first tab gets left corners, the last tab right corners, and the middle two top/bottom
		// corners.
		inquiryTab.setmBackgroundImageSelect(R.drawable.layer_blue_left_top_left_bot_corner);
		collarVoteTab.setmBackgroundImageSelect(R.drawable.layer_blue_top_bot_corner);
		withTheVoteTab.setmBackgroundImageSelect(R.drawable.layer_blue_top_bot_corner);
		leadCastTab.setmBackgroundImageSelect(R.drawable.layer_blue_right_top_right_bot_corner);
		
		inquiryTab.setmBackgroundImageNormal(R.drawable.layer_white_left_top_left_bot_corner_stroke_gray);
		collarVoteTab.setmBackgroundImageNormal(R.drawable.layer_white_left_top_one_bot_corner_stroke_gray);
		withTheVoteTab.setmBackgroundImageNormal(R.drawable.layer_white_left_top_two_bot_corner_stroke_gray);
		leadCastTab.setmBackgroundImageNormal(R.drawable.layer_white_right_top_right_bot_corner_stroke_gray);
		
		SDSimpleTabView[] items = {inquiryTab, collarVoteTab, withTheVoteTab, leadCastTab};
		// The array order fixes the indices the listener receives: 0 inquiry, 1 collar vote, 2
		// with-the-vote, 3 lead-cast qualification.
		tabSwitcher.setItems(items);

		tabSwitcher.setListener(new SingleSelector.ItemClickListener()
		{
			@Override
			public void onItemClick(View v, int index)
			{
				switch (index) 
				{
				// 询价
				case 0:
					// The previous fragment goes into switchFragment and its return value becomes
					// the new current one, keeping the next switch in step.
					currentFragment = switchFragment(R.id.ll_content, currentFragment, Uc_accountProjectApplyList_inquiryFragment.class, null);
					break;

				// 领投
				case 1:
					currentFragment = switchFragment(R.id.ll_content, currentFragment, Uc_accountProjectApplyList_collarVoteFragment.class, null);
					break;

				// 跟投
				case 2:
					currentFragment = switchFragment(R.id.ll_content, currentFragment, Uc_accountProjectApplyList_withTheVoteFragment.class, null);
					break;
					
				// 领投资格
				case 3:
					currentFragment = switchFragment(R.id.ll_content, currentFragment, Uc_accountProjectApplyListleadCastQualificationFragment.class, null);
					break;
					
				default:
					break;
				}
			}
		});
		
		// Only two starting tabs are possible: 0 selects index 0, and any other extra value
		// selects index 3. For example, an extra of 2 still opens the last tab. Both calls pass
		// inquiryTab as the view argument.
		if(selectedIndex == 0) 
		{
			tabSwitcher.selectItem(0, inquiryTab, true);
		} 
		else 
		{
			tabSwitcher.selectItem(3, inquiryTab, true);
		}
	}


}
