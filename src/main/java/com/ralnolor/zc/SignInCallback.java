/*
 * Handles a sign-in reply for SignAvitvity while a progress dialog shows. Any reply passing
 * checkActResult is toasted; on response code 1 it sends a point/is_sign request with the user
 * fields, and SignStatusCallback then updates the screen.
 */
package com.ralnolor.zc;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.SignActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

/**
 * 签到（point/sign_in）的回调：提示结果，签到成功后重新查询签到状态
 */
public class SignInCallback extends RequestCallBack<String> {

    private final SignAvitvity activity;
    private Dialog dialog;

    public SignInCallback(SignAvitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        dialog = DialogUtil.showProgressDialog("");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseData) {
        SignActModel model = JSON.parseObject(responseData.result, SignActModel.class);
        if (!ActResultUtil.checkActResult(model)) {
            ToastUtils.showToast(model.getInfo());
            if (model.getResponse_code() == 1) {
                RequestModel request = new RequestModel();
                request.putActAndAct_2("point", "is_sign");
                request.putUser();
                // A fresh SignStatusCallback is made for the chained request; it shows no dialog
                // of its own.
                ApiServer.getInstance().post(request, new SignStatusCallback(activity));
            }
        }
    }

    @Override
    public void onFinish() {
        // Null only if onStart never ran.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
