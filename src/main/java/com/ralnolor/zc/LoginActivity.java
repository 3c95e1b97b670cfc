/*
 * Logs a user in by posting the entered account name and a salted MD5 of the password to the
 * uc_center action. A successful reply becomes the app's local user, a login event goes out on
 * EventBus, and the screen closes with result code 1. When opened over the gesture-unlock screen,
 * it also replaces that screen with the main screen and the new-pattern guide. Input checks run
 * first, so no request is sent while a field is empty.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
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
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.download.AppManager;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.CryptoUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.NoSuchElementException;

/**
 * 登录：用手机号或邮箱和密码向服务端请求用户信息（uc_center），成功后保存为当前登录用户
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.act_login_title)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.act_login_et_user_name)
    private ClearEditText userNameEdit;
    @ViewInject(R.id.act_login_et_pwd)
    private ClearEditText pwdEdit;
    @ViewInject(R.id.act_login_btn_login)
    private Button loginButton;

    /**
     * Set by validateInput and read by requestLogin, so both hold the values from the click that
     * filled them.
     */
    private String userName;
    /**
     * 加密后的密码，与修改密码页比对的本地用户 user_pwd 是同一种形式
     */
    private String pwdHashed;
    /**
     * 由启动时的手势解锁页（忘记手势密码）打开：其下还没有首页
     */
    private boolean mFromUnlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Read before super.onCreate, while the top of the AppManager stack can still be the
            // screen that opened this one rather than this activity; an empty stack leaves the
            // flag false.
            mFromUnlock = AppManager.getInstance().getTopActivity() instanceof UnlockGesturePasswordActivity;
        } catch (NoSuchElementException noScreenYet) {
            // opened before any other screen of the app
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ViewUtils.inject(this);
        initTitle();
        loginButton.setOnClickListener(this);
    }

    private void initTitle() {
        titleView.setTitle("登录");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_login_btn_login:
                if (validateInput()) {
                    requestLogin();
                }
                break;
            default:
                break;
        }
    }

    private boolean validateInput() {
        // The account name is trimmed but the password is not, so spaces in a password count.
        userName = userNameEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入手机号或邮箱");
            return false;
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast("请输入密码");
            return false;
        }
        // Only the hash is kept; the fixed salt string is appended before hashing, as md5(pwd +
        // salt), and the raw password goes no further than this method.
        pwdHashed = CryptoUtil.md5(pwd + "YOUR_PASSWORD_SALT");
        return true;
    }

    private void requestLogin() {
        RequestModel model = new RequestModel();
        model.putAct("uc_center");
        model.put("email", userName);
        model.put("pwd", pwdHashed);

        RequestCallBack<String> callback = new RequestCallBack<String>() {
            // One dialog per request, shown in onStart and dismissed in onFinish.
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                UcCenterActModel actModel = JSON.parseObject(responseData.result, UcCenterActModel.class);
                // checkActResult has already shown show_err when the server sent one.
                if (!ActResultUtil.checkActResult(actModel)) {
                    if (actModel.getResponse_code() == 1) {
                        // When the reply carries no user_pwd, the locally computed hash is stored
                        // instead, so the local user holds a password value in the same hashed
                        // form.
                        if (TextUtils.isEmpty(actModel.getUser_pwd())) {
                            actModel.setUser_pwd(pwdHashed);
                        }
                        App.getInstance().setLocalUser(actModel);
                        EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_LOGIN_SUCCESS.ordinal()));
                        if (mFromUnlock) {
                            // As from the unlock screen's change link: the unlock screen goes, the app
                            // opens underneath the guide to a new pattern.
                            AppManager.getInstance().finishActivitiesOfClass(UnlockGesturePasswordActivity.class);
                            // MainActivity is started before the guide so the guide ends up on top
                            // and backing out of it lands on the main screen.
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            startActivity(new Intent(LoginActivity.this, GuideGesturePasswordActivity.class));
                        }
                        // Callers started for a result reload on result code 1.
                        setResult(RESULT_FIRST_USER);
                        finish();
                    } else if (TextUtils.isEmpty(actModel.getShow_err())) {
                        ToastUtils.showToast(actModel.getInfo());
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
        ApiServer.getInstance().post(model, callback);
    }
}
