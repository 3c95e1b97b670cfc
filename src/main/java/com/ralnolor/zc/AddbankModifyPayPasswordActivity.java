/*
 * Lets the user set a payment password while binding a bank card. On submit it hashes the password
 * and its confirmation and posts them with the user's credentials as uc_settings and
 * paypassword_binding. The server's info message is always shown. Only response_code 1 with status
 * 1 returns RESULT_OK and closes the screen.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcSettingsActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.CryptoUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

/**
 * 添加银行卡设置支付密码上下文类
 */
public class AddbankModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.add_sdtv_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.add_bank_btn_submit)
	private Button submitButton;
	@ViewInject(R.id.add_bank_et_paypassword)
	private ClearEditText payPasswordEdit;
	@ViewInject(R.id.add_bank_et_paypassword_confirm)
	private ClearEditText confirmPasswordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_bank_modify_paypassword);
		ViewUtils.inject(this);
		// The activity listens only to the submit button, so onClick submits without checking
		// which view was tapped.
		submitButton.setOnClickListener(this);
		titleView.setTitle("设置支付密码");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		submitPayPassword();
	}

	private void submitPayPassword() {
		RequestModel rm = new RequestModel();
		rm.putUser();
		rm.putActAndAct_2("uc_settings", "paypassword_binding");
		String pwd = payPasswordEdit.getText().toString().trim();
		// Each entry is trimmed, has a fixed salt string appended and is hashed with MD5 twice, so
		// the typed password itself is not put in the request.
		rm.put("paypassword",
				CryptoUtil.md5(CryptoUtil.md5(pwd + "<PAY_PASSWORD_SALT>")));
		String userPwdRepeat = confirmPasswordEdit.getText().toString().trim();
		rm.put("confirm_pypassword", CryptoUtil.md5(CryptoUtil.md5(userPwdRepeat
				+ "<PAY_PASSWORD_SALT>")));
		RequestCallBack<String> handler = new RequestCallBack<String>() {

			private Dialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				// The info message appears for every response that checkActResult does not handle,
				// whether it succeeded or not.
				BaseActModel model = JSON.parseObject(t.result, UcSettingsActModel.class);
				if (ActResultUtil.checkActResult(model)) {
				} else {
					ToastUtils.showToast(model.getInfo());
					switch (model.getResponse_code()) {
					case 1:
						// Success needs status 1 inside response_code 1; any other combination
						// leaves the screen open for another try.
						switch (model.getStatus()) {
						case 1:
							setResult(RESULT_OK);
							finish();
							break;

						default:
							break;
						}

						break;

					default:
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

		};
		ApiServer.getInstance().post(rm, handler);
	}

}
