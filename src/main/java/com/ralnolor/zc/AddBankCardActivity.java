/*
 * Shows a form to bind a bank card: holder name, ID number, opening bank and card number. onCreate
 * injects the views, sets the title, reads the intent extras (code "2" fills the form for
 * editing), wires the bank field and the submit button, and posts uc_carry_bank/uc_add_bank. That
 * response fills in the real name and the bank choices. Tapping the bank field opens a popup built
 * from bankList. Submit checks the four fields in order, then posts save_bank. A reply with
 * response_code 1 returns RESULT_OK to the caller and closes the screen.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.download.BankListPopups;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.ItemBankList;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcCarryBankActUcAddBankAct2Model;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡：填写持卡人、身份证号，选择开户行，填写卡号后保存。
 * code为"2"时是修改已绑定的卡，带入原来的信息（userName, idCard, openBank, bankNumer, bankCardId）。
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.act_add_bank_card_title)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.act_add_bank_card_et_real_name)
    private EditText realNameEdit;
    @ViewInject(R.id.act_add_bank_card_et_idcard)
    private EditText idCardEdit;
    @ViewInject(R.id.act_add_bank_card_tv_bank_name)
    private TextView bankNameText;
    @ViewInject(R.id.act_add_bank_card_et_bankcard)
    private EditText bankCardEdit;
    @ViewInject(R.id.act_add_bank_card_btn_submit)
    private Button submitButton;

    /**
     * Only "2" switches to edit mode; any other value, null included, leaves the form empty and
     * the title as "添加银行卡".
     */
    private String code;
    /**
     * Stays null unless edit mode supplied it; saveBankCard sends it as id only when it is
     * non-empty.
     */
    private String bankCardId;
    /**
     * Filled by loadBankList and read by showBankList; it stays empty until the response arrives,
     * so an early tap on the bank field only shows the "no bank" toast.
     */
    private List<ItemBankList> bankList = new ArrayList<ItemBankList>();
    /**
     * A new popup is made on each showBankList; the item click dismisses the one last made.
     */
    private PopupWindow bankPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_bank_card);
        // Injection must come before initTitle and readIntentExtras, which both use the injected
        // views.
        ViewUtils.inject(this);
        initTitle();
        // Runs after initTitle so the edit title replaces the add title set there.
        readIntentExtras();
        bankNameText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        loadBankList();
    }

    private void initTitle() {
        titleView.setTitle("添加银行卡");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void readIntentExtras() {
        code = getIntent().getStringExtra("code");
        // Comparing from the literal side keeps a missing extra (null) from throwing.
        if ("2".equals(code)) {
            titleView.setTitle("修改银行卡");
            realNameEdit.setText(getIntent().getStringExtra("userName"));
            idCardEdit.setText(getIntent().getStringExtra("idCard"));
            bankNameText.setText(getIntent().getStringExtra("openBank"));
            bankCardEdit.setText(getIntent().getStringExtra("bankNumer"));
            bankCardId = getIntent().getStringExtra("bankCardId");
        }
    }

    /**
     * 取实名认证的姓名和可选的银行列表
     */
    private void loadBankList() {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("uc_carry_bank", "uc_add_bank");
        model.putUser();
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                // The dialog opened here is closed in onFinish, which runs after success or
                // failure.
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                UcCarryBankActUcAddBankAct2Model actModel = JSON.parseObject(responseData.result,
                        UcCarryBankActUcAddBankAct2Model.class);
                // Name and list are used only when checkActResult returns false and response_code
                // is 1; any other reply leaves the form as it was.
                if (!ActResultUtil.checkActResult(actModel) && actModel.getResponse_code() == 1) {
                    // The server's name fills only an empty field, so a name already there (typed,
                    // or prefilled in edit mode) is kept.
                    if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
                        realNameEdit.setText(actModel.getIdentify_name());
                    }
                    // A null bank_list keeps the previous choices instead of clearing them.
                    if (actModel.getBank_list() != null) {
                        bankList.clear();
                        bankList.addAll(actModel.getBank_list());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_add_bank_card_tv_bank_name:
                showBankList();
                break;
            case R.id.act_add_bank_card_btn_submit:
                if (validateInput()) {
                    saveBankCard();
                }
                break;
            default:
                break;
        }
    }

    private void showBankList() {
        // With nothing to choose from, no popup is built.
        if (bankList.isEmpty()) {
            ToastUtils.showToast("暂无可选的银行");
            return;
        }
        View view = BankListPopups.createBankListPopup(this, bankList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bankList directly, so the popup must be built from this same
                // list; only the bank's name is kept, and that text is what save_bank sends.
                bankNameText.setText(bankList.get(position).getName());
                bankPopup.dismiss();
            }
        });
        // Full width, wrapped height; focusable true gives the popup focus while it is shown.
        bankPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Anchored under the bank field so the list opens beneath it.
        bankPopup.showAsDropDown(bankNameText);
    }

    /**
     * Fields are checked in form order and only the first empty one gets a toast. All four filled
     * returns true. TextUtils.isEmpty only catches length 0, so a field of spaces passes.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
            ToastUtils.showToast("请输入持卡人姓名");
        } else if (TextUtils.isEmpty(idCardEdit.getText().toString())) {
            ToastUtils.showToast("请输入身份证号");
        } else if (TextUtils.isEmpty(bankNameText.getText().toString())) {
            ToastUtils.showToast("请选择开户行");
        } else if (TextUtils.isEmpty(bankCardEdit.getText().toString())) {
            ToastUtils.showToast("请输入银行卡号");
        } else {
            return true;
        }
        return false;
    }

    private void saveBankCard() {
        // The bank field's text is sent as bank_name, so an edit-mode bank name passes unchanged
        // when no new choice is made.
        RequestModel model = new RequestModel();
        model.putActAndAct_2("uc_carry_bank", "save_bank");
        model.putUser();
        model.put("real_name", realNameEdit.getText().toString());
        model.put("idcard", idCardEdit.getText().toString());
        model.put("bank_name", bankNameText.getText().toString());
        model.put("bankcard", bankCardEdit.getText().toString());
        // 修改已绑定的卡时带上卡的id
        if (!TextUtils.isEmpty(bankCardId)) {
            model.put("id", bankCardId);
        }
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                BaseActModel actModel = JSON.parseObject(responseData.result, BaseActModel.class);
                // The server's info is toasted for any reply that passes checkActResult, even when
                // response_code is not 1; only code 1 closes the screen.
                if (!ActResultUtil.checkActResult(actModel)) {
                    ToastUtils.showToast(actModel.getInfo());
                    if (actModel.getResponse_code() == 1) {
                        // The result is set before finish so the caller sees RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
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
