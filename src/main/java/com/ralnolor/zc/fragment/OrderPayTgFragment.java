/*
 * Builds the hosted-payment screen for an order, where the user picks a hosted payment provider
 * and enters the payment password. After view injection, init registers click listeners and posts
 * "pay_cart" with ips_bill_no_pay set to 1. On response code 1, dealSuccess builds a radio group
 * from the returned Collotion list with the first entry checked. On submit, verifyParams requires
 * a non-empty password. The order name and id, the checked provider id and the password then go to
 * PayOrderActivity, and the host activity finishes with result 1. There is no guard against
 * repeated submits.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.PayOrderActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SecurityInformationActivity;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Collotion;
import com.ralnolor.zc.model.PayOrderExtraModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.Uc_accountActOrder_listModel;
import com.ralnolor.zc.model.act.PayCartActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.util.ToastUtils;

import java.util.List;

/**
 * 支付界面:托管支付
 */
public class OrderPayTgFragment extends BaseFragment implements View.OnClickListener {
    public static final int mText_Size = 14;
    @ViewInject(R.id.ll_trustee)//托管商 所在的线性布局
    private LinearLayout mLlTrustee;
    @ViewInject(R.id.ll_trustee_radio)
    private LinearLayout mLlTrusteeRadio;//托管 所在的线性布局
    @ViewInject(R.id.cet_password)
    private ClearEditText mCetPassword;
    @ViewInject(R.id.tv_forget_password)
    private TextView mTvForgetpassword;
    @ViewInject(R.id.btn_submit)
    private Button mBtnSubmit;
    private String mPayPassword;//支付密码：String
    private RadioGroup mThirdRadioGroup;//支付方式
    /**
     * Sent to PayOrderActivity as ips_bill_no_pay, matching the literal 1 posted in the pay_cart
     * request.
     */
    public static final int IPS_BILL_NO_PAY = 1;
    private Uc_accountActOrder_listModel mInvestorListModel;
    
    /**
     * Must be set before submit, since clickBtnSubmit reads the order's name and id from it.
     */
    public void setmInvestorListModel(Uc_accountActOrder_listModel mInvestorListModel) {
        this.mInvestorListModel = mInvestorListModel;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_order_pay_tg, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }
    
    private void init() {
        register();
        requestInterfacePay_Cart();
    }
    
    /**
     * 接口请求：pay_cart（平台托管订单）
     */
    private void requestInterfacePay_Cart() {
        //请求数据
        RequestModel model = new RequestModel();
        model.putUser();
        model.putAct("pay_cart");
        // Marks the request as a hosted order, so the response carries the Collotion list used by
        // dealSuccess.
        model.put("ips_bill_no_pay", 1);//平台托管订单
        
        RequestCallBack<String> handler = new RequestCallBack<String>() {
            private Dialog dialog;
            
            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                PayCartActModel actModel = JSON.parseObject(responseData.result, PayCartActModel.class);
                // Only response code 1 builds the provider list; other codes leave the section
                // empty.
                if (!ActResultUtil.checkActResult(actModel)) {
                    switch (actModel.getResponse_code()) {
                        case 1:
                            dealSuccess(actModel);
                            break;
                    }
                }
            }
            
            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(model, handler);
    }
    
    /**
     * 处理1：接口1的成功方法
     */
    private void dealSuccess(PayCartActModel mActModel) {
        // Cleared first so a repeated response does not stack groups. With a null or empty list,
        // mThirdRadioGroup is not rebuilt, and submit sends -1 if no group was ever built.
        mLlTrusteeRadio.removeAllViews();
        if (mActModel.getCollotion() != null && mActModel.getCollotion().size() > 0) {//支持多余0种支付方式
            final List<Collotion> collotion = mActModel.getCollotion();
            mThirdRadioGroup = new RadioGroup(getActivity());
            for (int i = 0; i < collotion.size(); i++) {
                RadioButton rb = new RadioButton(getActivity());
                rb.setText(collotion.get(i).getName());
                rb.setTextColor(getResources().getColor(R.color.text_black));
                rb.setTextSize(mText_Size);
                // The provider id parsed as an int, with 0 when it cannot be parsed; the checked
                // button's id is the payment value submitted.
                rb.setId(ParseUtils.parseIntOr(collotion.get(i).getId(), 0));
                mThirdRadioGroup.addView(rb);
                // The first provider is pre-selected, so getCheckedRadioButtonId returns its id
                // unless the user picks another.
                if (i == 0) {
                    rb.setChecked(true);
                }
            }
            mLlTrusteeRadio.addView(mThirdRadioGroup);
        }
    }
    
    /**
     * 注册监听
     */
    private void register() {
        mBtnSubmit.setOnClickListener(this);
        mTvForgetpassword.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://提交
                clickBtnSubmit();
                break;
            case R.id.tv_forget_password://忘记密码
                clickTvForgetPassword();
                break;
        }
    }
    
    /**
     * 单击事件：提交
     */
    private void clickBtnSubmit() {
        if (verifyParams()) {//验证数据
            PayOrderExtraModel PayOrderExtraModel = new PayOrderExtraModel();
            PayOrderExtraModel.isContinueCredit = 1;
            PayOrderExtraModel.setDeal_name(mInvestorListModel.getDeal_name());
            PayOrderExtraModel.setOrder_id(mInvestorListModel.getId());
            PayOrderExtraModel.setPayment(mThirdRadioGroup != null ? mThirdRadioGroup.getCheckedRadioButtonId() : -1);
            // Unlike OrderPayFragment, the password is passed exactly as typed, without hashing.
            PayOrderExtraModel.setPaypassword(mPayPassword);
            PayOrderExtraModel.setIps_bill_no_pay(IPS_BILL_NO_PAY);
            Intent intent = new Intent(getActivity(), PayOrderActivity.class);
            intent.putExtra("extra_act_payorder_model", PayOrderExtraModel);
            startActivity(intent);
            // The result is set before finish so the host activity's caller receives result 1.
            getActivity().setResult(1);
            getActivity().finish();
        }
    }
    
    /**
     * 单击事件：忘记密码
     */
    private void clickTvForgetPassword() {
        Intent intent = new Intent(getActivity(), SecurityInformationActivity.class);//安全信息
        startActivity(intent);
    }
    
    /**
     * 验证数据
     * 
     * @return
     */
    private boolean verifyParams() {
        // Emptiness is the only check; a password of spaces passes.
        mPayPassword = mCetPassword.getText().toString();
        if (TextUtils.isEmpty(mPayPassword)) {
            ToastUtils.showToast("亲！支付密码不能为空!");
            return false;
        }
        return true;
    }
}
