/*
 * Screen with a single button that claims the new-user coupon. A click posts act cash_coupon with
 * act_2 issue_coupon for the current user while the button spins about its Y axis. A background
 * thread re-enables clicks after about one second. Code 0 shows the server's info in an alert.
 * Code 1 shows it too, and on confirm opens NewEvenlopeActiivty and closes this screen.
 */
package com.ralnolor.zc;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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

/***领取红包界面***/
public class RedEnvelopes extends BaseActivity {

	/***标题***/
	@ViewInject(R.id.act_red_evenlope_SDTitle)
	private SDSpecialTitleView titleView;
	/***领取红包按钮***/
	@ViewInject(R.id.red_envelopes_open_btn)
	private Button openButton;
	
	/***判断可否点击***/
	private boolean openEnabled = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_red_envelopes);
		
		ViewUtils.inject(this);
		initViews();
	}
	
	/***初始化***/
	private void initViews(){
		setupTitle();
		bindOpenClick();
	}
	
	/***绑定点击事件***/
	private void bindOpenClick(){
		
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/***如果可以点击***/
				if (openEnabled){
					requestCoupon();/***请求优惠券***/
					// Clearing the flag right after sending means taps within the next second send
					// nothing. The lock is time-based, so it is not tied to the request finishing.
					openEnabled = false;/***设置不可点击***/
					new CooldownThread().start();
				}
			}
		});
	}
	
	/***请求优惠券***/
	private void requestCoupon(){
		
		RequestModel model = new RequestModel();
		
		model.putActAndAct_2("cash_coupon", "issue_coupon");
		
		model.putUser();
		
		RequestCallBack callback = new RequestCallBack<String>() {

			private ObjectAnimator animator;
			
			@Override
			public void onStart() {
				animator = startRotation();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				
				BaseActModel baseModel = JSON.parseObject(response.result, BaseActModel.class);
				
				if (ActResultUtil.checkActResult(baseModel)){
					return;
				}
				
				switch (baseModel.getResponse_code()) {
				case 0:
					CustomDialog.alert(baseModel.getInfo(), "确定", null);

					break;
					
				case 1:
					CustomDialog.alert(baseModel.getInfo(), "确定", new CustomDialog.OnConfirmListener() {

						@Override
						public void onConfirmListener() {
							startActivity(new Intent(RedEnvelopes.this, NewEvenlopeActiivty.class));
							finish();
						}
					});
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onFinish() {
				if (null != animator){
					// end() jumps the animation to its final value of 360 degrees, which leaves
					// the button in its starting orientation.
					animator.end();
				}
			}
		};
		
		ApiServer.getInstance().post(model, callback);
	}
	
	/***点击后旋转领取按钮***/
	protected ObjectAnimator startRotation() {
		// Rotates from 0 to 360 degrees using the animator's default duration.
		ObjectAnimator animator = ObjectAnimator.ofFloat(openButton, "rotationY", 0, 360);
		animator.start();
		return animator;
	}
	
	/***标题***/
	private void setupTitle(){
		
		
		titleView.setTitle("新手礼");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
		{

			@Override
			public void onLeftBtnClick(View v)
			{
				finish();
			}
		});
		// The back button has no text, only the back icon.
		titleView.setLeftButton(null, R.drawable.icon_back, null);
	}

	/***每点击一次需要休眠1s***/
	private class CooldownThread extends Thread {
		@Override
		public void run() {
			try {
				// Sleeping on this thread keeps the one-second wait off the UI thread. If the
				// sleep is interrupted, the flag stays false and the button stays locked.
				Thread.sleep(1000);
				openEnabled = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
