/*
 * Binds a mobile number to the logged-in account in two steps. Tapping the send-code button checks
 * the number (non-empty and exactly 11 characters after trimming); a logged-out user is sent to
 * LoginActivity, otherwise a verify_phone request is posted, and success starts the button's
 * countdown. Tapping the bind button checks the number and the code, then posts verify_code with
 * the user fields and both inputs; response_code 1 closes the activity with RESULT_OK. The two
 * validators flag bad input differently: one recolours and shakes the field directly, the other
 * goes through DensityUtil.showInputError.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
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
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;

/**
 * Bind phone number
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    // View injection
    @ViewInject(R.id.act_bind_phone_title)
    private SDSpecialTitleView titleView = null;
    @ViewInject(R.id.act_bind_phone_et_mobile)
    private ClearEditText mobileEdit = null;
    @ViewInject(R.id.act_bind_phone_et_mobile_code)
    private ClearEditText mobileCodeEdit = null;
    @ViewInject(R.id.act_bind_phone_btn_send_mobile_code)
    private SDSendValidateButton sendCodeButton = null;
    @ViewInject(R.id.act_bind_phone_btn_bind)
    private Button bindButton = null;

//  -------------------------------------    Life cycle  ---------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_phone);
        // Injection fills the @ViewInject fields from act_bind_phone; they stay null until it
        // runs, so initViews must come after it.
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        setupTitleBar();
        setupBindButton();
        setupSendCodeButton();
    }

    //  -------------------------------------    View initialize  ---------------------------------
    private void setupTitleBar() {
        this.titleView.setTitle("绑定手机号码");
        this.titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        this.titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);

    }

    private void setupSendCodeButton() {
        // Taps are forwarded to onSendCodeClick; the countdown is started only from the
        // verify_phone response.
        this.sendCodeButton.setmListener(new SDSendValidateButton.SDSendValidateButtonListener() {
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
     * Send validation to mobile
     */
    protected void onSendCodeClick() {
        // Because this is protected, a subclass can override what a tap does; here the request
        // runs only when the number passes validation.
        if ( validateMobileInput() ) requestMobileVerify();
    }

    private void requestMobileVerify() {
        // A logged-out user is sent to LoginActivity instead of the request going out; nothing
        // resends it later, so the user must tap again after logging in.
        if ( !App.getInstance().isLogin() ) {
            Intent bindIntent = new Intent(this, LoginActivity.class);
            startActivity(bindIntent);
        } else {
            // Request params
            RequestModel model = new RequestModel();
            model.put("act", "verify_phone");
            // The account key under "email" comes from getMobile, alongside the stored password,
            // and the new number goes under "mobile".
            model.put("email", App.getInstance().getLocalUser().getMobile());
            model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            model.put("mobile", mobileEdit.getText().toString().trim());

            //  response handler
            RequestCallBack<String> callback = new RequestCallBack<String>() {
                // Held for each request so that onFinish closes the dialog this request opened.
                private Dialog progressDialog = null;

                @Override
                public Object onSuccessBackground(ResponseInfo responseData) {
                    // Returns the response unchanged; toResponse is an identity step on the
                    // background path.
                    return toResponse(responseData);
                }

                @Override
                public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
                }

                public ResponseInfo<String> toResponse(ResponseInfo<String> responseData) {
                    return responseData;
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData) {
                    BaseActModel model = JSON.parseObject(responseData.result, BaseActModel.class);
                    if ( !ActResultUtil.checkActResult(model) ) {
                        // Both branches show the server's info; only response_code 1 also starts
                        // the countdown, and 0 falls through to default.
                        switch (model.getResponse_code()) {
                            case 1:
                                ToastUtils.showToast(model.getInfo());
                                sendCodeButton.startTickWork();
                                break;
                            case 0:
                            default:
                                ToastUtils.showToast(model.getInfo());
                        }
                    }

                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }
            };


            // Send request
            ApiServer.getInstance().post(model, callback);

        }

    }

    private boolean validateMobileInput() {
        // Trimmed first, so surrounding spaces do not count toward the 11-character length.
        String mobile = mobileEdit.getText().toString().trim();
        if ( TextUtils.isEmpty(mobile) ) {
            // Text color
            mobileEdit.setHintTextColor(Color.RED);
            mobileEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim
                    .shake_x));
            DensityUtil.showSoftInput(this, mobileEdit, true);
            return false;
        } else if ( mobile.length() != 11 ) {
            // Clearing the text makes the replaced hint visible in the field.
            mobileEdit.setText("");
            mobileEdit.setHintTextColor(Color.RED);
            mobileEdit.setHint(getResources().getString(R.string.mobile_lenth_error));
            mobileEdit.startAnimation(AnimationUtils
                    .loadAnimation(this, R.anim.shake_x));
            DensityUtil.showSoftInput(this, mobileEdit, true);
            return false;
        }

        return true;
    }

    /**
     * Applies the same mobile checks as validateMobileInput plus a non-empty code, but reports
     * errors through DensityUtil.showInputError and leaves the field text in place.
     */
    private boolean validateBindForm() {
        String mobile = mobileEdit.getText().toString().trim();
        if ( TextUtils.isEmpty(mobile) ) {
            DensityUtil.showInputError(this, mobileEdit, null);
            DensityUtil.showSoftInput(this, mobileEdit, true);
            return false;
        } else if ( mobile.length() != 11 ) {

            DensityUtil.showInputError(this, mobileEdit, getResources().getString(R.string
                    .mobile_lenth_error));
            DensityUtil.showSoftInput(this, mobileEdit, true);
            return false;
        } else if ( TextUtils.isEmpty(mobileCodeEdit.getText().toString().trim()) ) {
            DensityUtil.showInputError(this, mobileCodeEdit, null);
            DensityUtil.showSoftInput(this, mobileCodeEdit, true);
            return false;
        }

        return true;
    }

    private void setupBindButton() {
        // The activity handles the click itself, and onClick dispatches by view id.
        this.bindButton.setOnClickListener(this);
    }

    //  -------------------------------------    Events handle   ---------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_bind_phone_btn_bind:
                onBindClick();
                break;
            default:
                break;
        }
    }

    private void onBindClick() {
        if ( validateBindForm() ) submitBindPhone();
    }

    private void submitBindPhone() {
        // Returns silently when logged out, unlike the send-code path, which opens LoginActivity.
        if ( !App.getInstance().isLogin() ) {
            return;
        }


        RequestModel model = new RequestModel();
        // Here putUser supplies the account fields in place of the hand-filled email/pwd pair used
        // by verify_phone.
        model.putAct("verify_code");// 绑定手机号
        model.putUser();
        model.put("mobile", mobileEdit.getText().toString().trim());
        model.put("mobile_code", mobileCodeEdit.getText().toString().trim());

        RequestCallBack<String> callback = new RequestCallBack<String>() {
            @Override
            public Object onSuccessBackground(ResponseInfo responseData) {
                // This request shows no progress dialog, unlike the send-code request.
                return toResponse(responseData);
            }

            public ResponseInfo<String> toResponse(ResponseInfo<String> responseData) {
                return responseData;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                BaseActModel model = JSON.parseObject(responseData.result, BaseActModel.class);
                if ( !ActResultUtil.checkActResult(model) ) {
                    // The info shows before the code is checked, so failures also display the
                    // server's message.
                    ToastUtils.showToast(model.getInfo());
                    switch (model.getResponse_code()) {
                        // Only response_code 1 closes the screen; any other code keeps it open so
                        // the user can try again.
                        case 1:
                            //activity finish时记得setResult
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case 0:

                            break;
                        default:

                            break;
                    }
                }
            }
        };

        ApiServer.getInstance().post(model, callback);
    }

}
