/*
 * Shows a bank-card screen for withdrawals. On create and on every resume it sets up the title bar
 * and posts a uc_carry_bank request. The parsed UcCarryBankActModel decides which tabs appear and
 * whether an edit button is offered. Tab clicks, routed through a SingleSelector, swap fragments
 * into fl_content and record the shown one in currentFragment. That field is the state shared by
 * toggleEditMode, which forwards the edit flag to the bank-manager fragment, and onActivityResult,
 * which asks a WithdrawLeftFragment to reload.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSimpleTabView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.fragment.WithdrawLeftFragment;
import com.ralnolor.zc.fragment.WithdrawLeftFragmentBankManager;
import com.ralnolor.zc.fragment.WithdrawRightFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCarryBankActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.SingleSelector;
import com.ralnolor.zc.util.SingleSelector.ItemClickListener;

public class WrithdrawBankManager extends BaseActivity
{
	@ViewInject(R.id.title)
	private SDSpecialTitleView 	titleView;
	@ViewInject(R.id.ll_tabs)
	private LinearLayout 	tabsLayout;
	@ViewInject(R.id.tab_left)
	private SDSimpleTabView leftTab;
	@ViewInject(R.id.tab_right)
	private SDSimpleTabView rightTab;
	
	/**
	 * Fragment now shown in fl_content; it is passed to switchFragment as the one being replaced
	 * and overwritten by its return value, so toggleEditMode and onActivityResult act on whichever
	 * tab is showing.
	 */
	private Fragment 		currentFragment;
	/**
	 * Tab selector whose items and click listener are filled in by setupTabs once bank data
	 * arrives.
	 */
	private SingleSelector 	tabManager = new SingleSelector();
	/**
	 * Starts false and flips on each right-button press; nothing resets it when tabs switch or
	 * data reloads.
	 */
	private boolean 		editMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_withdraw);
		ViewUtils.inject(this);
		init();
	}

	private void init()
	{	
		// The title is set before the request so the back button works while data loads; the right
		// button is configured later, in the response.
		setupTitle();
		loadBankData();
	}
	
	//=============================================================编辑状态===============================================================
	protected void toggleEditMode()
	{
		editMode = !editMode;
		// The label shows 取消 (Cancel) only while edit mode is on, and 编辑 (Edit) otherwise.
		if(editMode)
		{
			titleView.setRightText("取消", null);
		}else 
		{
			titleView.setRightText("编辑", null);
		}
		// Only the bank-manager fragment from tab 0 receives the flag; with the right tab showing,
		// only the title text changes.
		if(currentFragment instanceof WithdrawLeftFragmentBankManager)
		{
			((WithdrawLeftFragmentBankManager)currentFragment).switchMode(editMode);
		}
	}
	
	
	//=============================================================TabsInit===============================================================
	private void setupTabs(UcCarryBankActModel model)
	{
		leftTab.setTabName("普通提现");
		rightTab.setTabName("第三方提现");
		// An is_view_tg of 1 shows the second tab; any other value, including 0, hides it so only
		// the left tab remains.
		if(model.getIs_view_tg() == 1)
		{
			rightTab.setVisibility(View.VISIBLE);
		}else
		{
			rightTab.setVisibility(View.GONE);
		}
		leftTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		rightTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		leftTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		rightTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		leftTab.setmTextColorSelect(getResources().getColor(R.color.white));
		rightTab.setmTextColorSelect(getResources().getColor(R.color.white));
		
		// With both tabs visible, the left tab takes a left-corner background; when it stands
		// alone it uses layer_blue_round instead, while the right tab's drawable is the same
		// either way.
		if(model.getIs_view_tg() == 1)
		{
			leftTab.setmBackgroundImageSelect(R.drawable.layer_blue_left_top_left_bot_corner);
			rightTab.setmBackgroundImageSelect(R.drawable.layer_blue_right_top_right_bot_corner);
		}else
		{
			leftTab.setmBackgroundImageSelect(R.drawable.layer_blue_round);
			rightTab.setmBackgroundImageSelect(R.drawable.layer_blue_right_top_right_bot_corner);
		}
		
		leftTab.setmBackgroundImageNormal(R.drawable.layer_white_left_top_left_bot_corner_stroke_gray);
		rightTab.setmBackgroundImageNormal(R.drawable.layer_white_right_top_right_bot_corner_stroke_gray);
		
		// The whole response model goes to the right-tab fragment under extra_model, while the
		// left fragment gets a null bundle.
		Bundle rightbun = new Bundle();
		rightbun.putSerializable("extra_model", model);
		
		SDSimpleTabView[] itemviews = new SDSimpleTabView[]{
			leftTab ,rightTab
		};
		
		tabManager.setItems(itemviews);
		tabManager.setListener(new ItemClickListener()	{
			@Override
			public void onItemClick(View v, int index)
			{
				// Index 0 maps to leftTab and 1 to rightTab, following the order of itemviews; any
				// other index changes nothing.
				switch (index)
				{
				case 0:
					currentFragment = switchFragment(R.id.fl_content, currentFragment, WithdrawLeftFragmentBankManager.class, null);
					titleView.setRightVisible(View.VISIBLE);
					break;

				case 1:
					currentFragment = switchFragment(R.id.fl_content, currentFragment, WithdrawRightFragment.class, rightbun);
					titleView.setRightVisible(View.VISIBLE);
					break;
					
				default:
					break;
				}
				
			}
		});
		
		// Runs after setListener so the listener is already attached when the first tab is
		// selected on load.
		tabManager.selectItem(0, leftTab,true);
	}
	
	private void setupTitle()
	{
		titleView.setTitle("银行卡");
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				WrithdrawBankManager.this.finish();
			}
		});
	}
	

	
	//=============================================================LoadData===============================================================
	/**
	 * 加载数据
	 */
	public void loadBankData() {
		RequestModel model = new RequestModel();
		model.putAct("uc_carry_bank");
		model.putUser();
		RequestCallBack  handler  = new RequestCallBack<String>(){
			// Kept per request so onFinish can dismiss the progress dialog that onStart opened.
			private Dialog dialog;
			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UcCarryBankActModel actModel = JSON.parseObject(responseInfo.result, UcCarryBankActModel.class);
				// Tabs are built only for response_code 1, while the right-button setup below
				// depends only on checkActResult returning false.
				if(!ActResultUtil.checkActResult(actModel) && actModel.getResponse_code() == 1)
				{
					setupTabs(actModel);
				}
				if(!ActResultUtil.checkActResult(actModel))
				{
					// The edit button appears only when the list is non-empty and the first bank's
					// is_paid is the string "0"; an empty list or any other value clears the right
					// text and makes the title non-focusable.
					if (!actModel.getBanks().isEmpty() && actModel.getBanks().get(0).getIs_paid().equals("0")){
						titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
						titleView.setRightText("编辑", null);
						titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {
							@Override
							public void onRightBtnClick(View v) {
								toggleEditMode();
							}
						});
					}else{
						titleView.setRightText("", null);
						titleView.setFocusable(false);
					}
				}
			}

			@Override
			public void onFinish() {
				// Guarded so onFinish does nothing if onStart never assigned the dialog.
				if(dialog != null){
					dialog.dismiss();
				}
			}

		};
		ApiServer.getInstance().post(model, handler);
	}

	
	//=============================================================系统方法===============================================================
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only result code 1 triggers a reload, and only when the shown fragment is a
		// WithdrawLeftFragment; other codes and fragments are ignored.
		if(resultCode == 1)
		{
			if(currentFragment instanceof WithdrawLeftFragment)
			{
				((WithdrawLeftFragment)currentFragment).requestData();
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		// init runs here as well as in onCreate, so the title is reset and bank data is requested
		// again each time the activity returns to the foreground. On first launch this means a
		// second request right after the one from onCreate.
		init();
		super.onResume();
	}
	
}
