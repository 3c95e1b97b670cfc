/*
 * Shows the sincerity deposit required for one deal and submits its payment. onCreate reads the
 * deal id from the launching intent, shows the locally cached balance and requests the deal's
 * payment info. That response fills in the amount and notice, chooses between a third-party panel
 * and a balance panel, and builds a radio list of payment institutions. On submit a non-empty
 * password is required, and the panel choice decides which pay request is posted. The fields
 * isViewTrustee, money and payPassword carry state from the info response and the password box to
 * the pay requests.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.Mortgate_payActPayment_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.Mortgate_payActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;

import java.util.List;

public class MortgatePayActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.act_mortgate_pay_sd_title)
    private SDSimpleTitleView titleView;

    @ViewInject(R.id.act_mortgate_pay_tv_money)
    private TextView moneyText;

    @ViewInject(R.id.act_mortgate_pay_tv_content)
    private TextView contentText;
    @ViewInject(R.id.act_mortgate_pay_btn_submit)
    private Button submitButton;
    @ViewInject(R.id.cet_password)
    private ClearEditText passwordEdit;

    @ViewInject(R.id.tv_forget_password)
    private TextView forgetPasswordText;

    @ViewInject(R.id.tv_account)
    private TextView accountText;

    @ViewInject(R.id.tv_recharge)
    private TextView rechargeText;

    @ViewInject(R.id.ll_account)
    private LinearLayout accountLayout;

    @ViewInject(R.id.ll_trustee)
    private LinearLayout trusteeLayout;

    @ViewInject(R.id.ll_trustee_radio)
    private LinearLayout trusteeRadioLayout;
    //是否开启第三方支持，1为支持
    private int isViewTrustee;


    /**
     * Rebuilt on every info response that lists institutions; each button's id is the parsed
     * institution id.
     */
    private RadioGroup paymentRadioGroup;

    /**
     * Taken from the extra_id intent extra and sent as deal_id in the info request and both pay
     * requests. It is null when the extra is absent.
     */
    private String dealId;
    /**
     * Amount from the info response, sent back in the pay requests; 0.0 until the first response
     * arrives.
     */
    private double money;
    /**
     * Set by validatePassword on each submit.
     */
    private String payPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mortgate_pay);
        ViewUtils.inject(this);
        initViews();
    }

    /**
     * loadDealId runs first because loadMortgatePayInfo reads dealId. initListeners hides both
     * payment panels until showPayInfo picks one.
     */
    private void initViews() {
        loadDealId();
        initListeners();
        initTitleBar();
        loadAccountBalance();
        loadMortgatePayInfo();
    }

    private void loadDealId() {
        dealId = getIntent().getStringExtra("extra_id");
    }

    private void initListeners() {
        trusteeLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleView.setTitle("缴纳诚意金");
        titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        // Refresh reposts the info request. showPayInfo clears the radio container first, so
        // repeated refreshes do not stack groups.
        titleView.setRightText("刷新", null);
        titleView.setRightLinearLayout(new SDSimpleTitleView.OnRightButtonClickListener() {
            @Override
            public void onRightBtnClick(View v) {
                loadMortgatePayInfo();
            }
        });
        titleView.setLeftButton(
                getResources().getString(R.string.backtrack),
                R.drawable.ic_header_left,
                null
        );
    }

    /**
     * Shows the balance from the cached local user, not from the server. With no local user the
     * text is left as it was. It runs again on EVENT_REFRESH_USER_SUCCESS.
     */
    private void loadAccountBalance() {
        UcCenterActModel ucCenter = App.getInstance().getLocalUser();
        if (ucCenter != null) {
            ViewHelper.setText2(accountText, ucCenter.getMoney_format());
        }
    }

    private void loadMortgatePayInfo() {
        RequestModel model = new RequestModel();
        model.putAct("mortgate_pay");
        model.putUser();
        model.put("deal_id", dealId);
        RequestCallBack callback = new RequestCallBack<String>() {
            // Created in onStart and dismissed in onFinish of the same request.
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only response_code 1 shows the info. When checkActResult returns true, or the
                // code is anything else, the screen is left unchanged.
                Mortgate_payActModel actModel = JSON.parseObject(responseInfo.result, Mortgate_payActModel.class);
                if (ActResultUtil.checkActResult(actModel)) return;
                switch (actModel.getResponse_code()) {
                    case 1:
                        showPayInfo(actModel);
                        break;
                }
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        };
        ApiServer.getInstance().post(model, callback);
    }

    /**
     * Stores is_view_tg and money for onSubmitClick and the pay requests. An is_view_tg of 1 shows
     * the third-party panel and hides the balance panel; any other value does the reverse,
     * matching the branch in onSubmitClick.
     */
    private void showPayInfo(Mortgate_payActModel actModel) {
        isViewTrustee = actModel.getIs_view_tg();
        money = actModel.getMoney();
        moneyText.setText("" + money);
        contentText.setText("温馨提示：缴纳询价认筹诚意金" + money + "元后，您可以获得每个项目" + actModel.getEnquier_num()
                + "次询价的机会，只要你不反悔，取得的项目认筹询价资格永远有效：您永远拥有对每个项目两次的询价机会！");

        //有第三方支持时显示第三方支付，否则显示余额支付
        if (actModel.getIs_view_tg() == 1) {
            accountLayout.setVisibility(View.GONE);
            trusteeLayout.setVisibility(View.VISIBLE);
        } else {
            accountLayout.setVisibility(View.VISIBLE);
            trusteeLayout.setVisibility(View.GONE);
        }
        // Cleared before rebuilding so a refresh replaces the old group rather than adding to it.
        // When the list is null or empty, the container stays empty.
        trusteeRadioLayout.removeAllViews();
        // 初始化第三方机构列表
        if (actModel.getPayment_list() != null && actModel.getPayment_list().size() > 0) {
            List<Mortgate_payActPayment_listModel> paymentList = actModel.getPayment_list();
            paymentRadioGroup = new RadioGroup(this);
            for (int i = 0; i < paymentList.size(); i++) {
                RadioButton rb = new RadioButton(this);
                rb.setText(paymentList.get(i).getName());
                rb.setTextColor(Color.parseColor("#000000"));
                // Ids that do not parse become 0, so several such buttons share id 0. For example,
                // ids "3" and "x" give buttons 3 and 0. The first button is checked by default.
                rb.setId(ParseUtils.parseIntOr(paymentList.get(i).getId(), 0));
                paymentRadioGroup.addView(rb);
                if (i == 0) {
                    rb.setChecked(true);
                }
            }
            trusteeRadioLayout.addView(paymentRadioGroup);
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // The base handler runs before the balance reload. Only a user refresh matters here, and
        // it re-reads the cached balance.
        super.onEventMainThread(event);
        AppEvent appEvent = AppEvent.fromOrdinal(event.getCode());
        switch (appEvent) {
            case EVENT_REFRESH_USER_SUCCESS:
                loadAccountBalance();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                openRecharge();
                break;
            case R.id.tv_forget_password:
                openSecurityInfo();
                break;
            case R.id.act_mortgate_pay_btn_submit:
                onSubmitClick();
                break;
        }
    }

    private void openSecurityInfo() {
        Intent intent = new Intent(this, SecurityInformationActivity.class);
        startActivity(intent);
    }

    private void openRecharge() {
        Intent intent = new Intent(this, UcInchargeActivity.class);
        startActivity(intent);

    }


    /**
     * Nothing is sent when the password is empty. Before the info response arrives isViewTrustee
     * is 0 and money is 0.0, so a submit at that point takes the balance path with money 0.
     */
    private void onSubmitClick() {
        if (validatePassword()) {
            if (isViewTrustee == 1) {
                payByThirdParty();
            } else {
                payByBalance();
            }
        }
    }

    /**
     * Stores the box text in payPassword even when it is empty, and shows a toast for the empty
     * case.
     */
    private boolean validatePassword() {
        boolean result;
        payPassword = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(payPassword)) {
            ToastUtils.showToast("亲!请输入密码!");
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Posts deal, amount and password under tg_mortgate_pay. The server's info message is toasted
     * for any code that passes checkActResult. On code 1 the raw JSON is parsed again to read
     * dp_url. A non-empty URL opens in ProjectDetailWebviewActivity with a third-party title and
     * this screen finishes; an empty one leaves the screen open.
     */
    private void payByThirdParty() {
        RequestModel model = new RequestModel();
        model.putAct("tg_mortgate_pay");
        model.putUser();
        model.put("deal_id", dealId);
        model.put("money", money);
        model.put("paypassword", payPassword);
        RequestCallBack callback = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseActModel actModel = JSON.parseObject(responseInfo.result, BaseActModel.class);
                if (ActResultUtil.checkActResult(actModel)) return;
                ToastUtils.showToast(actModel.getInfo());
                switch (actModel.getResponse_code()) {
                    case 1:
                        JSONObject actJson = JSON.parseObject(responseInfo.result);
                        String dpUrl = actJson.getString("dp_url");
                        if (!TextUtils.isEmpty(dpUrl)) {
                            Intent intent = new Intent(MortgatePayActivity.this, ProjectDetailWebviewActivity.class);
                            intent.putExtra("extra_url", dpUrl);
                            intent.putExtra("extra_title", "第三方充值");
                            startActivity(intent);
                            finish();
                        }
                        break;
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

    /**
     * Same request shape as payByThirdParty, under ye_mortgage_pay. Code 1 closes the screen after
     * the info toast; other codes leave it open for another attempt.
     */
    private void payByBalance() {
        RequestModel model = new RequestModel();
        model.putAct("ye_mortgage_pay");
        model.putUser();
        model.put("deal_id", dealId);
        model.put("money", money);
        model.put("paypassword", payPassword);
        RequestCallBack callback = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseActModel actModel = JSON.parseObject(responseInfo.result, BaseActModel.class);
                if (ActResultUtil.checkActResult(actModel)) return;
                ToastUtils.showToast(actModel.getInfo());
                switch (actModel.getResponse_code()) {
                    case 1:
                        finish();
                        break;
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
