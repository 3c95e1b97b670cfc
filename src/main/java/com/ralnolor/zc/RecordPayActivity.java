/*
 * Pays a recharge notice whose id, with a display amount under "recordMoney", arrives in the
 * intent. If the id is present, a record_pay request fetches the payment methods. They are built
 * into a RadioGroup inside payWayLayout, where each button's view id is the payment id. Submitting
 * posts record_go_pay with the checked button's id. Response code 1 opens the returned pay_wap URL
 * in ProjectDetailWebviewActivity with request code 1, and a result of 1 from that screen reloads
 * the payment list. paymentRadioGroup is the shared state: it is null until a non-empty list has
 * been shown.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RecordPayActPayment_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.RecordPayActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.util.ToastUtils;

import java.util.List;

/***
 * 支付充值界面
 *<br>
 ***/
public class RecordPayActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent key for the notice id. Without it the screen only shows an error toast and sends no
	 * request.
	 */
	public static final String EXTRA_NOTICE_ID = "extra_notice_id";

	private String noticeId;
	private String recordMoney;
	
	@ViewInject(R.id.act_record_pay_title)
	private SDSpecialTitleView titleView = null;
	@ViewInject(R.id.act_record_pay_ll_payway)
	private LinearLayout payWayLayout = null;
	@ViewInject(R.id.act_record_pay_btn_submit)
	private Button submitButton = null;
	
	private RadioGroup paymentRadioGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_record_pay);
		
		ViewUtils.inject(this);
		
		initViews();
		
	}
	
	private void initViews() 
	{
		// This must run before setupTitle, because the submit button label is built from
		// recordMoney. The payment list request it starts finishes later and asynchronously.
		loadNoticeExtras();
		setupTitle();
		bindSubmitClick();
	}
	
	private void loadNoticeExtras()
	{
		if(getIntent().hasExtra(EXTRA_NOTICE_ID))
		{
			noticeId = getIntent().getStringExtra(EXTRA_NOTICE_ID);
			recordMoney = getIntent().getStringExtra("recordMoney");
			
			requestPaymentList();
		}
		else 
		{
			ToastUtils.showToast("支付id错误!");
		}
	}
	
	private void setupTitle()
	{
		titleView.setTitle("充值");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener(){
			@Override
			public void onLeftBtnClick(View v) {finish();}});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),R.drawable.icon_back,null);
		
		submitButton.setText("确认支付("+recordMoney+")");
	}
	
	private void bindSubmitClick()
	{
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.act_record_pay_btn_submit:
			submitPayment();
			break;

		default:
			break;
		}
		
	}
	
	private void submitPayment()
	{
		if(!isPaymentSelected())
			return;
		
		requestGoPay();
		
	}
	
	/**
	 * This only checks that a group exists. If no button is checked, getCheckedRadioButtonId gives
	 * -1 and that value is sent as the payment.
	 */
	private boolean isPaymentSelected()
	{
		if(paymentRadioGroup==null)
		{
			ToastUtils.showToast("亲!怎么后台没配置支付方式呢!");
			return false;
		}
		
		return true;
	}
	
	private void requestPaymentList()
	{
		RequestModel model = new RequestModel();
		
		model.putUser();
		model.put("act", "record_pay");
		
		model.put("notice_id", noticeId);
		
		RequestCallBack callback = new RequestCallBack<String>() 
		{
			private Dialog loadingDialog = null;
			
			@Override
			public void onStart() {
				loadingDialog = DialogUtil.showProgressDialog("");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) 
			{
				RecordPayActModel model  = JSON.parseObject(response.result, RecordPayActModel.class);
				
				// When checkActResult returns true, the response is not handled any further.
				if(ActResultUtil.checkActResult(model))
					return;
				
				// Only code 1 rebuilds the list; any other code leaves the previous radio group as
				// it was.
				if(model.getResponse_code()==1)
				{
					showPaymentList(model.getPayment_list());
				}
			}
			@Override
			public void onFinish() {
				if(loadingDialog!=null)
				{
					loadingDialog.dismiss();
				}
			}
		};
		
		ApiServer.getInstance().post(model, callback);	
	}
	
	private void showPaymentList(List<RecordPayActPayment_listModel> paymentList)
	{
		// Clearing first makes a reload from onActivityResult replace the list instead of
		// appending to it. Resetting the group to null makes an empty list leave submit refusing
		// to pay.
		payWayLayout.removeAllViews();
		paymentRadioGroup = null;
		if (paymentList.size() > 0) 
		{
			paymentRadioGroup = new RadioGroup(this);
			
			for (int i = 0; i < paymentList.size(); i++) 
			{
				RadioButton paymentButton = new RadioButton(this);
				paymentButton.setText(paymentList.get(i).getName());
				paymentButton.setTextColor(Color.parseColor("#000000"));
				// The view id doubles as the payment id that requestGoPay later sends. For
				// example, a payment id of "5" becomes view id 5 and is posted as payment=5.
				paymentButton.setId(ParseUtils.parseIntOr(paymentList.get(i).getId(), 0));
				paymentRadioGroup.addView(paymentButton);
			}
			payWayLayout.addView(paymentRadioGroup);
		}
	}
	
	private void requestGoPay()
	{
		RequestModel model = new RequestModel();
		
		model.putUser();
		model.put("act", "record_go_pay");
		model.put("notice_id", noticeId);
		model.put("payment", paymentRadioGroup.getCheckedRadioButtonId());
		
		RequestCallBack callback = new RequestCallBack<String>() 
		{
			private Dialog loadingDialog = null;
			
			@Override
			public void onStart() {
				loadingDialog = DialogUtil.showProgressDialog("");
			}

			public ResponseInfo<String> returnResponse(ResponseInfo<String> response) {
				return response;
			}
			
			@Override
			public Object onSuccessBackground(ResponseInfo response) {
				return returnResponse(response);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) 
			{
				BaseActModel model  = JSON.parseObject(response.result, BaseActModel.class);
				
				if(ActResultUtil.checkActResult(model))
					return;
				
				switch (model.getResponse_code()) 
				{
				case 1:
					Intent intent = new Intent(RecordPayActivity.this, ProjectDetailWebviewActivity.class);					
					// The same body is parsed a second time as a plain JSONObject to read pay_wap,
					// which goes to the web view as extra_url.
					JSONObject jo = JSON.parseObject(response.result);
					String payWap = jo.getString("pay_wap");
					intent.putExtra("extra_url", payWap);
					// Request code 1 matches the check in onActivityResult, so returning from the
					// payment page can trigger a reload.
					startActivityForResult(intent, 1);
					break;
				default:
					// Any code other than 1, including a reply to payment -1, shows a toast asking
					// the user to choose a payment method.
					ToastUtils.showToast("亲，请选择支付方式！");
				}			
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			
			@Override
			public void onCancelled() {}
			
			@Override
			public void onFinish() {
				loadingDialog.dismiss();
			}
		};
		
		ApiServer.getInstance().post(model, callback);	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Both the request code and the result code must be 1. The payment list is then fetched
		// again and the radio group is rebuilt from scratch.
		if(requestCode == 1 && resultCode ==1)
		{
			requestPaymentList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
