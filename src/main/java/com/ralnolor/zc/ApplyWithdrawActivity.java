/*
 * Collects a withdrawal request for a bank card passed in by intent. fillBankInfo shows the masked
 * card number, bank, owner name and the cached user's balance, and the user types the province,
 * branch, amount and pay password. On the apply button, validateWithdraw checks the inputs in
 * order and, as a side effect, stores region, bankZone, withdrawMoney and encryptedPayPassword;
 * submitWithdraw then posts these to the uc_refund/save_refund action. A status of 1 opens the
 * withdrawal record screen and closes this one, while the set-password link fetches uc_settings
 * and opens ModifyPayPasswordActivity with the result.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.ItemBanks;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.model.act.UcSettingsActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.CryptoUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

import java.math.BigDecimal;

/**
 * 申请提现页面
 */
public class ApplyWithdrawActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key for the serialized ItemBanks that loadSelectedBank reads; the displayed bank data and
     * the posted user_bank_id come from it.
     */
    public static final String EXTRA_SELECT_BANK = "extra_select_bank";

    @ViewInject(R.id.title)
    private SDSpecialTitleView titleView;

    private ItemBanks selectedBank;

    @ViewInject(R.id.tv_bank_card_number)
    private TextView cardNumberText; // 卡号

    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameText; // 银行名

    @ViewInject(R.id.tv_bank_real_name)
    private TextView realNameText;  // 真实姓名

    @ViewInject(R.id.tv_money_can_use)
    private TextView balanceText; // 余额

    @ViewInject(R.id.tv_set_pay_password)
    private TextView setPayPasswordText; // 设置提现密码

    @ViewInject(R.id.cet_money)
    private ClearEditText moneyEdit; // 提现金额

    @ViewInject(R.id.cet_pay_password)
    private ClearEditText payPasswordEdit; // 提现密码

    @ViewInject(R.id.btn_apply_withdraw)
    private Button applyButton; // 申请提现

    @ViewInject(R.id.act_apply_tv_provinces)
    private ClearEditText provinceEdit; //省

    @ViewInject(R.id.cet_open_account_bank)
    private ClearEditText bankBranchEdit; //开户行

    /**
     * withdrawMoney, payPassword, encryptedPayPassword, cardNumber, region and bankZone are
     * written by validateWithdraw. submitWithdraw posts withdrawMoney, encryptedPayPassword,
     * region and bankZone, so these hold values only after a validation run.
     */
    private BigDecimal withdrawMoney; // 提现金额
    private String payPassword; // 提现密码
    private String encryptedPayPassword; // 加密后的提现密码
    private String cardNumber; // 账户
    private BigDecimal amount;
    private String region; //2级地址
    private String bankZone; //银行支行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_withdraw);
        ViewUtils.inject(ApplyWithdrawActivity.this);
        initViews();
    }

    /**
     * 初始化子视图
     */
    private void initViews() {
        initStatistics();
        bindClickListeners();
        // Must run before fillBankInfo, which reads selectedBank.
        loadSelectedBank();
        initTitleBar();
        fillBankInfo();
    }

    private void fillBankInfo() {
        // With a null bank nothing is filled, including the balance.
        if (selectedBank != null) {
            try {
                if (selectedBank.getBankcard().length() > 0) {
                    // A card number 1234567890123456 gives head 1234 and tail 3456 and is shown as
                    // 1234********3456; the eight stars are fixed whatever the length.
                    String cardHead = selectedBank.getBankcard().substring(0, 4);
                    // throws for card numbers shorter than eight digits, which are then not shown
                    selectedBank.getBankcard().substring(4, selectedBank.getBankcard().length() - 4);
                    String cardTail = selectedBank.getBankcard().substring(selectedBank.getBankcard().length() - 4, selectedBank.getBankcard().length());
                    ViewHelper.setText2(cardNumberText, cardHead + "********" + cardTail);
                }
            } catch (Exception e) {
            }
            // Any exception in the masking above leaves the card text as it was; the bank name,
            // real name and balance below are still set.
            ViewHelper.setText2(bankNameText, selectedBank.getBank_name());
            ViewHelper.setText2(realNameText, selectedBank.getReal_name());
            if (App.getInstance().getLocalUser() != null) {
                UcCenterActModel model = App.getInstance().getLocalUser();
                // The balance comes from the locally cached user, not from a fresh request;
                // validateWithdraw later parses this text back into a BigDecimal.
                ViewHelper.setText2(balanceText, model.getMoney() + "");
            }
        }
    }

    private void initStatistics() {
        ActApi.loadUcCenter(null);
    }


    private void loadSelectedBank() {
        // Null when the extra is missing, in which case fillBankInfo shows nothing.
        selectedBank = (ItemBanks) getIntent().getSerializableExtra(EXTRA_SELECT_BANK);
    }

    private void initTitleBar() {
        titleView.setTitle("申请提现");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void bindClickListeners() {
        applyButton.setOnClickListener(this);
        setPayPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_pay_password:
                openPayPasswordSettings();
                break;
            case R.id.btn_apply_withdraw:
                submitWithdraw();
                break;
        }
    }

    /**
     * Only delegates; the settings screen opens after the server call succeeds.
     */
    private void openPayPasswordSettings() {
        requestPayPasswordSettings();
    }

    private void requestPayPasswordSettings() {
        RequestModel model = new RequestModel();
        model.putUser();
        // The request carries the user data from putUser and the uc_settings action; the parsed
        // UcSettingsActModel is passed on as the "extra_model" extra.
        model.putAct("uc_settings");

        RequestCallBack<String> handler = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> data) {
                UcSettingsActModel model = JSON.parseObject(data.result, UcSettingsActModel.class);
                if (ActResultUtil.checkActResult(model)) {
                    return;
                } else {
                    // Only response code 1 opens ModifyPayPasswordActivity; other codes do nothing
                    // visible.
                    if (model.getResponse_code() == 1 && model != null) {
                        startActivity(new Intent(ApplyWithdrawActivity.this, ModifyPayPasswordActivity.class)
                                .putExtra("extra_model", model));
                    }
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        };
        ApiServer.getInstance().post(model, handler);
    }

    private void submitWithdraw() {
        // validateWithdraw must run first because, besides checking, it fills the fields posted
        // below.
        if (!validateWithdraw())
            return;
        UcCenterActModel actModel = App.getInstance().getLocalUser();
        // Without a cached user holding a mobile and a password, the request is dropped without a
        // message.
        if (actModel == null || actModel.getMobile() == null || actModel.getUser_pwd() == null)
            return;

        RequestModel requestModel = new RequestModel();
        requestModel.putUser();
        requestModel.putActAndAct_2("uc_refund", "save_refund");
        requestModel.put("user_bank_id", selectedBank.getId());
        requestModel.put("paypassword", encryptedPayPassword);
        requestModel.put("region_lv2", region);
        requestModel.put("bankzone", bankZone);
        // The amount goes as the BigDecimal parsed in validation, e.g. the input "12.50" stays
        // 12.50.
        requestModel.put("money", withdrawMoney);

        RequestCallBack<String> handler = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> data) {
                BaseActModel model = JSON.parseObject(data.result, BaseActModel.class);
                if (ActResultUtil.checkActResult(model)) {
                    return;
                } else {
                    // Status 1 opens the withdrawal record list and closes this screen, status 0
                    // shows the server's info, and any other status does nothing.
                    if (model.getStatus() == 1) {
                        ApplyWithdrawActivity.this.startActivity(new Intent(ApplyWithdrawActivity.this, PresentRecordActivity.class));
                        finish();
                    }
                    if (model.getStatus() == 0) {
                        ToastUtils.showToast(model.getInfo());
                    }
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        };
        ApiServer.getInstance().post(requestModel, handler);
    }

    private boolean validateWithdraw() {
        // region and bankZone are captured before any check, so they are set even when validation
        // fails.
        this.region = provinceEdit.getText().toString();
        this.bankZone = bankBranchEdit.getText().toString();
        // Checks run in a fixed order, and the first failure shows its message and returns false:
        // province, branch, amount, password, number format, zero amount, card, balance.
        if (TextUtils.isEmpty(provinceEdit.getText().toString())) {
            ToastUtils.showToast("省市不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(bankBranchEdit.getText().toString())) {
            ToastUtils.showToast("开户行不能空!");
            return false;
        }
        if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
            ToastUtils.showToast("提现金额不能为空");
            return false;
        }
        if (TextUtils.isEmpty(payPasswordEdit.getText().toString())) {
            ToastUtils.showToast("提现密码不能为空");
            return false;
        }
        try {
            // "12.5" parses, while "abc" or "1,000" throw NumberFormatException and are rejected
            // here.
            withdrawMoney = new BigDecimal(moneyEdit.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.showToast("请输入金额!");
            return false;
        }
        String moneyNumber = moneyEdit.getText().toString();
        payPassword = payPasswordEdit.getText().toString();
        // The typed password is salted and MD5-hashed, and that result is MD5-hashed again; only
        // the second hash is sent.
        String strPassword = CryptoUtil.md5(payPassword + "<PAY_PASSWORD_SALT>");
        encryptedPayPassword = CryptoUtil.md5(strPassword);

        // compareTo ignores scale, so "0", "0.00" and "000" all count as zero and are rejected.
        if (moneyNumber.equals(null) || withdrawMoney.compareTo(BigDecimal.ZERO) == 0) {
            ToastUtils.showToast("请输入金额!");
            return false;
        } else if (encryptedPayPassword.equals("")) {
            ToastUtils.showToast("请输入支付密码!");
            return false;
        }
        // Reads the masked text written by fillBankInfo; fewer than three characters is treated as
        // having no card.
        cardNumber = cardNumberText.getText().toString();
        if (cardNumber.length() < 3) {
            ToastUtils.showToast("没有卡号，无法提现!");
            return false;
        }

        // compareTo returns -1 only when the shown balance is smaller: a balance of 100 with 120
        // requested fails, while 100 with 100 passes.
        if (new BigDecimal(balanceText.getText().toString()).compareTo(withdrawMoney) == -1) {
            ToastUtils.showToast("余额不足");
            return false;
        }

        return true;
    }
}
