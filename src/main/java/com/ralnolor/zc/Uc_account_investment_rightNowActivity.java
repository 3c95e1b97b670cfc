/*
 * Shows one investment record passed in as a serialized extra and lets the user send its return
 * with an optional memo. Tapping send posts act uc_account_setrepay with the record id and the
 * memo, and a progress dialog covers the request from onStart to onFinish. Response code 1 sets
 * RESULT_OK and closes the screen, so a caller that started it for a result, such as the
 * investment list's onActivityResult, can reload. Any other code shows the server's info text and
 * keeps the screen open.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.InvestmentModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 股权投资回报——马上发放：给一条投资记录（extra_model）发放回报
 */
public class Uc_account_investment_rightNowActivity extends BaseActivity {

    @ViewInject(R.id.act_investment_rightnow_title)
    private SDSimpleTitleView titleView;

    @ViewInject(R.id.act_investment_rightnow_user_name)
    private TextView userNameView;

    @ViewInject(R.id.act_investment_rightnow_stock_value)
    private TextView stockValueView;

    @ViewInject(R.id.act_investment_rightnow_deal_price)
    private TextView dealPriceView;

    @ViewInject(R.id.act_investment_rightnow_pay_time)
    private TextView payTimeView;

    @ViewInject(R.id.act_investment_rightnow_et_remarks)
    private EditText remarksEdit;

    @ViewInject(R.id.act_investment_rightnow_btn_sendout)
    private Button sendOutButton;

    /**
     * Null when the extra_model extra is missing, in which case the fields stay unfilled and the
     * send button does nothing.
     */
    private InvestmentModel investmentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_uc_account_investment_rightnow);
        ViewUtils.inject(this);
        initTitle();
        // The cast expects the extra to have been put as an InvestmentModel.
        investmentModel = (InvestmentModel) getIntent().getSerializableExtra("extra_model");
        if (investmentModel != null) {
            ViewHelper.setText2(userNameView, investmentModel.getUser_name());
            ViewHelper.setText2(stockValueView, investmentModel.getFormat_investment_stock_value());
            ViewHelper.setText2(dealPriceView, investmentModel.getFormat_deal_price());
            ViewHelper.setText2(payTimeView, investmentModel.getFormat_pay_time());
        }
        sendOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postRepay();
            }
        });
    }

    private void initTitle() {
        titleView.setTitle("发放回报");
        titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
    }

    private void postRepay() {
        // Without a record there is no id to send, so the tap is ignored without a message.
        if (investmentModel == null) {
            return;
        }
        RequestModel model = new RequestModel();
        model.putAct("uc_account_setrepay");
        model.putUser();
        model.put("id", investmentModel.getId());
        // The memo is sent as typed and may be empty; nothing here checks it.
        model.put("repay_memo", remarksEdit.getText().toString());
        RequestCallBack<String> callback = new RequestCallBack<String>() {

            // Held per request so that onFinish dismisses the dialog this request opened.
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseActModel actModel = JSON.parseObject(responseInfo.result, BaseActModel.class);
                // A true result from checkActResult ends handling here, with no toast and no
                // result set.
                if (!ActResultUtil.checkActResult(actModel)) {
                    if (actModel.getResponse_code() == 1) {
                        // The result must be set before finish so that the caller receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    } else {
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
