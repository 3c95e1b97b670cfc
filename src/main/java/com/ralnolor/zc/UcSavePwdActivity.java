/*
 * Change-password screen: the user types the old and new passwords, and a click on submit checks
 * them locally before sending the new one. validateInput hashes both inputs with md5 after
 * appending a fixed suffix. It rejects empty, identical, or wrong-old-password input, checking the
 * old password against the stored user's user_pwd, and stores the hashes in fields. submitPassword
 * must run after validateInput, since it reads newPwdHashed from that step and posts it as both
 * user_pwd and confirm_user_pwd under the uc_save_pwd act. On response code 1 it shows a toast,
 * opens the login screen and closes this one.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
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
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.CryptoUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

public class UcSavePwdActivity extends BaseActivity implements View.OnClickListener 
{
	@ViewInject(R.id.act_resetPassword_title) private SDSpecialTitleView titleView;
	@ViewInject(R.id.actPassword_edt_oldPassword) private ClearEditText oldPwdEdit;
	@ViewInject(R.id.actPassword_edt_newPassword1) private ClearEditText newPwdEdit;
	@ViewInject(R.id.actPassword_btn_submit) private Button submitButton;

	private String oldPwdText;
	private String newPwdText;
	private String tempPwd;
	/**
	 * Filled by validateInput; compared against the locally stored user_pwd rather than sent to
	 * the server.
	 */
	private String oldPwdHashed;
	/**
	 * Null until validateInput runs; submitPassword sends whatever this holds.
	 */
	private String newPwdHashed = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_uc_save_pwd);
		ViewUtils.inject(this); 
		init();
	}

	private void init() 
	{
		bindClick();
		initTitle();
		addPwdWatchers();
	}

	private void addPwdWatchers() 
	{
		oldPwdEdit.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Each watcher checks only its own field, so the button background follows
				// whichever field was edited last. Only the background changes; the click listener
				// stays attached, and validateInput is what actually blocks empty input.
				if (TextUtils.isEmpty(oldPwdEdit.getText().toString())) 
				{
					submitButton.setBackgroundResource(R.drawable.icon_buttom_327dis);
				} 
				else 
				{
					submitButton.setBackgroundResource(R.drawable.selector_btn_bg);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});

		newPwdEdit.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,	int count) 
			{
				if (TextUtils.isEmpty(newPwdEdit.getText().toString())) 
				{
					submitButton.setBackgroundResource(R.drawable.icon_buttom_327dis);
				}
				else
				{
					submitButton.setBackgroundResource(R.drawable.selector_btn_bg);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		});

	}

	private void bindClick()
	{
		submitButton.setOnClickListener(UcSavePwdActivity.this);
	}

	private void initTitle() 
	{
		titleView.setTitle("修改密码");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() 
		{
			@Override
			public void onLeftBtnClick(View v) 
			{
				// Sets result code 1 before closing, so a caller that started this screen for a
				// result can react to the back button.
				setResult(1);
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),R.drawable.icon_back, null);
	}

	
	private void submitPassword() 
	{
		RequestModel model = new RequestModel();
		model.putAct("uc_save_pwd");
		model.putUser();
		model.put("user_pwd", newPwdHashed);  
		model.put("confirm_user_pwd", newPwdHashed); 
		

		RequestCallBack callback = new RequestCallBack<String>()
		{
			private Dialog progressDialog;
			
			@Override
			public void onStart()
			{
				// The progress dialog shown here is dismissed in onFinish, which checks for null
				// in case onStart did not run.
				progressDialog = DialogUtil.showProgressDialog("");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> resp)
			{
				BaseActModel model = JSON.parseObject(resp.result, BaseActModel.class);
				if(!ActResultUtil.checkActResult(model))
				{
					switch (model.getResponse_code())
					{
					// Only response code 1 counts as success; other codes leave the user on this
					// screen without a message from this callback.
					case 1:
						ToastUtils.showToast("密码修改成功");
						startActivity(new Intent(UcSavePwdActivity.this, LoginActivity.class));
						finish();
						break;
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				ActApi.loadUcCenter(null);
			}

			@Override
			public void onFinish()
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, callback);

	}

	
	private void submitIfValid()
	{
		// Submission happens only when every local check passes; validateInput also fills the
		// hashed fields that submitPassword sends.
		if(validateInput())
		{
			submitPassword();
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.actPassword_btn_submit:
			submitIfValid();
			break;
		}
	}

	private boolean validateInput()
	{
		
		boolean is_validate = false ;
		UcCenterActModel model = App.getInstance().getLocalUser();

		// With no local user, nothing is checked and the method returns false.
		if(model != null)
		{

			oldPwdText = oldPwdEdit.getText().toString();
			newPwdText = newPwdEdit.getText().toString();
			// Both hashes are computed before the emptiness checks, so an empty field still gets a
			// hash; the checks below then stop it.
			oldPwdHashed = CryptoUtil.md5(oldPwdText + "YOUR_PASSWORD_SALT");
			newPwdHashed = CryptoUtil.md5(newPwdText + "YOUR_PASSWORD_SALT");
			
			// Checks run in order and stop at the first failure: empty old, empty new, old equal
			// to new (compared as plain text), then the hashed old password against the stored
			// one. For example, old "abc" and new "abc" stop at the third check with a toast.
			if (TextUtils.isEmpty(oldPwdText)) 
			{
				DensityUtil.showInputError(this, oldPwdEdit, null);
				DensityUtil.showSoftInput(this, oldPwdEdit, true);
			}
			else if (TextUtils.isEmpty(newPwdText)) 
			{
				DensityUtil.showInputError(this, newPwdEdit, null);
				DensityUtil.showSoftInput(this, newPwdEdit, true);
			}
			else if(newPwdText.equals(oldPwdText))
			{
				ToastUtils.showToast("旧密码和新密码输入不能一致");
			}
			else if (!(oldPwdHashed.equals(model.getUser_pwd())))
			{
				ToastUtils.showToast("旧密码输入错误");
			}
			else 
			{
				is_validate = true;
			}
		}
		
		return is_validate;
	}
}
