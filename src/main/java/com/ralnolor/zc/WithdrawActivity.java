/*
 * Shows the withdrawal screen after a "uc_carry_bank" request, building two tabs from the returned
 * UcCarryBankActModel. The right tab is shown only when is_view_tg is 1. A SingleSelector swaps
 * WithdrawLeftFragment or WithdrawRightFragment into fl_content and records the shown one in
 * currentFragment. toggleEditMode and onActivityResult both reach the left fragment through
 * currentFragment, so they act only while that tab is showing.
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
import com.ralnolor.zc.fragment.WithdrawRightFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCarryBankActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.SingleSelector;

/**
 * 提现界面
 */
public class WithdrawActivity extends BaseActivity
{
	@ViewInject(R.id.title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.ll_tabs)
	private LinearLayout tabLayout;
	@ViewInject(R.id.tab_left)
	private SDSimpleTabView leftTab;
	@ViewInject(R.id.tab_right)
	private SDSimpleTabView rightTab;

	/**
	 * Null until the first tab is selected. Each switch passes the old value to switchFragment as
	 * the fragment being replaced.
	 */
	private Fragment currentFragment;
	private SingleSelector tabSwitcher = new SingleSelector(); // 选项卡切换
	/**
	 * Starts false, so the first toggle enters edit mode.
	 */
	private boolean editMode = false; // 是否处于编辑模式

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_withdraw);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化操作
	 */
	private void init()
	{
		initTitle();
		requestCarryBank();
	}

	/**
	 * 切换编辑/取消模式
	 */
	protected void toggleEditMode()
	{
		// The title label always follows the new mode. The fragment is told only when the left tab
		// is current, so toggling on the right tab changes just the title.
		editMode = !editMode;

		if (editMode)
		{
			titleView.setRightText("\u53d6\u6d88", null);
		} else
		{
			titleView.setRightText("\u7f16\u8f91", null);
		}

		if (currentFragment instanceof WithdrawLeftFragment)
		{
			((WithdrawLeftFragment) currentFragment).switchMode(editMode);
		}
	}

	/**
	 * 初始化TAB
	 * 
	 * @param model
	 */
	private void setupTabs(UcCarryBankActModel model)
	{
		leftTab.setTabName("\u666e\u901a\u63d0\u73b0");
		rightTab.setTabName("\u7b2c\u4e09\u65b9\u63d0\u73b0");

		// 右边的“第三方提现”是否显示
		if (model.getIs_view_tg() == 1)
		{
			rightTab.setVisibility(View.VISIBLE);
		} else
		{
			rightTab.setVisibility(View.GONE);
		}

		// mTxtTabName is reached directly to set a 16sp size on both tab labels.
		leftTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		rightTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		leftTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		rightTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		leftTab.setmTextColorSelect(getResources().getColor(R.color.white));
		rightTab.setmTextColorSelect(getResources().getColor(R.color.white));

		// The left tab's selected background depends on whether the right tab is visible; the
		// right tab's selected background is the same either way.
		if (model.getIs_view_tg() == 1)
		{
			leftTab.setmBackgroundImageSelect(R.drawable.layer_blue_left_top_left_bot_corner);
			rightTab.setmBackgroundImageSelect(R.drawable.layer_blue_right_top_right_bot_corner);
		} else
		{
			leftTab.setmBackgroundImageSelect(R.drawable.layer_blue_round);
			rightTab.setmBackgroundImageSelect(R.drawable.layer_blue_right_top_right_bot_corner);
		}
		leftTab.setmBackgroundImageNormal(R.drawable.layer_white_left_top_left_bot_corner_stroke_gray);
		rightTab.setmBackgroundImageNormal(R.drawable.layer_white_right_top_right_bot_corner_stroke_gray);

		// The whole model goes into the extras under "extra_model", but only the right fragment
		// receives them; the left fragment gets null.
		final Bundle extras = new Bundle();
		extras.putSerializable("extra_model", model);

		// 关联Fragment
		tabSwitcher.setItems(new SDSimpleTabView[] { leftTab, rightTab });
		// Index 0 shows the left fragment and the title's right button, and index 1 shows the
		// right fragment and hides that button. The selectItem(0, …) call after this makes the
		// left tab current as soon as the tabs are built.
		tabSwitcher.setListener(new SingleSelector.ItemClickListener()
		{

			@Override
			public void onItemClick(View parent, int index)
			{
				switch (index)
				{
				case 0:
					currentFragment = switchFragment(R.id.fl_content, currentFragment,
					        WithdrawLeftFragment.class, null);
					titleView.setRightVisible(View.VISIBLE);
					break;
				case 1:
					currentFragment = switchFragment(R.id.fl_content, currentFragment,
					        WithdrawRightFragment.class, extras);
					titleView.setRightVisible(View.GONE);
					break;
				}
			}
		});
		// 设置默认选择的fragment
		tabSwitcher.selectItem(0, leftTab, true);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle()
	{
		titleView.setTitle("\u63d0\u73b0");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
		{

			@Override
			public void onLeftBtnClick(View v)
			{
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back,
		        null);
		titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener()
		{

			@Override
			public void onRightBtnClick(View v)
			{
			}
		});
	}

	/**
	 * 请求提现数据
	 */
	public void requestCarryBank()
	{
		RequestModel model = new RequestModel();
		model.putAct("uc_carry_bank");
		model.putUser();
		RequestCallBack callback = new RequestCallBack<String>()
		{

			private Dialog dialog;

			@Override
			public void onStart()
			{
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				UcCarryBankActModel realActModel = JSON.parseObject(responseInfo.result,
				        UcCarryBankActModel.class);

				// Tabs are built only when checkActResult returns false and response_code is 1. In
				// any other case no tab is selected and fl_content stays empty.
				if (!ActResultUtil.checkActResult(realActModel))
				{
					if (realActModel.getResponse_code() == 1)
					{
						setupTabs(realActModel);
					}
				}
			}

			@Override
			public void onFinish()
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		};

		ApiServer.getInstance().post(model, callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only resultCode 1 triggers a reload; Activity.RESULT_OK is -1 and does nothing here.
		// requestCode is ignored, and the reload runs only if the left fragment is current.
		if (resultCode == 1)
		{
			// 结果码为1时刷新左侧页面数据
			if (currentFragment instanceof WithdrawLeftFragment)
			{
				((WithdrawLeftFragment) currentFragment).requestData();
			}
		}
	}
}
