/*
 * Loads the user's score from the server and shows it, and offers two rows that open other
 * screens. onCreate injects the views and then runs init, which sets the title, wires the
 * listeners and posts a "uc_center" request. The request's callback shows a progress dialog while
 * it runs and writes the score into scoreText. Taps on either row pass through one shared
 * clickEnabled flag, which ClickDelayThread sets back to true one second later.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 用户积分界面
 */
public class UserScoreActivity extends BaseActivity implements View.OnClickListener
{
	@ViewInject(R.id.act_user_score_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.frag_user_score_show_datial)
	private RelativeLayout showDetailLayout;
	@ViewInject(R.id.credits_exchange_rl)
	private RelativeLayout creditsExchangeLayout;
	@ViewInject(R.id.frag_user_my_score)
	private TextView scoreText;
	
	/**
	 * Read and cleared by onClick on the UI thread and set back to true by ClickDelayThread on its
	 * own thread. One flag serves both rows, so a tap on either row blocks both for a second.
	 */
	private boolean clickEnabled = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_user_score);
		// Must come after setContentView and before init, because the @ViewInject fields stay null
		// until injection runs.
		ViewUtils.inject(this);
		init();
	}

	private void init()
	{
		initTitle();
		setListeners();
		loadScore();
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitle()
	{
		titleView.setTitle("\u79ef\u5206");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(null, R.drawable.icon_back, null);
	}
	
	private void loadScore()
	{
		RequestModel model = new RequestModel();
		model.putAct("uc_center");
		model.putUser();
		// The dialog field carries the progress dialog from onStart to onFinish, so it is
		// dismissed whether the request succeeds or fails.
		RequestCallBack callback = new RequestCallBack<String>() {
			private Dialog dialog;
			
			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UcCenterActModel realActModel = JSON.parseObject(responseInfo.result, UcCenterActModel.class);
				// The score is written only when checkActResult returns false; otherwise scoreText
				// keeps whatever it already shows.
				if (!ActResultUtil.checkActResult(realActModel))
				{
					// Adding "" turns the score into a String whatever type getScore returns.
					ViewHelper.setText2(scoreText, realActModel.getScore()+"");
				}
			}
			
			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		
		ApiServer.getInstance().post(model,callback);
	}
	
	private void setListeners()
	{
		showDetailLayout.setOnClickListener(this);
		creditsExchangeLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.frag_user_score_show_datial:
			if (clickEnabled) {				
				openIntegralDetails();
				clickEnabled = false;
				new ClickDelayThread().start();
			}
			break;
		case R.id.credits_exchange_rl:
			if (clickEnabled) {				
				// Logged-out users are sent to the login screen instead of the shop, and they
				// still use up the one-second gate.
				if (!App.getInstance().isLogin())
				{
				    startActivity(new Intent(this, LoginActivity.class));
				}else
				{
					startActivity(new Intent(this, LevelShopActivity.class)); // 积分商城
				}
				clickEnabled = false;
				new ClickDelayThread().start();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 打开积分明细
	 */
	private void openIntegralDetails()
	{
		startActivity(new Intent(this, IntegralDetailsActivity.class));
	}
	
	/**
	 * 一秒后重新允许点击，防止重复点击
	 */
	private class ClickDelayThread extends Thread
	{
		@Override
		public void run()
		{
			try {
				// Sleeping on its own thread keeps the UI responsive. If the sleep throws, the
				// stack trace is printed and clickEnabled stays false.
				Thread.sleep(1000);
				clickEnabled = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
