/*
 * Builds the ordinary payment screen for an order, where the user can combine account score,
 * account balance and a third-party payment method. After the views are injected, init registers
 * click listeners and posts two requests through ApiServer. The "pay_cart" request, on response
 * code 1, fills the score section, the balance section and the payment-method radio group. The
 * "uc_settings" request only stores its model for the forgot-password screen. On submit, the score
 * input is rounded down, verifyParams copies the inputs into fields and checks them, and on
 * success those fields go to PayOrderActivity in a PayOrderExtraModel before the host activity
 * finishes with result 1.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ModifyPayPasswordActivity;
import com.ralnolor.zc.PayOrderActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.AutomaticEditText;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.PayMentModel;
import com.ralnolor.zc.model.PayOrderExtraModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.Uc_accountActOrder_listModel;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.model.act.PayCartActModel;
import com.ralnolor.zc.model.act.UcSettingsActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.CryptoUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

import java.math.BigDecimal;
import java.util.List;

/**
 * 支付界面:普通支付
 */
public class OrderPayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Text size for the payment-method radio buttons created at runtime; setTextSize(float) reads
     * it in scaled pixels.
     */
    public static final int mText_Size = 14;
    @ViewInject(R.id.et_score)
    private EditText mEtScore;
    @ViewInject(R.id.tv_score_trade_number)
    private TextView mTvScoreTradeNumber;
    @ViewInject(R.id.ll_balance)
    private LinearLayout mLlBalance;//余额所在的线性布局
    @ViewInject(R.id.cb_score)
    private CheckBox mCbScore;//checbox 积分
    @ViewInject(R.id.tv_score)
    private TextView mTvScore;
    @ViewInject(R.id.ll_score)
    private LinearLayout mLlScore;
    @ViewInject(R.id.et_credit)
    private AutomaticEditText mEtCredit;//输入使用余额的金额
    @ViewInject(R.id.tv_cbalance)
    private TextView mTvCbalance;//账户余额
    @ViewInject(R.id.cb_balance)
    private RadioButton mCbBalance;//使用余额
    @ViewInject(R.id.ll_payway)
    private LinearLayout mLlPayway;//支付方式所在的线性布局
    @ViewInject(R.id.cet_password)
    private ClearEditText mCetPassword;
    @ViewInject(R.id.tv_forget_password)
    private TextView mTvForgetpassword;
    @ViewInject(R.id.btn_submit)
    private Button mBtnSubmit;
    /**
     * Score points that make one unit of money. It is the divisor when score is converted to
     * money, and a hundredth of it is the step the score input is rounded to. It stays 0 when the
     * score feature is off.
     */
    private int mScore_trade_number;//积分兑换率基数
    private int mUserHaveScore;//我拥有的积分
    private int mUseScore;//使用账户积分：0表示不使用账户积分
    private BigDecimal mUseMoney;//使用账户余额
    private String mPaypassword;//支付密码：String
    private BigDecimal mUserHaveMoney;
    private UcSettingsActModel mActModel;
    private BigDecimal mTotalPrice;
    private BigDecimal mDouTotalPrice;
    private BigDecimal mScoreExchangeMoney;
    /**
     * Bank status from the pay_cart response; verifyParams compares it with IPS_BILL_NO_PAY (0),
     * which it treats as "no bank card bound".
     */
    private int bankstatusStr;
    private RadioGroup mRadioGroup;//支付方式
    /**
     * Sent to PayOrderActivity as ips_bill_no_pay, and also compared against bankstatusStr as the
     * unbound-card status.
     */
    public static final int IPS_BILL_NO_PAY = 0;
    private Uc_accountActOrder_listModel mInvestorListModel;
    /**
     * Submit guard: cleared at the start of each submit and set back to true by every failing
     * check, so a second tap while a submit is pending only shows a toast.
     */
    private Boolean mBtnSubmitBoolean = true;//默认可提交
    private Boolean idBank = false;
    private String md5mPaypassword;
    int pay_money_wsj;
    int user_money_wsj;
    
    /**
     * Must be set before the pay_cart response arrives and before submit, because
     * dealSuccessAcountAndPayWay and clickBtnSubmit read the order total, credit paid, name and id
     * from it.
     */
    public void setmInvestorListModel(Uc_accountActOrder_listModel mInvestorListModel) {
        this.mInvestorListModel = mInvestorListModel;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_order_pay, container, false);
        // Injection must run before init, since register and the response handlers use the
        // injected view fields.
        ViewUtils.inject(this, view);
        init();
        return view;
    }
    
    private void init() {
        idBank = true;
        // Listeners are registered first; the two requests then run independently and their
        // responses may arrive in either order.
        register();
        initViewInfo();
        requestInterfacePay_Cart();//请求支付购物车
        requestData();
    }
    
    private void initViewInfo() {
        
    }
    
    /**
     * 接口请求：pay_cart
     */
    private void requestInterfacePay_Cart() {
        //请求数据
        RequestModel model = new RequestModel();
        model.putUser();
        model.putAct("pay_cart");
        
        // Shows a progress dialog when the request starts and dismisses it when it finishes. Only
        // response code 1 fills the score, balance and payment sections.
        RequestCallBack<String> handler = new RequestCallBack<String>() {
            private Dialog dialog;
            
            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                PayCartActModel actModel = JSON.parseObject(responseData.result, PayCartActModel.class);
                if (!ActResultUtil.checkActResult(actModel)) {
                    // Stored before the switch, so the bank status is kept for any response that
                    // passes checkActResult, not only for code 1.
                    bankstatusStr = actModel.getBankstatus();//是否绑定银行卡的字段
                    switch (actModel.getResponse_code()) {
                        case 1:
                            dealSuccessScore(actModel);
                            dealSuccessAcountAndPayWay(actModel);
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
     * 处理：积分楼层
     */
    private void dealSuccessScore(PayCartActModel actModel) {
        InitActModel initModel = App.getInstance().getInitActModel();
        if (null != initModel) {
            // The exchange base comes from the app-wide init model. A base of zero or less hides
            // the whole score section and leaves the score listeners unset.
            if (initModel.getScore_trade_number() <= 0) {//关闭积分功能
                mLlScore.setVisibility(View.GONE);
            } else {//开启积分功能
                mUserHaveScore = actModel.getScore();//我拥有的积分
                mScore_trade_number = initModel.getScore_trade_number();//积分兑换率基数
                mLlScore.setVisibility(View.VISIBLE);
                ViewHelper.setText2(mTvScore, mUserHaveScore + "");//显示积分
                //积分输入框监听-----
                mEtScore.addTextChangedListener(new TextWatcher() {
                    
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The typed score is capped and converted as you type. With 500 points
                        // owned and a base of 100, typing 600 resets the text to "500". That
                        // change fires this method again and shows ¥5.00. Typing 250 shows ¥2.50,
                        // and with a base of 300 typing 100 shows ¥0.33 because of ROUND_DOWN.
                        // Empty text leaves the last amount unchanged.
                        String score = s.toString().trim();
                        if (!TextUtils.isEmpty(score)) {
                            int writeScore = Integer.valueOf(score);
                            if (writeScore > mUserHaveScore) {//用户输入的积分＞拥有的积分
                                String string = String.valueOf(mUserHaveScore);//强制更改为拥有的积分
                                mEtScore.setText(string);
                                mEtScore.setSelection(string.length());
                            } else {
                                mScoreExchangeMoney = new BigDecimal(writeScore).divide(new BigDecimal(mScore_trade_number), 2, BigDecimal.ROUND_DOWN);
                                ViewHelper.setText2(mTvScoreTradeNumber, "¥" + String.valueOf(mScoreExchangeMoney));
                            }
                        }
                    }
                    
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        
                    }
                    
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                //积分Cbox监听
                mCbScore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking the box clears the field and allows typing. Unchecking it
                        // writes "0", which through the watcher sets the exchanged money to 0.00,
                        // and then locks the field.
                        if (isChecked) {//选中
                            mEtScore.setText("");
                            mEtScore.setEnabled(true);
                        } else {//取消
                            mEtScore.setText("0");
                            mEtScore.setEnabled(false);
                        }
                    }
                });
                // The score field always starts disabled and is unlocked only through the
                // checkbox; with no score owned, the checkbox is disabled as well.
                if (mUserHaveScore > 0) {//拥有积分：CBOX可选  EidtText禁止
                    mEtScore.setEnabled(false);
                } else {//没有积分：CBOX&EidtText 都禁止
                    mCbScore.setEnabled(false);
                    mEtScore.setEnabled(false);
                }
            }
        }
    }
        /**包括账户楼层、支付方式楼层*/
    private void dealSuccessAcountAndPayWay(final PayCartActModel actModel) {
        //总支付金额
        mDouTotalPrice = mInvestorListModel.getTotal_price().subtract(mInvestorListModel.getCredit_pay());
        mTotalPrice = mDouTotalPrice;
        //一、账户余额楼层
        mUserHaveMoney = actModel.getMoney();
        Log.i("mUserHaveMoney", "" + mUserHaveMoney);
        mTvCbalance.setText(actModel.getMoney_format());//账户余额
        mEtCredit.setAutomaticMoney(mDouTotalPrice, mUserHaveMoney);//传入：总支付金额，返回格式化的使用余额
        int compareTo = mUserHaveMoney.compareTo(mTotalPrice);//总金额
        
        // BigDecimal.compareTo returns only -1, 0 or 1 and ignores scale, so this branch runs only
        // when balance < amount due. With a balance of 500 and 800 due, the balance option and its
        // input are disabled. With 800.00 against 800, compareTo gives 0 and balance is
        // pre-selected.
        if (compareTo != 1 && compareTo != 0) {//(余额<总足额)
            mCbBalance.setEnabled(false);//使用余额 禁止点击
            mEtCredit.setEnabled(false);//使用余额输入框 禁止点击
        } else {
            mCbBalance.setChecked(true);
        }
        
        // Cleared before the group is rebuilt, so a repeated response does not stack a second set
        // of payment methods.
        mLlPayway.removeAllViews();
        if (actModel.getPayment_list().size() > 0) {
            final List<PayMentModel> payment_list = actModel.getPayment_list();
            mRadioGroup = new RadioGroup(getActivity());
            for (int i = 0; i < actModel.getPayment_list().size(); i++) {
                RadioButton rb = new RadioButton(getActivity());
                rb.setText(payment_list.get(i).getName());
                rb.setTextColor(getResources().getColor(R.color.text_black));
                rb.setTextSize(mText_Size);
                // The button id is the payment id parsed as an int, with 0 when it cannot be
                // parsed. Submit sends getCheckedRadioButtonId, so this id is the payment value
                // passed on.
                rb.setId(ParseUtils.parseIntOr(payment_list.get(i).getId(), 0));
                // mCbBalance is a RadioButton outside any RadioGroup and does not uncheck itself
                // when tapped, so choosing a third-party method is what clears it.
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {//三方支付方式选中：使用余额false
                            mCbBalance.setChecked(false);
                        }
                    }
                });
                mRadioGroup.addView(rb);
            }
            mLlPayway.addView(mRadioGroup);
        }
        // Re-selecting balance rebuilds the payment group with nothing checked, which drops any
        // third-party choice, and refills the balance input. Deselecting it writes "0" so that
        // verifyParams reads zero balance use.
        mCbBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//选中
                    mEtCredit.setAutomaticMoney(mDouTotalPrice, mUserHaveMoney);
                    mEtCredit.setEnabled(true);//账户余额输入框: 可输入
                    mLlPayway.removeAllViews();
                    //二、支付方式楼层
                    if (actModel.getPayment_list().size() > 0) {//支持多余0种支付方式
                        final List<PayMentModel> payment_list = actModel.getPayment_list();
                        mRadioGroup = new RadioGroup(getActivity());
                        for (int i = 0; i < actModel.getPayment_list().size(); i++) {
                            RadioButton rb = new RadioButton(getActivity());
                            rb.setText(payment_list.get(i).getName());
                            rb.setTextColor(getResources().getColor(R.color.text_black));
                            rb.setTextSize(mText_Size);
                            rb.setId(ParseUtils.parseIntOr(payment_list.get(i).getId(), 0));
                            rb.setChecked(false);//支付方式全部取消预选
                            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {//三方支付方式选中：使用余额false
                                        mCbBalance.setChecked(false);
                                    }
                                }
                            });
                            mRadioGroup.addView(rb);
                        }
                        mLlPayway.addView(mRadioGroup);
                    }
                } else {
                    mEtCredit.setText("0");//账户余额输入框: 不可输入
                    mEtCredit.setEnabled(false);//账户余额输入框: 不可输入
                }
            }
        });
        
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
                // While the guard is false, the tap only shows a "submitting, please wait" toast.
                if (mBtnSubmitBoolean) {
                    clickBtnSubmit();
                } else {
                    ToastUtils.showToast("正在提交，请稍候!");
                }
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
        // Cleared before validation; verifyParams restores it on each rejection, while a
        // successful submit finishes the activity.
        mBtnSubmitBoolean = false;//禁止再次提交
        // Rounding runs before verifyParams so that mUseScore is read from the corrected text.
        refreshScoreEdit();//刷新更正积分框
        if (verifyParams()) {//验证数据
            PayOrderExtraModel PayOrderExtraModel = new PayOrderExtraModel();
            PayOrderExtraModel.isContinueCredit = 1;
            PayOrderExtraModel.setDeal_name(mInvestorListModel.getDeal_name());
            PayOrderExtraModel.setOrder_id(mInvestorListModel.getId());
            PayOrderExtraModel.setCredit(mUseMoney);
            PayOrderExtraModel.setPay_score(mUseScore);
            // -1 is sent when no group was built because the payment list was empty; -1 is also
            // RadioGroup's value for "nothing checked".
            PayOrderExtraModel.setPayment(mRadioGroup != null ? mRadioGroup.getCheckedRadioButtonId() : -1);
            PayOrderExtraModel.setPaypassword(md5mPaypassword);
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
     * 更正积分框：不是倍数变为倍数
     */
    private void refreshScoreEdit() {
        String scoreWrite = mEtScore.getText().toString();//积分输入框
        if (!TextUtils.isEmpty(scoreWrite)) {
            int scoreWriteInt = Integer.valueOf(scoreWrite);//积分
            if (!TextUtils.isEmpty(scoreWrite)) {
                // Step is a hundredth of the exchange base. With a base of 1000, the step is 10,
                // and 257 becomes 250; setting the text also updates the exchanged money through
                // the watcher. A base below 100 gives step 0 and skips rounding.
                int scoreTradeFinal = mScore_trade_number / 100;//积分兑换率基数
                if (scoreTradeFinal > 0 && scoreWriteInt % scoreTradeFinal != 0) {
                    int integer = scoreWriteInt / scoreTradeFinal;
                    String s = String.valueOf(integer * scoreTradeFinal);
                    mEtScore.setText(s);
                    mEtScore.setSelection(s.length());
                }
            }
            
        }
    }
    
    /**
     * 单击事件：忘记密码
     */
    private void clickTvForgetPassword() {
        Intent intent = new Intent(getActivity(), ModifyPayPasswordActivity.class);
        // mActModel is null until the uc_settings response arrives.
        intent.putExtra("extra_model", mActModel);
        startActivityForResult(intent, 1);
    }
    
    /**
     * 验证数据
     * 
     * @return
     */
    private boolean verifyParams() {
        // Blank or unparseable input falls back to BigDecimal.ZERO for balance and 0 for score.
        mUseMoney = ParseUtils.parseBigDecimalOr(mEtCredit.getText().toString().trim(), BigDecimal.ZERO);//账户余额
        mUseScore = ParseUtils.parseIntOr(mEtScore.getText().toString().trim(), 0);
        try {
            mUseMoney.add(mScoreExchangeMoney);
        } catch (Exception e) {
        } finally {
        }
        //支付总金额
        BigDecimal mOrderAllMoney = ParseUtils.parseBigDecimalOr("" + mTotalPrice, null);
        //支付密码
        String paypassword = mCetPassword.getText().toString();
        // True when neither balance nor score is used, e.g. credit 0 and score 0; a third-party
        // method must then be checked. When no group exists, that check passes.
        boolean fagScore = mUseMoney.compareTo(BigDecimal.ZERO) <= 0 && mUseScore <= 0;
        if (fagScore) {//不使用余额、积分付款
            try {
                boolean rb1_Check = mRadioGroup != null && mRadioGroup.getCheckedRadioButtonId() == -1;//是否未选中任何支付方式
                if (rb1_Check) {//如果没有选中任何内容
                    ToastUtils.showToast("亲!请选择支付方式!");
                    mBtnSubmitBoolean = true;
                    return false;
                }
            } catch (Exception e) {
                //捕获异常后继续下面逻辑
            } finally {
            }
        } else {//使用余额、积分付款
            try {
                //支付金额超出支持金额
                if (mUseMoney.compareTo(mOrderAllMoney) == 1) {//1大于0，等于0，小于-1
                    ToastUtils.showToast("亲!支付金额超出支持金额!");
                    mBtnSubmitBoolean = true;
                    return false;
                }
            } catch (Exception e) {
                //捕获异常后继续下面逻辑
            } finally {
            }
            //验证账户余额是否充足
            boolean rb1_Check = mRadioGroup != null && mRadioGroup.getCheckedRadioButtonId() == -1;//是否未选中任何支付方式
            // With no third-party method checked, the balance alone must cover the total. For
            // example, 500 against 800 is rejected; the score amount is not counted here.
            if (rb1_Check) {//如果没有选中任何内容
                try {
                    //剩余金额不足，且无其他支付方式
                    if (mUseMoney.compareTo(mOrderAllMoney) == -1) {//1大于0，等于0，小于-1
                        ToastUtils.showToast("您的余额不足，请选择其它支付方式!");
                        mBtnSubmitBoolean = true;
                        return false;
                    }
                } catch (Exception e) {
                    //捕获异常后继续下面逻辑
                } finally {
                }
            }
        }
        mPaypassword = mCetPassword.getText().toString();
        
        // Only this double MD5 of the password plus a fixed suffix is passed on to
        // PayOrderActivity; the typed text is not.
        md5mPaypassword = CryptoUtil.md5(CryptoUtil.md5(mPaypassword + "YOUR_PAY_PASSWORD_SALT"));//获取的md5之后的支付密码
        
        //验证支付密码
        if (TextUtils.isEmpty(mPaypassword)) {
            ToastUtils.showToast("亲!请输入支付密码!");
            mBtnSubmitBoolean = true;
            return false;
        }
        //银行卡状态：0 表示未绑定
        if (bankstatusStr == IPS_BILL_NO_PAY && mUseMoney.compareTo(mOrderAllMoney) == 1) {
            CustomDialog.alert("您还未绑定银行卡，请去“我的资金-银行卡”绑定", "确定", new CustomDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener() {
                    mBtnSubmitBoolean=true;
                }
            });
            return false;
        } else if (mRadioGroup != null && mRadioGroup.getCheckedRadioButtonId() == 1 && bankstatusStr == IPS_BILL_NO_PAY) {
            CustomDialog.alert("您还未绑定银行卡，请去“我的资金-银行卡”绑定", "确定", new CustomDialog.OnConfirmListener() {
                
                @Override
                public void onConfirmListener() {
                    mBtnSubmitBoolean=true;
                }
            });
            return false;
        }
        
        return true;
    }
    
    // 获取用户设置信息，供忘记密码页面使用
    private void requestData() {
        RequestModel model = new RequestModel();
        model.putAct("uc_settings");
        model.putUser();
        
        RequestCallBack<String> handler = new RequestCallBack<String>() {
            private Dialog dialog;
            
            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                // The parsed model is stored before the result check, so it is kept even when
                // checkActResult rejects it; no response code triggers further work.
                mActModel = JSON.parseObject(responseData.result, UcSettingsActModel.class);
                if (!ActResultUtil.checkActResult(mActModel)) {
                    switch (mActModel.getResponse_code()) {
                        case 1:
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
    
}
