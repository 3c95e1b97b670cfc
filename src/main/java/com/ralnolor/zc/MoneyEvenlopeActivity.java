/*
 * Shows the new-user gift screen. On open it asks "cash_coupon"/"issue_get_coupon" for the gift
 * state, lets the user claim the gift through "issue_coupon", and once the gift is claimed offers
 * a button to CashVoucherActivity. Both buttons share one clickEnabled flag, which each accepted
 * click clears and a CooldownThread restores after about one second, so repeat taps in that second
 * are ignored. The two requests read response codes the opposite way round: code 0 from the state
 * query and code 1 from the claim both switch the screen to the claimed layout.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;

/**
 * 新手礼包界面
 */
public class MoneyEvenlopeActivity extends BaseActivity implements View.OnClickListener
{
	// 标题
	@ViewInject(R.id.act_money_evenlope_SDTitle)
	private SDSpecialTitleView titleView;

	@ViewInject(R.id.act_money_button)
	private Button receiveButton;
	
	@ViewInject(R.id.new_user_gift_tv)
	private TextView  giftText;
	@ViewInject(R.id.watch_use_cash_button)
	private Button  useCashButton;
	
	/**
	 * Shared by both buttons, so a tap on either one blocks the other for the cooldown too.
	 */
	private boolean clickEnabled = true;//暴力点击
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_money_evenlope);
		ViewUtils.inject(this);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init()
	{
		initTitle();
		initListener();
		// Runs after initListener, so the buttons are clickable while the state query is still
		// pending.
		initData();
	}

	private void initData()
	{
		RequestModel reqModel = new RequestModel();
		reqModel.putActAndAct_2("cash_coupon", "issue_get_coupon");
		reqModel.putUser();
		RequestCallBack<String> responseCallback = new RequestCallBack<String>()
		{
			private Dialog progressDialog;
			@Override
			public void onStart()
			{
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp)
			{
				String jsonString = resp.result;
				BaseActModel actModel=JSON.parseObject(jsonString, BaseActModel.class);
				if (!ActResultUtil.checkActResult(actModel))
				{
					// Code 0 shows the claimed text, reveals the use-cash button and hides the
					// claim button. Code 1 styles the claim button as claimable. Any other code
					// leaves the layout unchanged.
					switch (actModel.getResponse_code())
					{
					case 0:
						giftText.setText("您的20元新手礼包已成功领取！");
						useCashButton.setVisibility(View.VISIBLE);
						receiveButton.setVisibility(View.GONE);
						break;
					case 1:
						receiveButton.setBackgroundResource(R.drawable.xinshouli_dianjilingqu);
						receiveButton.setText("点击领取");
						receiveButton.setTextColor(Color.parseColor("#ff0000"));
						break;
					default:
						break;
					}
				}
				
			}

			@Override
			public void onFinish()
			{
				if(progressDialog!=null)
				{
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(reqModel, responseCallback);
	}

	private void initListener()
	{
		receiveButton.setOnClickListener(this);
		useCashButton.setOnClickListener(this);
	}

	private void initTitle()
	{
		titleView.setTitle("新手礼包");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
		{

			@Override
			public void onLeftBtnClick(View v)
			{
				finish();
			}
		});
		titleView.setLeftButton(null, R.drawable.icon_back, null);
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		case R.id.act_money_button:
			// The flag is cleared right after the request is posted, and the thread restores it
			// about 1000 ms later.
			if (clickEnabled) {
				onReceiveRedPacket();
				clickEnabled = false;
				CooldownThread coolDownThread = new CooldownThread();
				coolDownThread.start();
			}
			break;
		// Follows the same cooldown pattern, so a double tap opens CashVoucherActivity only once.
		case R.id.watch_use_cash_button://CashVoucherActivity
			if (clickEnabled) {
				Intent intent =  new Intent(MoneyEvenlopeActivity.this, CashVoucherActivity.class);
				this.startActivity(intent);
				clickEnabled = false;
				CooldownThread coolDownThread = new CooldownThread();
				coolDownThread.start();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击领取红包
	 */
	private void onReceiveRedPacket()
	{
		// Only delegates, so the click path and the claim request can change separately.
		issueRedPacket();
	}
	
	private void issueRedPacket()
	{
		RequestModel reqModel = new RequestModel();
		reqModel.putActAndAct_2("cash_coupon", "issue_coupon");
		reqModel.putUser();
		RequestCallBack<String> responseCallback = new RequestCallBack<String>()
		{
			private Dialog progressDialog;
			@Override
			public void onStart()
			{
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> resp)
			{
				String jsonString = resp.result;
				BaseActModel actModel = JSON.parseObject(jsonString, BaseActModel.class);
				if (!ActResultUtil.checkActResult(actModel))
				{
					switch (actModel.getResponse_code())
					{
					// Code 1 means the claim succeeded: the server message is shown and the screen
					// moves to the claimed layout. Code 0 keeps the claim button in its claimable
					// style and shows the server's message.
					case 1:
						CustomDialog.alert(actModel.getInfo(), "确定",null);
						giftText.setText("您的20元新手礼包已成功领取！");
						useCashButton.setVisibility(View.VISIBLE);
						receiveButton.setVisibility(View.GONE);
						break;
					case 0:
						receiveButton.setText("点击领取");
						receiveButton.setTextColor(Color.parseColor("#ff0000"));
						receiveButton.setBackgroundResource(R.drawable.xinshouli_dianjilingqu);
						CustomDialog.alert(actModel.getInfo(), "确定",null);
						break;
					default:
						break;
					}
				}
				
			}
			@Override
			public void onFinish()
			{
				if(progressDialog!=null)
				{
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(reqModel, responseCallback);
	}
	/**
	 * Sleeps 1000 ms on a background thread and then re-enables clicks. If the sleep throws, the
	 * trace is printed and clickEnabled stays false.
	 */
	private class CooldownThread extends Thread{
		@Override
		public void run() {
		try {
			Thread.sleep(1000);
			clickEnabled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		}
}
