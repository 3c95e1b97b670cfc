/*
 * Screen for binding a new mobile number or changing the bound one, with a code sent by the
 * server. The settings model from the intent decides the mode: is_mobile equal to 1 means a number
 * is already bound. That flag chooses the title, whether the masked old number is shown, and which
 * number receives the code. Submitting posts the new number and code. Status 1 in the reply
 * returns RESULT_OK, closes the screen and refreshes the user center.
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
 * 修改手机号
 */
public class ModifyMobileActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.sdtv_title)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.ll_old_mobile)
    private LinearLayout oldMobileLayout;
    @ViewInject(R.id.tv_old_mobile)
    private TextView oldMobileText;

    @ViewInject(R.id.et_mobile)
    private ClearEditText mobileEdit;
    @ViewInject(R.id.et_mobile_code)
    private ClearEditText mobileCodeEdit;
    @ViewInject(R.id.btn_send_mobile_code)
    private SDSendValidateButton sendCodeButton;
    @ViewInject(R.id.btn_submit)
    private Button submitButton;

    /**
     * Read from the intent extra extra_model in loadSettingsModel; the starting intent must carry
     * extras with that key.
     */
    private UcSettingsActModel settingsModel;
    private String mobile;
    private String mobileCode;

    /**
     * Read once when the activity object is constructed. Code and binding requests are skipped
     * when it is null.
     */
    private UcCenterActModel userModel = App.getInstance().getLocalUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_mobile);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        bindListeners();
        // the title depends on the settings model, so load it first
        loadSettingsModel();
        setupTitle();
        setupSendCodeButton();
        // Runs after loadSettingsModel because it branches on is_mobile and needs both models
        // non-null.
        showMaskedMobile();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    private void setupSendCodeButton() {
        sendCodeButton.setmListener(new SDSendValidateButton.SDSendValidateButtonListener() {
            @Override
            public void onClickSendValidateButton() {
                // In modify mode the code goes to the stored number without reading the input. In
                // bind mode the typed number must be non-empty first.
                if (settingsModel.getIs_mobile() == 1) {
                    requestMobileCode();
                } else {
                    if (checkMobileInput()) {
                        requestMobileCode();
                    }
                }
            }

            @Override
            public void onTick() {
            }
        });
    }

    private void loadSettingsModel() {
        // The cast expects the extra to hold a UcSettingsActModel.
        settingsModel = (UcSettingsActModel) getIntent().getExtras().getSerializable("extra_model");
    }

    private void showMaskedMobile() {
        if (userModel != null && settingsModel != null) {
            if (settingsModel.getIs_mobile() == 1) {
                // The stored number must have at least eight characters. Characters 4 to 7 become
                // four stars: "13812345678" shows as "1381****678".
                String maskedMobile = userModel.getMobile();
                String part1 = maskedMobile.substring(0, 4);
                String part2 = maskedMobile.substring(8, maskedMobile.length());
                ViewHelper.setText2(oldMobileText, part1 + "****" + part2);
            } else {
                oldMobileLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setupTitle() {
        // In modify mode the title reads as changing the number; otherwise it reads as binding a
        // phone.
        if (settingsModel != null) {
            if (settingsModel.getIs_mobile() == 1) {
                titleView.setTitle("修改手机号码");
            } else {
                titleView.setTitle("绑定手机");
            }
        } else {
            // Unlike the email screen, a missing settings model still gets the modify title.
            titleView.setTitle("修改手机号码");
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

    private boolean checkMobileInput() {
        mobile = mobileEdit.getText().toString();
        boolean result = true;
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("亲!请填写新手机号码!");
            result = false;
        }
        return result;
    }

    private void requestMobileCode() {
        if (userModel != null) {
            RequestModel requestModel = new RequestModel();
            // The account is identified by hand here instead of through putUser. The stored mobile
            // goes under the key email and the stored password under pwd.
            requestModel.put("act", "uc_settings");
            requestModel.put("act_2", "mobile_code");
            requestModel.put("email", userModel.getMobile());
            requestModel.put("pwd", userModel.getUser_pwd());
            // The code target is the stored number in modify mode, or the number saved by
            // checkMobileInput in bind mode.
            if (settingsModel.getIs_mobile() == 1) {
                requestModel.put("code_mobile", userModel.getMobile());
            } else {
                requestModel.put("code_mobile", mobile);
            }
            RequestCallBack<String> callback = new RequestCallBack<String>() {
                private Dialog dialog = null;

                @Override
                public void onStart() {
                    dialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData) {
                    BaseActModel model = JSON.parseObject(responseData.result, UcSettingsActModel.class);
                    // A toast appears only when the act result check passes and response_code is
                    // 1. Status 1 then starts the countdown on the send button.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitForm();
                break;
        }
    }

    private void submitForm() {
        if (validateForm()) {
            bindMobile();
        }
    }

    /**
     * Reads both fields into mobile and mobileCode. Only the first empty field is reported.
     */
    private boolean validateForm() {
        boolean flag = true;
        mobile = mobileEdit.getText().toString();
        mobileCode = mobileCodeEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast("亲!请写新手机!");
            flag = false;
        } else if (TextUtils.isEmpty(mobileCode)) {
            ToastUtils.showToast("亲!请写验证码!");
            flag = false;
        }
        return flag;
    }

    private void bindMobile() {
        if (userModel != null) {
            RequestModel requestModel = new RequestModel();
            // Uses putUser for credentials, unlike requestMobileCode, and sends the new number
            // with the code under verify_coder.
            requestModel.putActAndAct_2("uc_settings", "mobile_binding");
            requestModel.putUser();
            requestModel.put("new_mobile", mobile);
            requestModel.put("verify_coder", mobileCode);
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
                                case 1:// 手机绑定成功
                                    // On status 1 the caller receives RESULT_OK, the screen closes
                                    // and the user center is reloaded so the new number is picked
                                    // up.
                                    setResult(RESULT_OK);
                                    finish();
                                    ActApi.loadUcCenter(null);// 刷新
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
