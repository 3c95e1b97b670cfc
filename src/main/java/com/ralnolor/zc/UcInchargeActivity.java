/*
 * Recharge screen. On creation it posts "uc_incharge" while a progress dialog is shown, and builds
 * the tabs only after a reply with response_code 1; a reply with code 0 shows the server's info as
 * a toast instead. setupTabs shows the right tab only when is_view_tg is 1, styles both tabs, and
 * wires a SingleSelector that swaps UcInchargeLeftFragment or UcInchargeRightFragment into
 * fl_content. The right fragment also receives the whole reply model as "extra_model".
 */
package com.ralnolor.zc;

import android.app.Dialog;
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
import com.ralnolor.zc.fragment.UcInchargeLeftFragment;
import com.ralnolor.zc.fragment.UcInchargeRightFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Uc_InchargeActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.SingleSelector;
import com.ralnolor.zc.util.ToastUtils;

public class UcInchargeActivity extends BaseActivity
{

	@ViewInject(R.id.title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.ll_tabs)
	private LinearLayout tabsLayout;
	@ViewInject(R.id.tab_left)
	private SDSimpleTabView leftTab;
	@ViewInject(R.id.tab_right)
	private SDSimpleTabView rightTab;
	private Fragment currentFragment;
	private SingleSelector tabSwitcher = new SingleSelector();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_incharge);

		ViewUtils.inject(this);
		initViews();
	}

	private void initViews()
	{
		setupTitle();
		loadInchargeInfo();
	}

	private void setupTitle()
	{
		titleView.setTitle("充值");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
		{
			@Override
			public void onLeftBtnClick(View v)
			{
				// The caller receives result code 1 here, not RESULT_OK, which is -1.
				setResult(1);
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);

	}

	private void loadInchargeInfo()
	{

		RequestModel model = new RequestModel();
		model.putUser();
		model.putAct("uc_incharge");

		RequestCallBack<String> handler = new RequestCallBack<String>()
		{
			// Each request keeps its own dialog, so onFinish dismisses exactly the one its onStart
			// showed. The null check covers onFinish running without onStart.
			private Dialog dialog;

			@Override
			public void onStart()
			{
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response)
			{
			
				Uc_InchargeActModel actModel = JSON.parseObject(response.result, Uc_InchargeActModel.class);
				if (!ActResultUtil.checkActResult(actModel))
				{
					switch (actModel.getResponse_code())
					{

						// Only codes 0 and 1 are handled; any other code leaves the screen with no
						// tabs and no message.
						case 0:
							ToastUtils.showToast(actModel.getInfo());
							break;
						case 1:
							// Tabs and fragments are created only here, so without a code-1 reply
							// no content fragment is ever shown.
							setupTabs(actModel);
							break;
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
		ApiServer.getInstance().post(model, handler);

	}

	private void setupTabs(Uc_InchargeActModel model)
	{
		leftTab.setTabName("线上支付");
		rightTab.setTabName("第三方托管");
		// When is_view_tg is not 1, the right tab is hidden and the left tab takes the rounded
		// background below, because it stands alone.
		if (model.getIs_view_tg() == 1)
		{
			rightTab.setVisibility(View.VISIBLE);
		} else
		{
			//不让显示
			rightTab.setVisibility(View.GONE);
		}

		rightTab.mTxtTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		leftTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		rightTab.setmTextColorNormal(getResources().getColor(R.color.main_color_blue));
		leftTab.setmTextColorSelect(getResources().getColor(R.color.white));
		rightTab.setmTextColorSelect(getResources().getColor(R.color.white));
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
		
		final Bundle args = new Bundle();
		// The bundle is built once and reused for every switch to the right tab. The left tab gets
		// null arguments.
		args.putSerializable("extra_model", model);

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
						currentFragment = switchFragment(R.id.fl_content, currentFragment, UcInchargeLeftFragment.class, null);
						break;

					case 1:

						currentFragment = switchFragment(R.id.fl_content, currentFragment, UcInchargeRightFragment.class, args);
						break;

					default:
						break;
				}
			}
		});
		// The left tab is always opened first, whether or not the right tab is visible.
		tabSwitcher.selectItem(0, leftTab, true);
	}
}
