/*
 * Shows the logged-in user's funds screen: a title bar and five row views, each of which opens
 * another activity when tapped. In onCreate, initPage sets skipRefresh, configures the rows and
 * posts a uc_center request. That response fills the balance row and stores the raw amount in
 * DealState.dealAmount. The first onResume only clears skipRefresh, so the page is rebuilt and
 * reloaded only on later resumes. Taps go through onClick, which requires login and, after each
 * launch, blocks further taps until a background ClickCooldownThread sets clickable back one
 * second later.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSimpleSetItemView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;

public class MyFinancing extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.act_my_financing_SDTitle)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.ll_my_financing_tixian)
	private SDSimpleSetItemView withdrawItem;
	@ViewInject(R.id.ll_my_financing_bank)
	private SDSimpleSetItemView bankItem;
	@ViewInject(R.id.frag_my_financing_shouzhi)
	private SDSimpleSetItemView balanceItem;
	@ViewInject(R.id.ll_my_financing_jifeng)
	private SDSimpleSetItemView integralItem;
	@ViewInject(R.id.ll_my_financing_xinyong)
	private SDSimpleSetItemView creditItem;

	/**
	 * Static, so every instance of this screen shares it. initPage sets it and onResume consumes
	 * it, so the resume that directly follows onCreate does not repeat the setup onCreate just
	 * did.
	 */
	private static boolean skipRefresh = false;
	/**
	 * Gates the row taps in onClick. It is false for one second after a launch, then
	 * ClickCooldownThread sets it back to true from a background thread.
	 */
	private boolean clickable = true;

	private double money = 0.00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mIsNeedFinishWhenOffLine = false;
		setContentView(R.layout.act_my_financing);
		// Must run after setContentView, because the @ViewInject fields are looked up in the
		// layout it inflates, and initPage uses those fields right away.
		ViewUtils.inject(this);
		initPage();
	}

	private void initPage() {
		// Set before the setup steps so the onResume that follows creation skips its own refresh.
		skipRefresh = true;
		setupTitle();
		loadBalance();
		setupItems();
		bindClickListeners();
	}

	/**
	 * Returns without a request when there is no local user. Otherwise it posts act uc_center with
	 * the fields added by putUser, and on success writes the formatted money into the balance row.
	 */
	private void loadBalance() {
		if (App.getInstance().getLocalUser() == null) {
			return;
		}
		RequestModel model = new RequestModel();
		model.putAct("uc_center");
		model.putUser();
		RequestCallBack<String> cb = new RequestCallBack<String>() {
			private Dialog progressDialog;
			@Override
			public void onStart() {
				// Kept in the callback instance so onFinish can dismiss the same dialog.
				this.progressDialog =DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				UcCenterActModel actModel = JSON.parseObject(response.result,UcCenterActModel.class);
				// The row shows the server-formatted string in the murk colour, while
				// DealState.dealAmount receives the unformatted getMoney value.
				balanceItem.setmTxtTitleColor(actModel.getMoney_format(), MyFinancing.this.getResources().getColor(R.color.murk));//设置余额账户
				DealState.dealAmount = actModel.getMoney();
			}

			@Override
			public void onFinish() {
				if(this.progressDialog!=null){
					this.progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, cb);
	}

	/**
	 * All five rows route to this activity's onClick, which dispatches by view id.
	 */
	private void bindClickListeners() {
		integralItem.setOnClickListener(this);
		creditItem.setOnClickListener(this);
		withdrawItem.setOnClickListener(this);
		balanceItem.setOnClickListener(this);
		bankItem.setOnClickListener(this);
	}

	/**
	 * Gives each row an icon, title text, right arrow and background. The withdraw and bank rows
	 * also get a side label drawn with layer_blue_round, with four sizes of 15, 5, 15 and 5 dp
	 * converted to pixels by DensityUtil.
	 */
	private void setupItems() {
		balanceItem.setTitleImage(R.drawable.grzx1_cz2x);
		balanceItem.setTitleText("账户余额");
		balanceItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		balanceItem.setBackgroundImage(R.drawable.selector_single_item_middle);

		withdrawItem.setTitleImage(R.drawable.grzx1_szmx2x);
		withdrawItem.setTitleText("提现");
		withdrawItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		withdrawItem.setBackgroundImage(R.drawable.selector_single_item_middle);
		withdrawItem.setmTxtTitleNumber("提现",
				getResources().getColor(R.color.murk),
				R.drawable.layer_blue_round,
				DensityUtil.dp2px(this, 15.0F),
				DensityUtil.dp2px(this, 5.0F),
				DensityUtil.dp2px(this, 15.0F),
				DensityUtil.dp2px(this, 5.0F),
				new OnClickListener() {
					// This listener belongs to the side label and opens WithdrawActivity; a tap on
					// the row itself goes through onClick and opens PresentRecordActivity instead.
					@Override
					public void onClick(View v) {
						Intent i = new Intent(MyFinancing.this,
								WithdrawActivity.class);
						startActivity(i);
					}
				});

		bankItem.setTitleImage(R.drawable.grzx1_bank);
		bankItem.setTitleText("银行卡");
		bankItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		bankItem.setBackgroundImage(R.drawable.selector_single_item_middle);
		bankItem.setmTxtTitleNumber("银行卡",
				getResources().getColor(R.color.murk),
				R.drawable.layer_blue_round,
				DensityUtil.dp2px(this, 15.0F),
				DensityUtil.dp2px(this, 5.0F),
				DensityUtil.dp2px(this, 15.0F),
				DensityUtil.dp2px(this, 5.0F),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

		integralItem.setTitleImage(R.drawable.grzx1_jfmx2x);
		integralItem.setTitleText("积分明细");
		integralItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		integralItem.setBackgroundImage(R.drawable.selector_single_item_middle);

		creditItem.setTitleImage(R.drawable.grzx1_xymx2x);
		creditItem.setTitleText("信用明细");
		creditItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		creditItem.setBackgroundImage(R.drawable.selector_single_item_middle);
	}

	private void setupTitle() {
		titleView.setTitle("我的资金");
		// The left area of the title bar closes this screen.
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				MyFinancing.this.finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.xq_back_white2x, null);
	}

	@Override
	public void onClick(View v) {
		// 检测是否已登录
		if (!checkLogin()) {
			// checkLogin has already started LoginActivity here, so the tap is dropped rather than
			// queued.
			return;
		}
		// Each case launches only while clickable is true, then clears it and starts a one-second
		// cooldown thread, so two taps within a second open a single screen.
		switch (v.getId()) {
		case R.id.frag_my_financing_shouzhi: // 余额账户
			if (clickable) {
				openRechargeLog();
				clickable = false;
				new ClickCooldownThread().start();
			}
			break;
		case R.id.ll_my_financing_bank: // 银行卡
			if (clickable) {
				 // The bank row starts WrithdrawBankManager directly instead of going through a
				 // helper method.
				 Intent i = new Intent(MyFinancing.this,
						 WrithdrawBankManager.class);
				 startActivity(i);
				clickable = false;
				new ClickCooldownThread().start();
			}
			break;
		case R.id.ll_my_financing_tixian: // 提现
			if (clickable) {
				 openPresentRecord();
				clickable = false;
				new ClickCooldownThread().start();
			}
			break;
		case R.id.ll_my_financing_jifeng: // 积分明细
			if (clickable) {
				openIntegralDetails();
				clickable = false;
				new ClickCooldownThread().start();
			}
			break;
		case R.id.ll_my_financing_xinyong: // 信用明细
			if (clickable) {
				openCreditDetails();
				clickable = false;
				new ClickCooldownThread().start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开信用明细列表
	 */
	private void openCreditDetails() {
		// Checks the same clickable flag itself, so it also respects the cooldown when called
		// outside onClick.
		if (clickable) {
			Intent i = new Intent(this, CreditDetailsActivity.class);
			this.startActivity(i);

			clickable = false;
			new ClickCooldownThread().start();
		}
	}

	/**
	 * 打开积分明细
	 */
	private void openIntegralDetails() {
		// Unlike the other open methods, this one has no clickable check; onClick applies the
		// check before calling it.
		Intent i = new Intent(this, com.ralnolor.zc.IntegralDetailsActivity.class);
		this.startActivity(i);
	}

	/**
	 * 打开余额账户列表
	 */
	private void openRechargeLog() {
		if (clickable) {
			Intent i = new Intent(this, RechargeLogActivity.class);
			this.startActivity(i);

			clickable = false;
			new ClickCooldownThread().start();
		}
	}

	/**
	 * 打开提现记录列表
	 */
	private void openPresentRecord() {
		if (clickable) {
			Intent i = new Intent(this, PresentRecordActivity.class);
			this.startActivity(i);

			clickable = false;
			new ClickCooldownThread().start();
		}
	}

	/**
	 * 打开充值记录列表
	 */
	private void openRechargeRecord() {
		if (clickable) {
			Intent i = new Intent(this, RechargeRecordActivity.class);
			this.startActivity(i);

			clickable = false;
			new ClickCooldownThread().start();
		}
	}

	/**
	 * 检测是否已登录
	 */
	private boolean checkLogin() {
		// When not logged in, it starts LoginActivity and returns false, so onClick stops before
		// dispatching the tap.
		if (!App.getInstance().isLogin()) {
			Intent i = new Intent(this, LoginActivity.class);
			this.startActivity(i);
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the resume right after onCreate sees true. On later resumes, such as returning from
		// a screen opened here, initPage runs again, sets the flag to true and posts a balance
		// request. The flag is cleared again right after, so the next resume also refreshes.
		if (skipRefresh) {
			skipRefresh = false;
		} else {
			initPage();
			skipRefresh = false;
			loadBalance();
		}
	}

	/**
	 * Sleeps one second off the main thread, then sets clickable back to true. If sleep throws,
	 * the reset is skipped and only the stack trace is printed.
	 */
	private class ClickCooldownThread extends Thread {
		public void run() {
			try {
				Thread.sleep(1000);
				MyFinancing.this.clickable = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
