/*
 * Shows a dialog where the logged-in user enters an investment amount for a deal and submits it to
 * the server. The constructor stores the deal id, box id and title, then shows the dialog at once.
 * That first show runs onCreate, which sizes the window, binds the views and sets the headings
 * from the box id. A slip switch sets is_partner. The confirm button posts the amount, the partner
 * flag and the user's credentials as the investor_save_money action, and the dialog closes when
 * the request ends.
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
import com.ralnolor.zc.customview.SlipButton;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class DialogInvestorSaveMoney extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    /**
     * Points to this dialog so the anonymous request callback, where this means the callback, can
     * dismiss it.
     */
    private Dialog selfDialog;
    private ClearEditText edMoney;
    private TextView tvConfirm;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvTitleMoney;

    private String mId, mTitle, mBoxid;

    private SlipButton sbSlipbtn;
    /**
     * Partner flag sent with the request: 1 when the switch reports checked, 2 otherwise. It
     * starts at 2, and only the switch listener changes it.
     */
    private int is_partner = 2;

    public DialogInvestorSaveMoney(Activity mActivity, String mId,String boxid,String title) {
        super(mActivity, R.style.MyDialog);
        this.mActivity = mActivity;
        this.mId = mId;
        mTitle = title;
        mBoxid = boxid;
        //boxid=append_money领投    boxid=append_one_money  追加
        selfDialog = this;
        // Called last because the first show triggers onCreate, which reads mBoxid and mTitle, so
        // every field must be assigned before this call.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_investor_save_money);
        init();
    }

    /**
     * Window attributes come first and views are bound next; setupView must run last because it
     * writes to the views that findViewById fills.
     */
    private void init() {
        setDialogAttribute();
        findViewById();
        setupView();
    }

    /**
     * 根据 boxid 设置标题
     */
    private void setupView() {

        // These are two independent checks. Any other box id leaves both headings with the
        // layout's own text, and mTitle is not shown.
        if ("append_money".equals(mBoxid)) {
            tvTitle.setText(mTitle);
            tvTitleMoney.setText("\"领投\"投资金额");
        }
        if ("append_one_money".equals(mBoxid)) {
            tvTitle.setText(mTitle);
            tvTitleMoney.setText("追加投资金额");
        }
    }

    //自定义Dialog style
    private void setDialogAttribute() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width is 80% of the screen, truncated to int: a 1080 px wide screen gives 864 px. Height
        // keeps the window's default.
        p.width = (int) (DensityUtil.getScreenWidth(mActivity) * 0.8);
        // Dims the activity behind the dialog by 0.4. The next call lets a touch outside the
        // dialog cancel it.
        p.dimAmount = 0.4f;
        dialogWindow.setAttributes(p);
        this.setCanceledOnTouchOutside(true);
    }

    private void findViewById() {
        tvTitle = (TextView) findViewById(R.id.dialog_investor_save_money_tv_title);
        tvTitleMoney = (TextView) findViewById(R.id.dialog_investor_save_money_tv_title_money);
        edMoney = (ClearEditText) findViewById(R.id.dialog_investor_save_money_et_money);
        tvConfirm = (TextView) findViewById(R.id.dialog_investor_save_money_tv_confirm);
        tvCancel = (TextView) findViewById(R.id.dialog_investor_save_money_tv_cancel);

        sbSlipbtn = (SlipButton) findViewById(R.id.dialog_investor_save_money_sb_slipbtn);
        // Keeps is_partner in step with the switch, so the request sends whatever state the switch
        // last reported.
        sbSlipbtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    is_partner = 1;
                } else {
                    is_partner = 2;
                }
            }
        });

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only confirm and cancel are registered with this listener; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.dialog_investor_save_money_tv_confirm:
                clickConfirm();
                break;
            case R.id.dialog_investor_save_money_tv_cancel:
                this.dismiss();
                break;
        }
    }

    private void clickConfirm() {
        requestRecommendSaveInterface();
    }

    /**
     * Nothing is sent, and the dialog stays open, when no local user is logged in. The amount goes
     * out as the typed text with no check here, so an empty field sends an empty string.
     */
    private void requestRecommendSaveInterface() {
        if (App.getInstance().getLocalUser() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("act", "investor_save_money");
            params.put("email", App.getInstance().getLocalUser().getMobile());
            params.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            params.put("deal_id", mId);//项目ID
            params.put("money",edMoney.getText().toString());//投资金额
            params.put("is_partner",is_partner);
            RequestModel model = new RequestModel(params);
            // onStart shows a progress dialog, onSuccess or onFailure report the outcome, and
            // onFinish closes both dialogs.
            RequestCallBack<String> handler = new RequestCallBack<String>() {
                private Dialog dialog = null;

                @Override
                public void onStart() {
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
                    BaseActModel model = JSON.parseObject(data.result, BaseActModel.class);
                    // The server's info text is toasted only when ActResultUtil.checkActResult
                    // returns false for the parsed result.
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
                    // Dismisses the progress dialog stored in onStart and then this dialog. The
                    // dialog therefore closes after both success and failure, and the user has to
                    // reopen it to try again.
                    dialog.dismiss();
                    selfDialog.dismiss();
                }
            };
            ApiServer.getInstance().post(model, handler);
        }

    }

}
