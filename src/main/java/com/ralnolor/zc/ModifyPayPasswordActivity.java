/*
 * Collects a new pay password, its confirmation, an SMS verification code, a real name and an ID
 * card number, and posts them to the "uc_settings" API to set or change the pay password. onCreate
 * injects the views, and init then wires the submit click, reads the settings model from the
 * intent, titles the screen from it, shows the local user's mobile, and registers the text
 * watchers and the send-code listener. The send-code button calls requestMobileCode, which starts
 * the button countdown only on a success response. Submit runs verify, which fills the text fields
 * and hashed password fields that requestModifyPayPassword then sends; on success the activity
 * returns RESULT_OK and closes.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSendValidateButton;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.model.act.UcSettingsActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.CryptoUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.IdCardValidator;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

public class ModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener
{
	// 标题布局
	@ViewInject(R.id.sdtv_title)
	private SDSpecialTitleView titleView;

	/* 支付密码 */
	@ViewInject(R.id.et_paypassword)
	private ClearEditText payPasswordEdit;
	//确认密码
	@ViewInject(R.id.et_paypassword_confirm)
	private ClearEditText confirmPayPasswordEdit;
	
	/**
	 * Raw input captured by verify on each submit; the hashed forms below are derived from these
	 * two.
	 */
	private String payPasswordText;
	private String confirmPayPasswordText;

	/* 校验码 */
	@ViewInject(R.id.et_mobile_code)
	private ClearEditText mobileCodeEdit;
	@ViewInject(R.id.tv_mobile)
	private TextView mobileText;
	
	/* 真实姓名 */
	@ViewInject(R.id.act_modify_user_name)
	private ClearEditText userNameEdit;
	
	/* 身份证号 */
	@ViewInject(R.id.act_modify_id_care)
	private ClearEditText idCardEdit;

	// 校验按钮
	@ViewInject(R.id.btn_send_email_code)
	private SDSendValidateButton sendCodeButton;

	// 提交按钮
	@ViewInject(R.id.btn_submit)
	private Button submitButton;

	//当前账户设置的实体
	private UcSettingsActModel settingsModel;
	
	/**
	 * Filled by verify and read by requestModifyPayPassword, so verify must run before every
	 * request.
	 */
	private String mobileCode;
	//用户名称,身份证号
	private String userName;
	private String idCard;

	/**
	 * Read once when the instance is built; if it is null, the mobile is not shown and both
	 * requests return without posting anything.
	 */
	private UcCenterActModel userModel = App.getInstance().getLocalUser();
	
	//密码加密后的字符串
	private String encryptedPayPassword;
	/**
	 * Set by verify; requestModifyPayPassword sends these hashes, never the plain text.
	 */
	private String encryptedConfirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_paypassword);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * initRealValues must run before initTitle, because the title is chosen from settingsModel.
	 */
	private void init()
	{
		initListeners();
		initRealValues();
		initTitle();
		initShowMobile();
		//监听文字变化事件
		addTextChangedListener();
		initSendCodeValidate();
	}
	
	/**
	 * Every watcher below recolours the submit button from the emptiness of the pay password field
	 * only, whichever field fired it.
	 */
	private void addTextChangedListener()
	{
		payPasswordEdit.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// An empty pay password shows the disabled-look drawable; any text restores the
				// normal selector. The click listener stays active either way.
				if(TextUtils.isEmpty(payPasswordEdit.getText().toString()))
				{
					submitButton.setBackgroundResource(R.drawable.icon_buttom_327dis);
				}
				else 
				{
					submitButton.setBackgroundResource(R.drawable.selector_btn_bg);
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
		
		confirmPayPasswordEdit.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(TextUtils.isEmpty(payPasswordEdit.getText().toString()))
				{
					submitButton.setBackgroundResource(R.drawable.icon_buttom_327dis);
				}
				else 
				{
					submitButton.setBackgroundResource(R.drawable.selector_btn_bg);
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
				// This watcher and the next two use a flat colour when the pay password is empty
				// and a white rounded drawable otherwise, not the drawables used by the two
				// password watchers.
				if(TextUtils.isEmpty(payPasswordEdit.getText().toString()))
				{
					submitButton.setBackgroundColor(Color.parseColor("#f8bbd0"));
				}
				else 
				{
					submitButton.setBackgroundResource(R.drawable.bg_white_round_btn);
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
		
		userNameEdit.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(TextUtils.isEmpty(payPasswordEdit.getText().toString()))
				{
					submitButton.setBackgroundColor(Color.parseColor("#f8bbd0"));
				}
				else 
				{
					submitButton.setBackgroundResource(R.drawable.bg_white_round_btn);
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
		
		idCardEdit.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(TextUtils.isEmpty(payPasswordEdit.getText().toString()))
				{
					submitButton.setBackgroundColor(Color.parseColor("#f8bbd0"));
				}
				else 
				{
					submitButton.setBackgroundResource(R.drawable.bg_white_round_btn);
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

	private void initListeners()
	{
		submitButton.setOnClickListener(this);
	}

	private void initRealValues()
	{
		// Expects extras carrying a serialized UcSettingsActModel under "extra_model"; if that key
		// is absent the model is null and initTitle keeps its default title.
		settingsModel = (UcSettingsActModel) getIntent().getExtras().getSerializable("extra_model");
	}

	/**
	 * 注册校验按钮的监听事件
	 */
	private void initSendCodeValidate()
	{
		// Only the click is handled; onTick does nothing, so the countdown display is left to the
		// button itself.
		sendCodeButton.setmListener(new SDSendValidateButton.SDSendValidateButtonListener()
		{

			@Override
			public void onTick()
			{
			}

			@Override
			public void onClickSendValidateButton()
			{
				requestMobileCode();
			}
		});
	}

	
	private void initShowMobile()
	{
		if (userModel != null)
		{
			String mobile = userModel.getMobile();
			// Shows the mobile that the verification code is sent to.
			ViewHelper.setText2(mobileText, mobile);
		}
	}

	/**
	 * 标题
	 */
	private void initTitle()
	{
		if (settingsModel != null)
		{
			// A value of 1 means a pay password already exists, so the title reads "modify"; any
			// other value reads "set".
			if (settingsModel.getIs_paypassword() == 1)
			{
				titleView.setTitle("修改支付密码");
			}
			else
			{
				titleView.setTitle("设置支付密码");
			}
		}
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
		{

			@Override
			public void onLeftBtnClick(View v)
			{
				finish();
			}
		});

		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}

	/**
	 * 请求校验码
	 */
	private void requestMobileCode()
	{
		if (userModel != null)
		{
			RequestModel reqModel = new RequestModel();
			reqModel.putUser();
			// Asks the server to send an SMS code. The number comes from the user fields that
			// putUser adds, not from any field on this screen.
			reqModel.putActAndAct_2("uc_settings", "mobile_code");
			RequestCallBack<String> responseCallback = new RequestCallBack<String>()
			{
				// Kept in the callback so that onFinish can close the dialog that onStart opened.
				private Dialog progressDialog;
				@Override
				public void onStart()
				{
					progressDialog =  DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> resp)
				{
					String jsonString = resp.result;
					UcSettingsActModel actModel = JSON.parseObject(jsonString, UcSettingsActModel.class);
					// Only a result that ActResultUtil.checkActResult does not flag is examined.
					// Response code 1 shows the server message, and status 1 also starts the
					// resend countdown. Any other code or status leaves the button idle.
					if (!ActResultUtil.checkActResult(actModel))
					{
						switch (actModel.getResponse_code())
						{
						case 1:
							ToastUtils.showToast(actModel.getInfo());
							switch (actModel.getStatus())
							{
							case 1:
								sendCodeButton.startTickWork();
								break;
							}
							break;
						}
					}
				}

				@Override
				public void onFinish()
				{
					// Relies on onStart having run first and set the dialog.
					progressDialog.dismiss();
				}
			};
			ApiServer.getInstance().post(reqModel, responseCallback);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交修改支付密码申请
	 */
	private void submit()
	{
		// Nothing is sent unless verify passes, and verify also prepares the hashed values the
		// request reads.
		if (verify())
		{
			//请求设置支付密码接口
			requestModifyPayPassword();
		}
	}
	
	
	/**
	 * 验证
	 */
	private boolean verify()
	{
		// Stays false unless every check below passes, so each early exit reports failure.
		boolean result = false;
		// 获取输入框的值并且判断
		payPasswordText = payPasswordEdit.getText().toString();
		confirmPayPasswordText = confirmPayPasswordEdit.getText().toString();
		mobileCode = mobileCodeEdit.getText().toString();
		userName = userNameEdit.getText().toString().trim();
		idCard = idCardEdit.getText().toString().trim();
		
		/*-----------对接口要求参数进行加密处理-----------*/
		encryptedPayPassword = CryptoUtil.md5(CryptoUtil.md5(payPasswordText + "PASSWORD_SALT_PLACEHOLDER"));
		encryptedConfirmPassword = CryptoUtil.md5(CryptoUtil.md5(confirmPayPasswordText + "PASSWORD_SALT_PLACEHOLDER"));

		
		// Checks run in order: name, ID, password, confirmation, code. The first empty field shows
		// its toast and the method returns false.
		if(TextUtils.isEmpty(userName))
		{
			ToastUtils.showToast("亲!请填写用户名!");
		}
		else if(TextUtils.isEmpty(idCard))
		{
			ToastUtils.showToast("亲!请输入身份证号码!");
		}
		else if (TextUtils.isEmpty(payPasswordText))
		{
			ToastUtils.showToast("亲!请写支付密码!");
		}
		else if (TextUtils.isEmpty(confirmPayPasswordText))
		{
			ToastUtils.showToast("亲!请确认支付密码!");
		}
		else if(TextUtils.isEmpty(mobileCode))
		{
			ToastUtils.showToast("亲!请写验证码!");
		}
		else if(TextUtils.isEmpty(userName))
		{
			ToastUtils.showToast("亲!请写用户名!");
		}
		else
		{
			String idCardResult = "";
			try
			{
				//身份证号码验证
				idCardResult = IdCardValidator.validate(idCardEdit.getText()+"");
				// The validator's result is used as an error message. An empty string means valid;
				// any other text is shown on the ID field and fails the check; null fails it
				// silently.
				if (!"".equals(idCardResult))
				{
					if (idCardResult != null)
					{
						DensityUtil.showInputError(this, idCardEdit, idCardResult);
					}
					return result;
				}
			}
			catch (Exception e){
				// Any exception thrown during validation also fails the check, and its text is
				// shown on the field.
				DensityUtil.showInputError(this, idCardEdit, "抱歉，身份证验证过程出错:" + e.toString());
				return result;
			}
			
			if (TextUtils.isEmpty(idCard)) {
				ToastUtils.showToast("请输入身份证号");
			} else if (idCard.length() < 15 || idCard.length() > 18) {
				ToastUtils.showToast("请检查身份证号是否正确");
			} else {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 请求修改支付密码接口
	 */
	private void requestModifyPayPassword()
	{
		if (userModel != null)
		{
			RequestModel reqModel = new RequestModel();
			reqModel.putUser();
			reqModel.putActAndAct_2("uc_settings", "paypassword_binding");
			// These key names are the ones the server receives, so renaming any of them changes
			// the request.
			reqModel.put("verify_coder", mobileCode);
			reqModel.put("paypassword", encryptedPayPassword);
			reqModel.put("confirm_pypassword", encryptedConfirmPassword);
			// Name and ID are read again from the fields here, rather than from the values verify
			// trimmed into userName and idCard.
			reqModel.put("real_name", userNameEdit.getText().toString().trim());
			reqModel.put("idcard", idCardEdit.getText().toString().trim());
			
			RequestCallBack<String> responseCallback = new RequestCallBack<String>()
			{
				private Dialog progressDialog;
				@Override
				public void onStart()
				{
					progressDialog =  DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> resp)
				{
					String jsonString = resp.result;
					UcSettingsActModel actModel = JSON.parseObject(jsonString, UcSettingsActModel.class);
					if (!ActResultUtil.checkActResult(actModel))
					{
						switch (actModel.getResponse_code())
						{
						case 1:
							ToastUtils.showToast(actModel.getInfo());
							// Response code 1 always shows the server message; only status 1 also
							// closes the screen.
							switch (actModel.getStatus())
							{
							case 1:
								// The result is set before finish so that the calling screen sees
								// RESULT_OK.
								setResult(RESULT_OK);
								finish();
								break;
							}
							break;
						}
					}
				}

				@Override
				public void onFinish()
				{
					// Guards the dismiss in case onStart never set the dialog.
					if(progressDialog!=null)
					{
						progressDialog.dismiss();
					}
				}
			};
			ApiServer.getInstance().post(reqModel, responseCallback);
		}
	}
	
}
