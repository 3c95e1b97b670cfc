/*
 * Collects a mobile number and SMS code from a logged-in user, submits them for verification, and
 * on success opens ApplyEntrepreneurActivity. Button presses reach the validation methods through
 * onClick and the send-code button listener, and those methods gate the two network calls,
 * sendVerifyCode and submitInformation. Both requests, like initPage, check login first and open
 * LoginActivity instead when no user is logged in. The agreement checkbox must be ticked before
 * submitting, and the clause link opens the agreement page in ProjectDetailWebviewActivity.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSendValidateButton;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.HelpActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.app.AppConfig;

/**
 * 填写信息 
 */
public class YourInformationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Built once when the class is first loaded; every call to openAgreement reuses this string.
	 */
	private static String AGREEMENT_URL = AppConfig.getServerUrl() + "/mapi/wphtml/index.php?act=user_agreement&ctl=agreement";
	@ViewInject(R.id.act_your_information_title)
	private SDSpecialTitleView titleView = null;
	
	@ViewInject(R.id.act_your_information_cet_mobile)
	private EditText mobileEdit = null;
	
	@ViewInject(R.id.act_your_information_cet_code)
	private EditText codeEdit = null;
	
	@ViewInject(R.id.act_your_information_btn_send_mobile_code)
	private SDSendValidateButton sendCodeButton = null;
	
	@ViewInject(R.id.act_your_information_tv_back)
	private TextView backView = null;
	
	@ViewInject(R.id.act_your_information_tv_submit)
	private TextView submitView = null;
	
	@ViewInject(R.id.act_your_information_cb_checkbox)
	private CheckBox agreeCheckBox = null;
	
	@ViewInject(R.id.act_your_information_tv_clause)
	private TextView clauseView = null;
     
	/**
	 * install views and initialize data
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_your_information);
		ViewUtils.inject(this);
		initPage();
	}
	
	private void initPage(){
		initTitle();
		bindClickListeners();
		initSendButton();
		// A logged-out user is sent to LoginActivity but this activity is not finished; the mobile
		// prefill and the clause underline are skipped in that case.
		if(!App.getInstance().isLogin()){
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}else{
			// The field is prefilled only when the stored mobile is non-empty, and otherwise left
			// as laid out.
			if(!TextUtils.isEmpty(App.getInstance().getLocalUser().getMobile())){
				mobileEdit.setText(App.getInstance().getLocalUser().getMobile());
			}
			clauseView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);; //下划线
		}
	}
	
	
	private void initTitle(){
		titleView.setTitle("填写信息");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener(){
			@Override
			public void onLeftBtnClick(View v) {
				YourInformationActivity.this.finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}
	
	
	private void initSendButton(){
		// onTick does nothing; only the click callback matters, and it is routed to
		// onSendCodeClick.
		sendCodeButton.setmListener(new SDSendValidateButton.SDSendValidateButtonListener(){
			@Override
			public void onTick() {
			}

			@Override
			public void onClickSendValidateButton() {
				onSendCodeClick();
			}
		});
	}
	
	/**
	 * A code is requested only after validateMobile passes; the countdown is started later, from
	 * the response.
	 */
	protected void onSendCodeClick(){
		if(validateMobile()) {
			sendVerifyCode();
		}
	}
	
    private void sendVerifyCode(){
    	if(!App.getInstance().isLogin()){
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}else{
			RequestModel model = new RequestModel();
			// The stored account mobile goes under email, the typed and trimmed number under
			// mobile, and the stored password as pwd.
			model.put("act", "invester_verify_code");
			model.put("email",App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			model.put("mobile", mobileEdit.getText().toString().trim());
			RequestCallBack  handler = new RequestCallBack<String>(){

				private Dialog dialog = null;
				@Override
				public Object onSuccessBackground(ResponseInfo responseInfo) {
					// Hands back the same ResponseInfo, since processInBackground returns its
					// argument unchanged.
					return processInBackground(responseInfo);
				}
				@Override
				public void onStart() {	
					dialog = DialogUtil.showProgressDialog("");
				}
				@Override
				public void onCancelled(){
				}
				public ResponseInfo<String> processInBackground(ResponseInfo<String> responseInfo) {
					return responseInfo;
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					BaseActModel actModel = JSON.parseObject(responseInfo.result, BaseActModel.class);
					if(!ActResultUtil.checkActResult(actModel)){
					// Every code toasts the server's info, and only code 1 also starts the
					// countdown on the send button.
					switch (actModel.getResponse_code()){
						case 0:
							ToastUtils.showToast(actModel.getInfo());
							break;
						case 1:
							ToastUtils.showToast(actModel.getInfo());
							sendCodeButton.startTickWork();
							break;
						default:
							ToastUtils.showToast(actModel.getInfo());
							break;
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					
				}

				@Override
				public void onFinish() {
					dialog.dismiss();
				}
			    
			};
			ApiServer.getInstance().post(model,handler);
		}
    }
	
	
	private boolean validateMobile(){
		boolean result = false;
		// Only leading and trailing whitespace is trimmed, so " 13800000000 " passes as 11
		// characters, while "138 0000 0000" has 13 and fails the length check.
		String mobile = mobileEdit.getText().toString().trim();
		// An empty entry gets a null error message; both failing branches also open the keyboard
		// on the field via showSoftInput.
		if(TextUtils.isEmpty(mobile)) {
			DensityUtil.showInputError(this,mobileEdit, null);
			DensityUtil.showSoftInput(this, mobileEdit, true);
		}else if(mobile.length() != 11){
			DensityUtil.showInputError(this,mobileEdit, getResources().getString(R.string.mobile_lenth_error));
			DensityUtil.showSoftInput(this, mobileEdit, true);
		}else {
			result = true;
		}
		return result;
	}
	
	private boolean validateForm(){
		boolean result = false;
		mobileEdit.getText().toString().trim();
		// Checks run in this order and stop at the first failure: mobile empty, mobile not 11
		// characters, code empty, then the agreement box. The mobile rules match validateMobile.
		if(TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
			DensityUtil.showInputError(this,mobileEdit, null);
			DensityUtil.showSoftInput(this, mobileEdit, true);
		}else if(mobileEdit.getText().toString().trim().length() != 11){
			DensityUtil.showInputError(this,mobileEdit, getResources().getString(R.string.mobile_lenth_error));
			DensityUtil.showSoftInput(this, mobileEdit, true);
		}else if(TextUtils.isEmpty(codeEdit.getText().toString().trim())){
			DensityUtil.showInputError(this, codeEdit, null);
			DensityUtil.showSoftInput(this, codeEdit, true);
		}else if(!agreeCheckBox.isChecked()){
			// An unticked agreement only shows a toast; no field is marked or focused.
			ToastUtils.showToast("请阅读并同意投资服务条款");
		}else{
			result = true;
		}
		return result;
	}
	
	private void submitInformation(){
		if(!App.getInstance().isLogin()){
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}else{
			RequestModel model = new RequestModel();
			// Sends the same credentials as sendVerifyCode, plus the entered code as mobile_code,
			// under act verify_code.
			model.put("act", "verify_code");
			model.put("email",App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			model.put("mobile", mobileEdit.getText().toString().trim());
			model.put("mobile_code", codeEdit.getText().toString().trim());
			RequestCallBack  handler = new RequestCallBack<String>(){

				private Dialog dialog;
				@Override
				public void onStart() {	
					dialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {				
					UcCenterActModel actModel = JSON.parseObject(responseInfo.result, UcCenterActModel.class);
					if(!ActResultUtil.checkActResult(actModel)){
						// Only response_code 1 moves on, but the server info toast is shown for
						// every code, including after the success path has finished this activity.
						if(actModel.getResponse_code() == 1){
							goToApplyEntrepreneur(actModel);
						}
						ToastUtils.showToast(actModel.getInfo());
					}

				}

				@Override
				public void onFinish() {
					if(dialog != null){
						dialog.dismiss();
					}
				}

			    
			};
			ApiServer.getInstance().post(model,handler);
		}

	}
	
	/**
	 * Starts ApplyEntrepreneurActivity with no extras and finishes this screen, so going back does
	 * not return to the form.
	 */
	private void goToApplyEntrepreneur(UcCenterActModel model){
		Intent intent = new Intent(this,ApplyEntrepreneurActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void bindClickListeners(){
		backView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		clauseView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from any view other than the three bound in bindClickListeners fall through with
		// no action.
		switch(v.getId()){
		    case R.id.act_your_information_tv_clause:
		    	openAgreement();
		    	break;
			case R.id.act_your_information_tv_back:
				finish();
				break;
			case R.id.act_your_information_tv_submit:
				submit();
				break;
		}
	}
	
	/**
	 * 查看协议
	 */
	private void openAgreement(){
		Intent intent = new Intent(this,ProjectDetailWebviewActivity.class);
		// Loads the page by URL, whereas loadServiceTerms passes HTML content under
		// extra_html_content to the same activity.
		intent.putExtra("extra_url",AGREEMENT_URL);
		intent.putExtra("extra_title","示例使用条款及政策协议");
		startActivity(intent);
	}
	
	/**
	 * 服务条款
	 */
    private void loadServiceTerms(){
		// Posts act help with no user fields and shows no progress dialog. When checkActResult
		// returns false, the returned content opens in ProjectDetailWebviewActivity titled 服务条款
		// (Service terms).
		RequestModel model = new RequestModel();
		model.put("act", "help");
		RequestCallBack  handler = new RequestCallBack<String>(){

			@Override
			public Object onSuccessBackground(ResponseInfo responseInfo) {
				return processInBackground(responseInfo);
			}
			@Override
			public void onStart() {	
			}
			@Override
			public void onCancelled(){
			}
			public ResponseInfo<String> processInBackground(ResponseInfo<String> responseInfo) {
				return responseInfo;
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				HelpActModel actModel = JSON.parseObject(responseInfo.result, HelpActModel.class);
				if(!ActResultUtil.checkActResult(actModel)){
					Intent intent = new Intent(YourInformationActivity.this,ProjectDetailWebviewActivity.class);
					intent.putExtra("extra_html_content", actModel.getContent());
					intent.putExtra("extra_title", "服务条款");
					startActivity(intent);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onFinish() {
			}
		    
		};
		ApiServer.getInstance().post(model,handler);
	}
	
	
	private void submit(){
		// Submission happens only when validateForm passes every check; otherwise the error that
		// validateForm showed is the only outcome.
		if(validateForm()){
			submitInformation();
		}
	}

}
