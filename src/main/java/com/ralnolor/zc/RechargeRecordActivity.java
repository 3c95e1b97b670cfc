/*
 * Shows the recharge record screen, with a title bar, up to two record tabs and a button that
 * opens UcInchargeActivity. onCreate inflates the layout and injects the annotated views, then
 * sets up the title, the tabs and the button, in that order. The tabs are set up only when the
 * app's init model exists. In that case a SingleSelector holds both tab views and, on selection,
 * swaps the matching fragment into ll_content, keeping the fragment now shown in currentFragment.
 * The right tab is hidden unless view_tg equals 1.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSimpleTabView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.fragment.RechargeRecord_leftFragment;
import com.ralnolor.zc.fragment.RechargeRecord_rightFragment;
import com.ralnolor.zc.util.SingleSelector;

/***
 * 充值记录界面
 *<br>
 ***/
public class RechargeRecordActivity extends BaseActivity implements View.OnClickListener {

	
	@ViewInject(R.id.act_rechargerecord_title)
	private SDSpecialTitleView titleView = null;
	
	@ViewInject(R.id.act_rechargerecord_button)
	private Button rechargeButton;
	
	
	@ViewInject(R.id.tab_left)
	private SDSimpleTabView leftTabView;
	
	@ViewInject(R.id.tab_right)
	private SDSimpleTabView rightTabView;
	
	private Fragment currentFragment ;
	
	private SingleSelector tabSelector = new SingleSelector();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_rechargerecord);
		
		// Fills the @ViewInject fields, so it must run after setContentView and before initViews,
		// or every view field is still null.
		ViewUtils.inject(this);
		
		initViews();
		
		
	}
	
	private void initViews()
	{
		setupTitle();
		
		setupTabs();
		
		setupButton();
	}
	
	private void setupTabs()
	{
	    // Without the init model the tabs get no names, styles or listener, and no fragment is
	    // loaded, so ll_content stays empty.
	    if(App.getInstance().getInitActModel()==null)
	    {
	    	return;
	    }
	    int view_tg = App.getInstance().getInitActModel().getView_tg();
		leftTabView.setTabName("线上支付");
		rightTabView.setTabName("第三方托管");
		
		
		leftTabView.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rightTabView.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		
		leftTabView.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		
		rightTabView.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		
		leftTabView.setmTextColorSelect(getResources().getColor(R.color.white));
		rightTabView.setmTextColorSelect(getResources().getColor(R.color.white));
		
		// With view_tg equal to 1, both tabs show, each with its own corner shape for the normal
		// and selected states. Any other value hides the right tab and sets only the left tab's
		// selected background.
		if(view_tg!=1)
		{
			rightTabView.setVisibility(View.GONE);
			
			leftTabView.setmBackgroundImageSelect(R.drawable.layer_blue_round);
			
			
		}
		else 
		{
			leftTabView.setmBackgroundImageSelect(R.drawable.layer_blue_left_top_left_bot_corner);
			rightTabView.setmBackgroundImageSelect(R.drawable.layer_blue_right_top_right_bot_corner);
			
			leftTabView.setmBackgroundImageNormal(R.drawable.layer_white_left_top_left_bot_corner_stroke_gray);
			rightTabView.setmBackgroundImageNormal(R.drawable.layer_white_right_top_right_bot_corner_stroke_gray);
			
		}
		
		// The array order fixes the indexes the listener receives: 0 is the left tab and 1 is the
		// right tab, matching the switch cases below.
		SDSimpleTabView[] views = new SDSimpleTabView[]{leftTabView,rightTabView};
		
		tabSelector.setItems(views);
	
		tabSelector.setListener(new SingleSelector.ItemClickListener() {
			
			@Override
			public void onItemClick(View v, int index) {
				
				switch (index) {
				case 0:
					
					// The previous fragment goes in and the returned one is kept, so the next tab
					// switch knows which fragment is currently in ll_content.
					currentFragment = switchFragment(R.id.ll_content, currentFragment, RechargeRecord_leftFragment.class, null);
					
					break;
				case 1:
					
					
					currentFragment = switchFragment(R.id.ll_content, currentFragment, RechargeRecord_rightFragment.class, null);
					
					
					break;

				default:
					break;
				}
				
			}
		});
		
		// This runs last, so the listener is already in place when the left tab is selected at
		// start-up.
		tabSelector.selectItem(0,leftTabView, true);
		
	}
	
	
	private void setupTitle()
	{
		titleView.setTitle("充值记录");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener(){

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),R.drawable.icon_back,null);
	}
	
	private void setupButton()
	{
		rechargeButton.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		
		// Only the recharge button is given this listener, so its id is the only case that does
		// anything.
		switch (v.getId()) {
		case R.id.act_rechargerecord_button:			
			startActivity(new Intent(RechargeRecordActivity.this, UcInchargeActivity.class));
			break;

		default:
			break;
		}
		
	}
	
}
