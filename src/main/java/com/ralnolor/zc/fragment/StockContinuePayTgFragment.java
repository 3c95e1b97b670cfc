/*
 * Shows the continue-payment screen for an order that is paid with third-party escrow funds. The
 * host sets the investor model through the setter, and the order's total price is then shown. A
 * pay_cart request sends ips_bill_no_pay = 1, and its collection list becomes a radio group of
 * payment options. On submit, a non-empty pay password, the order data and the checked option's id
 * go into a PayOrderExtraModel. That model is handed to PayOrderActivity, and the host activity is
 * closed with result 1.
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
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.Collotion;
import com.ralnolor.zc.model.InvestorListModel;
import com.ralnolor.zc.model.InvestorOrderInfo;
import com.ralnolor.zc.model.PayOrderExtraModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.PayCartActModel;

import java.util.List;

public class StockContinuePayTgFragment extends BaseFragment
		implements
			View.OnClickListener {

	@ViewInject(R.id.ll_trustee)
	private LinearLayout mLlTrustee;// 第三方托管区域
	/**
	 * Holds the radio group that dealSuccess rebuilds from each pay_cart response.
	 */
	@ViewInject(R.id.ll_trustee_radio)
	private LinearLayout mLlTrusteeRadio;// 第三方托管区域--radio

	/**
	 * Must be set through setmInvestorListModel before onCreateView, because initViewInfo and
	 * clickBtnSubmit read its order info without a null check.
	 */
	private InvestorListModel mInvestorListModel;

	@ViewInject(R.id.tv_total_price)
	private TextView mTvTotalPrice;
	@ViewInject(R.id.cet_password)
	private ClearEditText mCetPassword;
	@ViewInject(R.id.tv_forget_password)
	private TextView mTvForgetpassword;
	/**
	 * Written by verifyParams and read by clickBtnSubmit right after a successful check.
	 */
	private String mPayPassword;

	// 标示，表明有第三方托管资金参与支付。
	public static final int IPS_BILL_NO_PAY = 1;
	/**
	 * Passed to setTextSize(float), which takes the value in scaled pixels.
	 */
	public static final int mText_Size = 14;

	@ViewInject(R.id.btn_submit)
	private Button mBtnSubmit;

	/**
	 * Stays null until a pay_cart response with a non-empty collection list arrives, so submit has
	 * to cope with it being absent.
	 */
	private RadioGroup mThirdRadioGroup;

	public void setmInvestorListModel(InvestorListModel mInvestorListModel) {
		this.mInvestorListModel = mInvestorListModel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_stock_continue_pay_tg,
				container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	/**
	 * Listeners are registered and the price is shown before the request goes out, so the screen
	 * works while pay_cart is still pending.
	 */
	private void init() {
		register();
		initViewInfo();
		requestInterfacePay_Cart();
	}

	private void initViewInfo() {
		InvestorOrderInfo investorOrderInfo = mInvestorListModel
				.getOrder_info();
		ViewHelper.setText2(mTvTotalPrice,
				"¥" + investorOrderInfo.getTotal_price());
	}

	private void requestInterfacePay_Cart() {
		RequestModel model = new RequestModel();
		model.putUser();
		model.putAct("pay_cart");
		model.put("ips_bill_no_pay", IPS_BILL_NO_PAY);

		RequestCallBack<String> mCallBack = new RequestCallBack<String>() {
			private Dialog dialog;

			@Override
			public void onStart() {
				// The dialog is kept on the callback so that onFinish can dismiss it on both
				// success and failure.
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> rd) {
				PayCartActModel ip_recharge_Model = JSON.parseObject(rd.result,
						PayCartActModel.class);

				// 出错处理
				if (ActResultUtil.checkActResult(ip_recharge_Model)) {
					return;
				}
				// Only response code 1 builds the options; any other code leaves the radio area
				// empty.
				switch (ip_recharge_Model.getResponse_code()) {
				case 1:
					dealSuccess(ip_recharge_Model);
					break;

				}
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, mCallBack);

	}

	private void dealSuccess(PayCartActModel payCartActModel) {
		// Clearing first means a repeated response replaces the old group instead of stacking a
		// second one below it.
		mLlTrusteeRadio.removeAllViews();
		if (payCartActModel.getCollotion() == null || payCartActModel.getCollotion().size() <= 0) {
			return;
		}
		List<Collotion> mCollotions = payCartActModel.getCollotion();
			mThirdRadioGroup = new RadioGroup(getActivity());
		for (int i = 0; i < mCollotions.size(); i++) {
			RadioButton radioButtons = new RadioButton(getActivity());
			radioButtons.setText(mCollotions.get(i)
					.getName());
			//字体颜色
			radioButtons.setTextColor(getResources().getColor(R.color.text_black));

			//字号大小
			radioButtons.setTextSize(mText_Size);
			// The button id carries the option's id, so getCheckedRadioButtonId later returns that
			// id; the id string goes through ParseUtils.parseIntOr with 0 as the alternative
			// value.
			radioButtons.setId(ParseUtils.parseIntOr(
					mCollotions.get(i).getId(), 0));
			mThirdRadioGroup.addView(radioButtons);
			// 第一个RB设置为选中状态
			if(i==0){
				// Checking the first button gives the group a default choice, so a submit without
				// touching the radios still sends a real option id.
				radioButtons.setChecked(true);
			}		}
		mLlTrusteeRadio.addView(mThirdRadioGroup);
	}

	private void register() {
		mBtnSubmit.setOnClickListener(this);
		mTvForgetpassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			clickBtnSubmit();
			break;
		case R.id.tv_forget_password:
			clickTvForgetPassword();
			break;

		default:
			break;
		}

	}

	private void clickBtnSubmit() {
		if (verifyParams()) {
			InvestorOrderInfo order_info = mInvestorListModel.getOrder_info();

			// Payment is the checked option's id, or -1 when no group was built, which is the same
			// value RadioGroup returns when nothing is checked.
			PayOrderExtraModel payOrderExtraModel = new PayOrderExtraModel();
			payOrderExtraModel.setDeal_name(order_info.getDeal_name());
			payOrderExtraModel.setOrder_id(order_info.getId());
			// 第三方托管资金支付选项的ID
			payOrderExtraModel.setPayment(mThirdRadioGroup != null ? mThirdRadioGroup.getCheckedRadioButtonId() : -1);
			payOrderExtraModel.setPaypassword(mPayPassword);
			// 第三方托管资金支付
			payOrderExtraModel.setIps_bill_no_pay(IPS_BILL_NO_PAY);
			// Marks this order as a continued payment for PayOrderActivity.
			payOrderExtraModel.isContinueCredit = 1;

			Intent mIntent = new Intent(getActivity(), PayOrderActivity.class);
			mIntent.putExtra("extra_act_payorder_model",
					payOrderExtraModel);
			startActivity(mIntent);

			// Result 1 tells the caller that payment moved on to PayOrderActivity, and finishing
			// removes this screen from the back stack.
			getActivity().setResult(1);
			getActivity().finish();
		}
	}

	/**
	 * Rejects only an empty password; any non-empty text passes and is kept in mPayPassword.
	 */
	private boolean verifyParams() {
		boolean result = true;
		mPayPassword = mCetPassword.getText().toString();
		if (TextUtils.isEmpty(mPayPassword)) {
			ToastUtils.showToast("亲！支付密码不能为空!");
			result = false;
		}
		return result;
	}

	private void clickTvForgetPassword() {
		startActivity(new Intent(getActivity(), SecurityInformationActivity.class));
	}

}
