/*
 * Drives a password reset by mobile number: the user asks for a code, then enters the code and a
 * new password twice, and submits. The send-code button runs checkMobile and then sendResetCode,
 * which posts a send_reset_pwd_code request and starts the button's countdown when the response
 * code is 1. The submit button runs checkResetForm, which copies every field into the instance
 * fields and hashes both passwords; submitReset then posts those copies as save_reset_pwd and
 * closes the screen when the response code is 1. The text watchers only change the submit button's
 * background and never decide whether a submit happens.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSendValidateButton;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.CryptoUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

public class SaveResetPwdActivity extends BaseActivity implements View.OnClickListener
{

	@ViewInject(R.id.act_save_reset_pwd_et_mobile)
	private ClearEditText mobileEdit = null;

	@ViewInject(R.id.act_save_reset_pwd_et_mobile_code)
	private ClearEditText mobileCodeEdit = null;

	@ViewInject(R.id.act_save_reset_pwd_et_user_pwd)
	private ClearEditText userPwdEdit = null;
	
	@ViewInject(R.id.act_save_reset_pwd_btn_send_mobile_code)
	private SDSendValidateButton sendMobileCodeButton = null;

	@ViewInject(R.id.act_save_reset_pwd_et_user_pwd_confirm)
	private ClearEditText userPwdConfirmEdit = null;

	@ViewInject(R.id.act_save_reset_pwd_btn_submit)
	private Button submitButton = null;
	
	@ViewInject(R.id.reset_finish_btn)
	private Button resetFinishButton;
	
	/**
	 * Filled from the edit boxes by checkMobile and checkResetForm. The requests send these copies
	 * rather than the live text, so a check has to run right before each request.
	 */
	private String mobile = null;
	private String userPwd = null;
	private String userPwdConfirm = null;
	private String mobileCode = null;

	/**
	 * 加密后的密码
	 */
	private String encryptedPwd = null;
	/**
	 * 加密后的确认密码
	 */
	private String encryptedPwdConfirm = null;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_save_reset_pwd_two);
		// Binds the @ViewInject annotated fields to their views. It must run after setContentView and
		// before initAll, because initAll uses those fields straight away.
		ViewUtils.inject(this);
		
		initAll();
	}


	private void initAll()
	{
		bindClicks();
		bindTextWatchers();
		bindSendButton();
	}

	private void bindTextWatchers()
	{
		// Each of the three watchers reads only its own field, so the submit background follows
		// whichever field changed last. For example, clearing the code box sets the empty-state
		// background even when the mobile and password boxes are filled. The confirm box has no
		// watcher. The background never blocks a tap, because checkResetForm does the real gating.
		mobileEdit.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String phone = mobileEdit.getText().toString();
				if (TextUtils.isEmpty(phone))
				{
					submitButton.setBackgroundResource(R.drawable.denglu_button_bukedian);
				}
				else {
					submitButton.setBackgroundResource(R.drawable.selector_login_btn_bg);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
		mobileCodeEdit.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String code = mobileCodeEdit.getText().toString();
				if (TextUtils.isEmpty(code))
				{
					submitButton.setBackgroundResource(R.drawable.denglu_button_bukedian);
				}
				else {
					submitButton.setBackgroundResource(R.drawable.selector_login_btn_bg);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
		
		userPwdEdit.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String pwd = userPwdEdit.getText().toString();
				if (TextUtils.isEmpty(pwd))
				{
					submitButton.setBackgroundResource(R.drawable.denglu_button_bukedian);
				}else {
					submitButton.setBackgroundResource(R.drawable.selector_login_btn_bg);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
	}

	private void bindClicks()
	{
		submitButton.setOnClickListener(this);
		// Closes the screen without sending anything.
		resetFinishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SaveResetPwdActivity.this.finish();
				
			}
		});
	}
	
	private void bindSendButton()
	{
		// onTick is left empty. Only the button's own click hook matters here, and it validates
		// the number before any request goes out.
		sendMobileCodeButton.setmListener(new SDSendValidateButton.SDSendValidateButtonListener()
		{
			@Override
			public void onTick()
			{
			}

			@Override
			public void onClickSendValidateButton()
			{
				validateAndSendCode();
			}
		});
	}

	protected void validateAndSendCode()
	{
		if (checkMobile())
		{
			sendResetCode();
		}
	}

	/**
	 * 验证手机
	 */
	private boolean checkMobile() {
		// Stores the trimmed-free text in mobile for sendResetCode to send. Only the length is
		// checked, and it must be exactly 11 characters, so a 10-digit entry gets the length
		// message. Letters are not rejected. On either failure the soft keyboard is reopened on
		// the mobile box.
		boolean res = false;
		mobile = mobileEdit.getText().toString();
		if (TextUtils.isEmpty(mobile))
		{
			ToastUtils.showToast(getResources().getString(R.string.mobile_null));
			DensityUtil.showSoftInput(this, mobileEdit, true);
		}else if (mobile.length()!=11) {
			ToastUtils.showToast(getResources().getString(R.string.mobile_lenth_error));
			DensityUtil.showSoftInput(this, mobileEdit, true);
		}else {
			res = true;
		}
		return res;
	}


	private void submitReset()
	{
		if (checkResetForm())
		{
			// The mobile, code and hashed passwords come from the fields that checkResetForm has
			// just refreshed.
			RequestModel model = new RequestModel();
			model.put("act", "save_reset_pwd");
			model.put("mobile", mobile);
			model.put("mobile_code", mobileCode);
			model.put("user_pwd", encryptedPwd);
			model.put("user_pwd_confirm", encryptedPwdConfirm);
			RequestCallBack responseCallback = new RequestCallBack<String>() {
				private Dialog progressDialog = null;

				@Override
				public Object onSuccessBackground(ResponseInfo t) {
					// Returns the response unchanged, so onSuccess receives the raw ResponseInfo
					// whose result holds the body string.
					return toResponse(t);
				}

				@Override
				public void onStart() {
					// The dialog opened here is closed in onFinish, which runs after either
					// onSuccess or onFailure.
					progressDialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onCancelled() {
				
				}

				public ResponseInfo<String> toResponse(ResponseInfo<String> t) {
					return t;
				}

				@Override
				public void onSuccess(ResponseInfo<String> t) {
					String content = t.result;
					BaseActModel model = JSON.parseObject(content,  BaseActModel.class);
					// Acts only when ActResultUtil.checkActResult returns false. In that case a
					// non-empty server info message is toasted, and response_code 1 closes the
					// screen. Any other code leaves the form open so the user can try again.
					if (!ActResultUtil.checkActResult(model)) {
						if (!TextUtils.isEmpty(model.getInfo())) {
							ToastUtils.showToast(model.getInfo());
						}
						switch (model.getResponse_code()) {
						case 1:
							finish();
							break;

						default:
							break;
						}
					}
				}

				@Override
				public void onFailure(
						HttpException cause,
						String t) {
					// A transport-level failure only shows a toast. The entered values stay in
					// place for a retry.
					ToastUtils.showToast("重置密码失败，请重试");
				}

				@Override
				public void onFinish() {
					progressDialog.dismiss();
				}
			};
			ApiServer.getInstance().post(model, responseCallback);
		}
	}

	private void sendResetCode() {
		RequestModel model = new RequestModel();
		model.put("act", "send_reset_pwd_code");
		model.put("mobile", mobile);
		RequestCallBack responseCallback = new RequestCallBack<String>() {
			private Dialog progressDialog = null;

			@Override
			public Object onSuccessBackground(ResponseInfo t) {
				return toResponse(t);
			}

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onCancelled() {
			
			}

			public ResponseInfo<String> toResponse(ResponseInfo<String> t) {
				return t;
			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				String content = t.result;
				BaseActModel model = JSON.parseObject(content,  BaseActModel.class);
				if (!ActResultUtil.checkActResult(model)) {
					switch (model.getResponse_code()) {
					case 1:
						// The countdown starts only on response_code 1, so a rejected send leaves
						// the button ready to tap again.
						sendMobileCodeButton.startTickWork();
						break;

					default:
						break;
					}
				}
			}

			@Override
			public void onFailure(
					HttpException cause,
					String t) {
				ToastUtils.showToast("验证码发送失败，请重试");
			}

			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}
		};
		ApiServer.getInstance().post(model, responseCallback);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		// Only the submit button is routed through here. The finish button and the send-code
		// button have their own listeners.
		switch (v.getId())
		{
		case R.id.act_save_reset_pwd_btn_submit:
			submitReset();
			break;
		}
	}

	private boolean checkResetForm()
	{
		boolean res = false;
		mobile = mobileEdit.getText().toString();
		mobileCode = mobileCodeEdit.getText().toString();
		userPwd = userPwdEdit.getText().toString();
		userPwdConfirm = userPwdConfirmEdit.getText().toString();
		
		// Both hashes are computed before any check, with the same suffix appended to each.
		// Identical typed passwords therefore give identical digests, which lets the mismatch test
		// below compare digests instead of plain text.
		encryptedPwd = CryptoUtil.md5(userPwd + "YOUR_PASSWORD_SALT");
		encryptedPwdConfirm = CryptoUtil.md5(userPwdConfirm + "YOUR_PASSWORD_SALT");
		// The checks run top to bottom and stop at the first failure. That field gets the error
		// and the soft keyboard. For example, with an 11-character mobile and an empty code, only
		// the code box is flagged.
		if (TextUtils.isEmpty(mobile))
		{
			DensityUtil.showInputError(this, mobileEdit, null);
			DensityUtil.showSoftInput(this, mobileEdit, true);
		}else if (mobile.length()!=11) {
			DensityUtil.showInputError(this, mobileEdit, getResources().getString(R.string.mobile_lenth_error));
			DensityUtil.showSoftInput(this, mobileEdit, true);
		} else if (TextUtils.isEmpty(mobileCode))
		{
			DensityUtil.showInputError(this, mobileCodeEdit, null);
			DensityUtil.showSoftInput(this, mobileCodeEdit, true);
		}
		else if (TextUtils.isEmpty(userPwd))
		{
			DensityUtil.showInputError(this, userPwdEdit, null);
			DensityUtil.showSoftInput(this, userPwdEdit, true);

		}
		else if (TextUtils.isEmpty(userPwdConfirm))
		{
			DensityUtil.showInputError(this, userPwdConfirmEdit, null);
			DensityUtil.showSoftInput(this, userPwdConfirmEdit, true);

		}
		else if (!encryptedPwd.equals(encryptedPwdConfirm))
		{
			// A mismatch is reported on the first password box, not the confirm box.
			DensityUtil.showInputError(this, userPwdEdit, "两次输入密码不一致");
			DensityUtil.showSoftInput(this, userPwdEdit, true);
		}
		else
		{
			res = true;
		}
		return res;

	}

}
