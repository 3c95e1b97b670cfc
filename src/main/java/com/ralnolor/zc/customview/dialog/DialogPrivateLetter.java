/*
 * Shows a dialog where the logged-in user writes a private message to another user, identified by
 * an int id, and sends it as the send_message action. The constructor does not show the dialog, so
 * the caller must show it. That first show runs onCreate, which sizes the window and binds the
 * text field and the two buttons. Confirm posts the credentials, receiver id and message text. The
 * dialog closes once a response arrives; a network failure leaves it open with the typed text.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class DialogPrivateLetter extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    /**
     * Points to this dialog so the anonymous request callback, where this means the callback, can
     * dismiss it.
     */
    private Dialog selfDialog;
    private ClearEditText edMessage;
    private TextView tvConfirm;
    private TextView tvCancel;

    private int mId;

    public DialogPrivateLetter(Activity mActivity, int id) {
        super(mActivity, R.style.MyDialog);
        this.mActivity = mActivity;
        mId = id;
        // No show here, so onCreate, and with it the layout and click listeners, runs only once
        // the caller shows the dialog.
        selfDialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private_letter);
        init();
    }

    /**
     * Window attributes are set before the views are looked up and wired to this listener.
     */
    private void init() {
        setDialogAttribute();
        findViewById();
    }

    //自定义Dialog style
    private void setDialogAttribute() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width is 80% of the screen, truncated to int: a 1080 px wide screen gives 864 px. Dim is
        // 0.4, and a touch outside cancels the dialog.
        p.width = (int) (DensityUtil.getScreenWidth(mActivity) * 0.8);
        p.dimAmount = 0.4f;
        dialogWindow.setAttributes(p);
        this.setCanceledOnTouchOutside(true);
    }

    private void findViewById() {

        // Ids with the send_usermessage prefix are looked up in the dialog_private_letter layout,
        // so that layout must contain views with these ids.
        edMessage = (ClearEditText) findViewById(R.id.dialog_send_usermessage_et_message);
        tvConfirm = (TextView) findViewById(R.id.dialog_send_usermessage_tv_confirm);
        tvCancel = (TextView) findViewById(R.id.dialog_send_usermessage_tv_cancel);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only confirm and cancel are registered here; any other id is ignored.
        switch (v.getId()) {
            case R.id.dialog_send_usermessage_tv_confirm:
                clickConfirm();
                break;
            case R.id.dialog_send_usermessage_tv_cancel:
                this.dismiss();
                break;
        }
    }

    private void clickConfirm() {
        requestRecommendSaveInterface();
    }

    private void requestRecommendSaveInterface() {
        // Without a local user nothing is sent and the dialog stays open. The message goes out as
        // typed, so an empty field sends an empty string.
        if (App.getInstance().getLocalUser() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("act", "send_message");
            params.put("email", App.getInstance().getLocalUser().getMobile());
            params.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            params.put("receiver_id", mId);//用户ID
            params.put("message",edMessage.getText().toString());//消息内容
            RequestModel model = new RequestModel(params);
            RequestCallBack<String> handler = new RequestCallBack<String>() {
                private Dialog dialog = null;

                @Override
                public void onStart() {
                    // The progress dialog kept here is the one onFinish dismisses, so onFinish
                    // relies on onStart having run first.
                    dialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public ResponseInfo<String> onSuccessBackground(ResponseInfo<String> data) {
                    return data;
                }

                @Override
                public void onSuccess(ResponseInfo<String> data) {
                    // Dismissed before the result is parsed, so the dialog closes on any response
                    // that reaches onSuccess, whatever its code. onFailure only toasts the message
                    // and keeps the dialog open.
                    selfDialog.dismiss();
                    BaseActModel model = JSON.parseObject(data.result, BaseActModel.class);
                    // The server's info text is toasted only when ActResultUtil.checkActResult
                    // returns false.
                    if (!ActResultUtil.checkActResult(model)) {
                        ToastUtils.showToast(model.getInfo());
                        switch (model.getResponse_code()) {
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onFinish() {
                    // Closes only the progress dialog. Whether this dialog closes is decided in
                    // onSuccess.
                    dialog.dismiss();
                }
            };
            ApiServer.getInstance().post(model, handler);
        }

    }

}
