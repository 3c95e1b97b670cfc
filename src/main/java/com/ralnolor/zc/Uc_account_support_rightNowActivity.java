/*
 * Lets the user mark one support record as rewarded by sending an "uc_account_setrepay" request.
 * The record arrives as a serializable "extra_model" extra. fillData fills the read-only views
 * from it and shows the address and logistics blocks only for delivery records. Tapping the send
 * view runs validateInput, which copies the four inputs into fields and checks the logistics ones
 * for delivery records, and then postRepay sends them. A code-1 reply returns RESULT_OK and closes
 * the screen; other codes show the server's info text.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.SupportListModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.UrlUtil;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 支持回报——马上发放
 */
public class Uc_account_support_rightNowActivity extends BaseActivity {
    
    @ViewInject(R.id.title)
    private SDSimpleTitleView titleView;
    
    @ViewInject(R.id.et_support_remarks)
    private EditText remarksEdit;
    
    @ViewInject(R.id.et_support_company)
    private EditText companyEdit;
    
    @ViewInject(R.id.et_support_company_address)
    private EditText addressEdit;
    
    @ViewInject(R.id.et_support_number)
    private EditText numberEdit;
    
    @ViewInject(R.id.tv_support_content)
    private TextView contentView;
    
    @ViewInject(R.id.tv_support_paymoney)
    private TextView payMoneyView;
    
    @ViewInject(R.id.tv_support_harvest)
    private TextView harvestView;
    
    @ViewInject(R.id.tv_support_time)
    private TextView timeView;
    
    @ViewInject(R.id.ll_share_money)
    private LinearLayout shareMoneyLayout;
    
    @ViewInject(R.id.tv_share)
    private TextView shareView;
    
    @ViewInject(R.id.ll_support_address)
    private LinearLayout addressLayout;
    
    @ViewInject(R.id.tv_support_address)
    private TextView addressView;
    
    @ViewInject(R.id.tv_support_sendout)
    private TextView sendOutView;
    
    @ViewInject(R.id.ll_logistic)
    private LinearLayout logisticLayout;
    
    /**
     * Read once in loadIntentModel; fillData checks it for null, while validateInput and postRepay
     * assume it is set.
     */
    private SupportListModel supportModel;
    
    /**
     * These four strings are set by validateInput and read by postRepay, so validation runs before
     * each post.
     */
    private String  repayMemo;
    private String  logisticsCompany;
    private String  logisticsLinks;
    private String  logisticsNumber;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_uc_account_support_rightnow);
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        initTitle();
        loadIntentModel();
        fillData();
        bindListeners();
    }

    private void fillData() {
        if (supportModel != null) {
            // With is_delivery 1 the price line adds the delivery fee and the address and
            // logistics blocks appear; any other value shows only the total and hides both blocks.
            if (supportModel.getIs_delivery() == 1) {
                // Joins the formatted strings, so a deal price of 100, a fee of 10 and a total of
                // 110 read as "100+运费10=110".
                ViewHelper.setText2(payMoneyView, supportModel.getFormat_deal_price()+"+运费"+supportModel.getFormat_delivery_fee()+
                        "="+supportModel.getFormat_total_price());
                logisticLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                ViewHelper.setText2(addressView, supportModel.getProvince()+supportModel.getCity()+supportModel.getAddress()+"  邮编："
                        +supportModel.getZip()+"  收件人："+supportModel.getConsignee()+"  电话："+supportModel.getMobile());
            }else {
                ViewHelper.setText2(payMoneyView, supportModel.getFormat_total_price());
                logisticLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
            }
            // Visibility depends on the raw share_money text, while the value shown is the
            // formatted one.
            if (!TextUtils.isEmpty(supportModel.getShare_money())) {
                shareMoneyLayout.setVisibility(View.VISIBLE);
                ViewHelper.setText2(shareView, supportModel.getFormat_share_money());
            }else {
                shareMoneyLayout.setVisibility(View.GONE);
            }
            ViewHelper.setText2(timeView, supportModel.getFormat_pay_time());
            // contentView shows the supporter's user name.
            ViewHelper.setText2(contentView, supportModel.getUser_name());
        }
    }

    private void bindListeners() {
        
        sendOutView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }
    
    /**
     * Nothing is sent when validation fails; validateInput has already shown the reason as a
     * toast.
     */
    protected void submit() {
        if (validateInput()) {
            postRepay();
        }
    }

    private void postRepay() {
        RequestModel model = new RequestModel();
        model.putAct("uc_account_setrepay");
        model.putUser();
        model.put("id", supportModel.getId());
        model.put("repay_memo", repayMemo);
        // Logistics fields go out only for delivery records, matching the checks in validateInput;
        // the memo is always sent, even when empty.
        if (supportModel.getIs_delivery() == 1) {
            model.put("logistics_company", logisticsCompany);
            model.put("logistics_links", logisticsLinks);
            model.put("logistics_number", logisticsNumber);
        }
        RequestCallBack callback = new RequestCallBack<String>() {
            
            // Kept per request so onFinish can close the dialog opened in onStart.
            private Dialog progressDialog;
            
            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseActModel actModel = JSON.parseObject(responseInfo.result, BaseActModel.class);
                if (!ActResultUtil.checkActResult(actModel)) {
                    switch (actModel.getResponse_code()) {
                    case 1:
                        // RESULT_OK tells the screen that started this one that the payout was
                        // recorded.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    default:
                        ToastUtils.showToast(actModel.getInfo());
                        break;
                    }
                }
            }
            
            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so the dialog is closed in both cases;
                // the null check skips dismiss when no dialog was stored.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(model, callback);
    }

    private boolean validateInput() {
        // All four inputs are copied even for non-delivery records, where only the memo is used.
        repayMemo = remarksEdit.getText().toString();
        logisticsCompany = companyEdit.getText().toString();
        logisticsLinks = addressEdit.getText().toString();
        logisticsNumber = numberEdit.getText().toString();
        // Checks run in order and stop at the first failure: company, then link present, then link
        // valid per UrlUtil, then number. For example, a filled company with an empty link shows
        // the link toast and returns false.
        if (supportModel.getIs_delivery() == 1) {
            if (TextUtils.isEmpty(logisticsCompany)) {
                ToastUtils.showToast("请输入物流公司名称!");
            }else if (TextUtils.isEmpty(logisticsLinks)) {
                ToastUtils.showToast("请输入查询物流连接地址!");
            }else if (!UrlUtil.isValid(logisticsLinks)) {
                ToastUtils.showToast("请输入正确的地址(带:http://)!");
            }else if (TextUtils.isEmpty(logisticsNumber)) {
                ToastUtils.showToast("请输入物流编号!");
            }else {
                return true;    
            }
            return false;
        }
        // Records without delivery need no input, and the memo may be empty.
        return true;
    }

    private void loadIntentModel() {
        // getExtras is read without a null check, so this screen must be started with an extras
        // bundle holding "extra_model".
        Bundle bundle = getIntent().getExtras();
        supportModel = (SupportListModel) bundle.getSerializable("extra_model");
    }

    private void initTitle(){
        titleView.setTitle("发放回报");
        titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
    }
}
