/*
 * Lets the logged-in user bind a new email address through two server calls. The send-code button
 * checks that the email field is non-empty and posts uc_settings/email_code; on status 1 the
 * button starts its countdown. The submit button checks both the email and code fields and posts
 * uc_settings/email_binding; on status 1 the activity returns RESULT_OK, finishes and reloads the
 * user centre through ActApi.loadUcCenter. The email and emailCode fields carry what the
 * validators read into the request builders, so each validator must run before its request.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSendValidateButton;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.model.act.UcSettingsActModel;

/**
 * UCenter change Email
 */
public class BindEmailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.sdtv_title)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.et_email)
    private ClearEditText emailEdit;
    @ViewInject(R.id.et_email_code)
    private ClearEditText emailCodeEdit;
    @ViewInject(R.id.btn_send_email_code)
    private SDSendValidateButton sendCodeButton;
    @ViewInject(R.id.btn_submit)
    private Button submitButton;

    /**
     * Read once when the activity is constructed; if there is no local user, both requests return
     * early without sending anything or showing a message.
     */
    private UcCenterActModel userInfo = App.getInstance().getLocalUser();

    /**
     * Written by checkNewEmailInput and validateEmailBindInput, and read by sendEmailCode and
     * submitBindEmail.
     */
    private String email;
    private String emailCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View inject
        setContentView(R.layout.act_bind_email);
        // Must run after setContentView so the @ViewInject fields resolve to views in
        // act_bind_email; initViews needs them to be non-null.
        ViewUtils.inject(this);
        initViews();
    }

    //--------------------------------- Init Start -----------------------------------------------
    private void initViews() {
        setupTitleBar();
        setupSendCodeButton();
        setSubmitClickListener();
    }

    private void setSubmitClickListener() {
        this.submitButton.setOnClickListener(this);
    }

    private void setupSendCodeButton() {
        // The tap only sends the request; startTickWork is called later, from the response
        // handler, and only on status 1.
        sendCodeButton.setmListener(new SDSendValidateButton.SDSendValidateButtonListener() {
            @Override
            public void onTick() {

            }

            @Override
            public void onClickSendValidateButton() {
                // Only an empty field is rejected; the text is not checked for an email format
                // before sending.
                if (checkNewEmailInput()) sendEmailCode();
            }
        });
    }

    private boolean checkNewEmailInput() {
        // The raw text is stored untrimmed, so a field holding only spaces passes
        // TextUtils.isEmpty.
        email = emailEdit.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast("亲!请填写邮箱!");
            return false;
        } else
            return true;
    }

    private void setupTitleBar() {
        this.titleView.setTitle("绑定邮箱");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }
//--------------------------------- Init End --------------------------------------------------

    private void sendEmailCode() {
        // Without a local user there are no credentials to send, so the tap does nothing.
        if (userInfo == null) return;
        // Join request model
        RequestModel model = new RequestModel();
        model.put("act", "uc_settings");
        model.put("act_2", "email_code");
        // The account key under "email" is taken from getMobile, and the address to bind goes
        // under "code_email".
        model.put("email", userInfo.getMobile());
        model.put("pwd", userInfo.getUser_pwd());
        model.put("code_email", email);


        RequestCallBack<String> callback = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                // The dialog is kept in this callback instance so that onFinish closes the same
                // one.
                this.progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                // Parse to model
                UcSettingsActModel actModel = JSON.parseObject(responseData.result, UcSettingsActModel.class);
                // Check first
                if (ActResultUtil.checkActResult(actModel)) return;
                // Check response code
                if (actModel.getResponse_code() == 1) {
                    // The info text shows for any response_code 1 whatever the status; only status
                    // 1 starts the resend countdown.
                    ToastUtils.showToast(actModel.getInfo());
                    // Check status
                    switch (actModel.getStatus()) {
                        case 1:
                            sendCodeButton.startTickWork();
                            break;
                        case 0:

                            break;
                        default:

                            break;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in onStart for this request.
                progressDialog.dismiss();
            }
        };

        // Posted asynchronously; the callbacks above run when the response arrives.
        ApiServer.getInstance().post(model, callback);
    }

//--------------------------------- Event Start ----------------------------------------------

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so only its id is handled.
        switch (v.getId()) {
            case R.id.btn_submit:
                submitEmailBinding();
                break;
        }

    }

//---------------------------------- Event End ---------------------------------------------

    private void submitEmailBinding() {
        if (validateEmailBindInput()) {

            submitBindEmail();
        }

    }

    private boolean validateEmailBindInput() {
        // Both fields are read again here, so if the email is edited after the code was sent, the
        // edited address is the one submitted.
        email = emailEdit.getText().toString();
        emailCode = emailCodeEdit.getText().toString();
        // The email is checked before the code, so when both are empty only the email prompt
        // appears.
        if (TextUtils.isEmpty(email)) {

            ToastUtils.showToast("亲!请写新邮箱!");
            return false;
        } else if (TextUtils.isEmpty(emailCode)) {

            ToastUtils.showToast("亲!请写验证码!");
            return false;
        }

        return true;
    }

    private void submitBindEmail() {

        if (userInfo == null) return;

        // Join request model
        RequestModel model = new RequestModel();
        // Unlike sendEmailCode, the user credentials come from putUser instead of being put by
        // hand.
        model.putUser();
        model.putActAndAct_2("uc_settings", "email_binding");
        model.put("new_email", email);
        // The code is sent under the key "verify_coder".
        model.put("verify_coder", emailCode);


        RequestCallBack<String> callback = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                this.progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                // Parse to model
                UcSettingsActModel actModel = JSON.parseObject(responseData.result, UcSettingsActModel.class);
                // Check first
                if (ActResultUtil.checkActResult(actModel)) return;
                // Check response code
                if (actModel.getResponse_code() == 1) {
                    ToastUtils.showToast(actModel.getInfo());
                    // Check status
                    switch (actModel.getStatus()) {
                        case 1:
                            // RESULT_OK is set before finish so the activity that started this one
                            // receives success.
                            setResult(RESULT_OK);
                            finish();
                            // Runs after finish has been called; finish does not stop the rest of
                            // this method.
                            ActApi.loadUcCenter(null);// 刷新个人信息
                            break;
                        case 0:

                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        };

        ApiServer.getInstance().post(model, callback);

    }
}
