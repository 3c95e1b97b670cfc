/*
 * Screen for binding a new email or changing the bound one, with a code sent by the server. The
 * mode comes from the settings model passed in the intent: is_email equal to 1 means an email is
 * already bound. That flag chooses the title, whether the current address is shown, and where the
 * code is sent. Submitting posts the new address and code. A status of 1 in the reply returns
 * RESULT_OK, closes the screen and refreshes the user center.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSendValidateButton;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.model.act.UcSettingsActModel;

/**
 * 修改邮箱
 */
public class ModifyEmailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.sdtv_title)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.ll_old_email)
    private LinearLayout oldEmailLayout;
    @ViewInject(R.id.tv_old_email)
    private TextView oldEmailText;
    @ViewInject(R.id.et_email)
    private ClearEditText emailEdit;
    @ViewInject(R.id.et_email_code)
    private ClearEditText emailCodeEdit;
    @ViewInject(R.id.btn_send_email_code)
    private SDSendValidateButton sendCodeButton;
    @ViewInject(R.id.btn_submit)
    private Button submitButton;

    /**
     * Read once when the activity object is constructed. The code and binding requests do nothing
     * when no local user is present.
     */
    private UcCenterActModel userModel = App.getInstance().getLocalUser();
    /**
     * Taken from the intent extra extra_model, so the starting intent must carry extras with that
     * key.
     */
    private UcSettingsActModel settingsModel;

    /**
     * email is filled by checkEmailInput or validateForm before any request reads it; emailCode is
     * filled only by validateForm.
     */
    private String email;
    private String emailCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_email);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Settings must be loaded before setupTitle and showOldEmail, which both branch on is_email.
     */
    private void init() {
        bindListeners();
        loadSettingsModel();
        setupTitle();
        showOldEmail();
        setupSendCodeButton();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    private void setupSendCodeButton() {
        sendCodeButton.setmListener(new SDSendValidateButton.SDSendValidateButtonListener() {
            @Override
            public void onClickSendValidateButton() {
                // When an email is already bound, the code goes to that stored address without
                // reading the input field. Otherwise the typed address must be non-empty first.
                if (settingsModel.getIs_email() == 1) {
                    requestEmailCode();
                } else {
                    if (checkEmailInput()) {
                        requestEmailCode();
                    }
                }
            }

            @Override
            public void onTick() {
            }
        });
    }

    /**
     * Stores the typed address into email as a side effect, so requestEmailCode can send it as
     * code_email.
     */
    private boolean checkEmailInput() {
        email = emailEdit.getText().toString();
        boolean result = true;
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast("亲!请填写邮箱");
            result = false;
        }
        return result;
    }

    private void loadSettingsModel() {
        settingsModel = (UcSettingsActModel) getIntent().getExtras().getSerializable("extra_model");
    }

    private void showOldEmail() {
        if (userModel != null && settingsModel != null) {
            // Both models must be present; otherwise the old-email row is left as the layout
            // defines it.
            if (settingsModel.getIs_email() == 1) {
                ViewHelper.setText2(oldEmailText, userModel.getEmail());
                oldEmailText.setClickable(false);
            } else {
                oldEmailLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setupTitle() {
        if (settingsModel != null) {
            // A null settings model leaves the title unset; only the back button is configured.
            if (settingsModel.getIs_email() == 1) {
                titleView.setTitle("修改邮箱");
            } else {
                titleView.setTitle("绑定邮箱");
            }
        }
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack),
                R.drawable.icon_back, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitForm();
                break;
        }
    }

    private void requestEmailCode() {
        // With no local user no request is sent and no progress dialog appears.
        if (userModel != null) {
            RequestModel requestModel = new RequestModel();
            requestModel.putUser();
            requestModel.putActAndAct_2("uc_settings", "email_code");
            // The code is sent to the stored address in modify mode, or to the last checked input
            // in bind mode.
            if (settingsModel.getIs_email() == 1) {
                requestModel.put("code_email", userModel.getEmail());
            } else {
                requestModel.put("code_email", email);
            }
            RequestCallBack<String> callback = new RequestCallBack<String>() {
                private Dialog dialog = null;

                @Override
                public void onStart() {
                    // The dialog created here is dismissed in onFinish.
                    dialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData) {
                    BaseActModel model = JSON.parseObject(responseData.result, UcSettingsActModel.class);
                    // A toast is shown only when the act result check passes and response_code is
                    // 1. Then status 1 starts the countdown on the send button; any other status
                    // only shows the server message.
                    if (!ActResultUtil.checkActResult(model)) {
                        if (model.getResponse_code() == 1) {
                            ToastUtils.showToast(model.getInfo());
                            Integer status = model.getStatus();
                            switch (status) {
                                case 1:// 验证码发送成功
                                    sendCodeButton.startTickWork();
                                    break;
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            };
            ApiServer.getInstance().post(requestModel, callback);
        }
    }

    private void submitForm() {
        if (validateForm()) {
            bindEmail();
        }
    }

    /**
     * Both fields are read into email and emailCode. Only the first empty one is reported, so an
     * empty email hides a missing code.
     */
    private boolean validateForm() {
        boolean flag = true;
        email = emailEdit.getText().toString();
        emailCode = emailCodeEdit.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast("亲!请写新邮箱!");
            flag = false;
        } else if (TextUtils.isEmpty(emailCode)) {
            ToastUtils.showToast("亲!请写验证码!");
            flag = false;
        }
        return flag;
    }

    private void bindEmail() {
        // The request carries the user credentials, the new address and the code under
        // verify_coder.
        if (userModel != null) {
            RequestModel requestModel = new RequestModel();
            requestModel.putUser();
            requestModel.putActAndAct_2("uc_settings",
                    "email_binding");
            requestModel.put("new_email", email);
            requestModel.put("verify_coder", emailCode);
            RequestCallBack<String> callback = new RequestCallBack<String>() {
                private Dialog dialog = null;

                @Override
                public void onStart() {
                    dialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData) {
                    BaseActModel model = JSON.parseObject(responseData.result, UcSettingsActModel.class);
                    if (!ActResultUtil.checkActResult(model)) {
                        if (model.getResponse_code() == 1) {
                            ToastUtils.showToast(model.getInfo());
                            Integer status = model.getStatus();
                            switch (status) {
                                case 1://邮箱验证成功
                                    // On status 1 the caller gets RESULT_OK, the screen closes and
                                    // the user center is reloaded so the new address shows
                                    // elsewhere.
                                    setResult(RESULT_OK);
                                    finish();
                                    ActApi.loadUcCenter(null);//刷新
                                    break;
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            };
            ApiServer.getInstance().post(requestModel, callback);
        }
    }
}
