/*
 * Shows an order summary for a non-custodial card payment, checks the user's input and posts a
 * go_pay request, then opens the pay-order screen for the order that is created. The host calls
 * setmDeal_item_listModel, and optionally setConsignee, before the view is created, because
 * onCreateView binds those fields into the text views at once. A submit click runs verifyParams,
 * which also stores the password in mPaypassword. requestGoPay builds the request from that shared
 * state, and its callback hands the server reply to openPayOrder, which reuses the same password
 * and closes the host activity.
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.PayOrderActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SecurityInformationActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.PayCarCouponListModel;
import com.ralnolor.zc.model.PayOrderExtraModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.GopayActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

import java.math.BigDecimal;

/**
 * 银行卡支付（非托管）：显示订单信息，输入支付密码后下单，进入支付订单页面
 */
public class PayCartNormalFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Sent as ips_bill_no_pay in the go_pay request and copied into the pay-order extras, so both
	 * steps carry the same value.
	 */
	private static final int IPS_BILL_NO_PAY = 0;
	/** 交易项目model */
	private Deal_item_listModel mDeal_item_listModel;
	private Deal_listModel mDeal_listModel;
	private String mProjectName;
	/**
	 * Amount strings are shown and sent as passed in; the coupon deduction is the difference
	 * between mTotalPrice and mPayPrice.
	 */
	private String mTotalPrice;
	private String mPayPrice;
	/** 银行卡：开户行和卡号 */
	private String mBankCard;
	private String mBankDescription;
	/**
	 * Optional: the request gains coupon fields only when this is non-null and has a non-empty id.
	 */
	private PayCarCouponListModel mCashCoupon;
	/**
	 * Filled by setConsignee and used only for display; the request sends the consignee id kept by
	 * App instead.
	 */
	private String mConsignee;
	private String mAddress;
	private String mMobile;
	/** 支付密码 */
	private String mPaypassword;

	@ViewInject(R.id.frag_paycart_normal_tv_project_name)
	private TextView mTvProjectName;
	@ViewInject(R.id.frag_paycart_normal_tv_total_price)
	private TextView mTvTotalPrice;
	@ViewInject(R.id.frag_paycart_normal_tv_pay_price)
	private TextView mTvPayPrice;
	@ViewInject(R.id.frag_paycart_normal_tv_consignee)
	private TextView mTvConsignee;
	@ViewInject(R.id.frag_paycart_normal_tv_bank)
	private TextView mTvBank;
	@ViewInject(R.id.frag_paycart_normal_cet_password)
	private ClearEditText mCetPassword;
	@ViewInject(R.id.frag_paycart_normal_tv_forget_password)
	private TextView mTvForgetPassword;
	@ViewInject(R.id.frag_paycart_normal_cb_agree)
	private CheckBox mCheckBox;
	@ViewInject(R.id.frag_paycart_normal_tv_instructions)
	private TextView mTvInstructions;
	@ViewInject(R.id.frag_paycart_normal_btn_submit)
	private Button mBtnSubmit;

	/**
	 * Stores the references as given, with no copies or checks. bindData reads them only in
	 * onCreateView, so a later call changes what is sent on submit but not what is shown.
	 */
	public void setmDeal_item_listModel(Deal_item_listModel dealItem, Deal_listModel deal, String projectName,
			String totalPrice, String bankCard, String bankDescription, PayCarCouponListModel cashCoupon,
			String payPrice) {
		this.mDeal_item_listModel = dealItem;
		this.mDeal_listModel = deal;
		this.mProjectName = projectName;
		this.mTotalPrice = totalPrice;
		this.mBankCard = bankCard;
		this.mBankDescription = bankDescription;
		this.mCashCoupon = cashCoupon;
		this.mPayPrice = payPrice;
	}

	/**
	 * Optional: with an empty consignee, bindData hides the consignee text view instead of filling
	 * it.
	 */
	public void setConsignee(String consignee, String address, String mobile) {
		this.mConsignee = consignee;
		this.mAddress = address;
		this.mMobile = mobile;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_paycart_normal, container, false);
		// Injection has to come before bindData and the listener calls, because both use the
		// injected views.
		ViewUtils.inject(this, view);
		bindData();
		mBtnSubmit.setOnClickListener(this);
		mTvForgetPassword.setOnClickListener(this);
		mTvInstructions.setOnClickListener(this);
		return view;
	}

	/** 填写订单信息 */
	private void bindData() {
		// An explicit project name takes priority; the deal's own name is only a fallback. With
		// neither, the text view is left untouched.
		if (!TextUtils.isEmpty(mProjectName)) {
			ViewHelper.setText2(mTvProjectName, mProjectName);
		} else if (mDeal_listModel != null) {
			ViewHelper.setText2(mTvProjectName, mDeal_listModel.getName());
		}
		// Prices are shown unformatted, exactly as the strings were passed in.
		ViewHelper.setText2(mTvTotalPrice, "投资金额：" + mTotalPrice + "元");
		ViewHelper.setText2(mTvPayPrice, "应付金额：" + mPayPrice + "元");
		if (!TextUtils.isEmpty(mConsignee)) {
			ViewHelper.setText2(mTvConsignee, mConsignee + "  " + mMobile + "\n" + mAddress);
		} else {
			mTvConsignee.setVisibility(View.GONE);
		}
		// The description goes on a second line only when it is present. For example, card text A
		// with description B shows as A, a newline, then B; with no description it shows just A.
		ViewHelper.setText2(mTvBank, mBankCard + (TextUtils.isEmpty(mBankDescription) ? "" : "\n" + mBankDescription));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_paycart_normal_btn_submit:
			// Nothing is sent unless every check passes; verifyParams shows the toast for the
			// first check that fails.
			if (verifyParams()) {
				requestGoPay();
			}
			break;
		case R.id.frag_paycart_normal_tv_forget_password:
			// 忘记密码, 进入安全信息界面
			startActivity(new Intent(getActivity(), SecurityInformationActivity.class));
			break;
		case R.id.frag_paycart_normal_tv_instructions:
			// Opens the service agreement page in the app's web view, with its URL built from the
			// configured server URL.
			Intent intent = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
			intent.putExtra("extra_url", AppConfig.getServerUrl() + "/mapi/wphtml/index.php?act=contract&ctl=agreement");
			intent.putExtra("extra_title", "电影投资服务协议");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the delivery address, then the password, then the agreement box, and stops at the
	 * first failure with a toast. The password is read into mPaypassword before any check, so
	 * requestGoPay and openPayOrder use the value from this click. A deal item with is_delivery 0
	 * skips the address check.
	 */
	private boolean verifyParams() {
		mPaypassword = mCetPassword.getText().toString();
		if (mDeal_item_listModel.getIs_delivery() != 0 && TextUtils.isEmpty(App.getInstance().getConsigneeId())) {
			ToastUtils.showToast("亲!请选择配送信息!");
		} else if (TextUtils.isEmpty(mPaypassword)) {
			ToastUtils.showToast("亲!请输入支付密码!");
		} else if (!mCheckBox.isChecked()) {
			ToastUtils.showToast("请阅读并同意《电影投资服务协议》");
		} else {
			return true;
		}
		return false;
	}

	/** 下单（go_pay） */
	private void requestGoPay() {
		// One RequestModel collects the user data, the go_pay act, the item id, the password and
		// the pay flag, followed by the amount and the optional coupon and consignee fields.
		RequestModel model = new RequestModel();
		model.putUser();
		model.putAct("go_pay");
		model.put("id", mDeal_item_listModel.getId());
		model.put("paypassword", mPaypassword);
		model.put("ips_bill_no_pay", IPS_BILL_NO_PAY);
		// 支持档（type 0）同 PayCartActivity 一样只传档位价格，运费由服务端另计
		model.put("money", mDeal_item_listModel.getType() == 0 ? mDeal_item_listModel.getPrice() : mTotalPrice);
		// 现金券抵扣的金额 = 投资金额 - 应付金额
		if (mCashCoupon != null && !TextUtils.isEmpty(mCashCoupon.getId())) {
			// Example: a total of "100" and a payable amount of "80" give a coupon_money of 20.
			// The difference is sent only when both strings are non-empty.
			model.put("coupon_id", mCashCoupon.getId());
			if (!TextUtils.isEmpty(mTotalPrice) && !TextUtils.isEmpty(mPayPrice)) {
				model.put("coupon_money", new BigDecimal(mTotalPrice).subtract(new BigDecimal(mPayPrice)));
			}
		}
		// Matches the check in verifyParams: only delivery items send the consignee id that was
		// checked there.
		if (mDeal_item_listModel.getIs_delivery() != 0) {
			model.put("consignee_id", App.getInstance().getConsigneeId());
		}

		RequestCallBack<String> callback = new RequestCallBack<String>() {
			private Dialog dialog;

			@Override
			public void onStart() {
				// The dialog is created here and dismissed in onFinish, which checks for null in
				// case it was never set.
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData) {
				GopayActModel actModel = JSON.parseObject(responseData.result, GopayActModel.class);
				// When checkActResult returns false, the server's info message is shown as a
				// toast. A response_code of 1 then opens the pay-order screen, and any other code
				// keeps the user on this form.
				if (!ActResultUtil.checkActResult(actModel)) {
					ToastUtils.showToast(actModel.getInfo());
					if (actModel.getResponse_code() == 1) {
						openPayOrder(actModel);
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
		ApiServer.getInstance().post(model, callback);
	}

	/** 订单创建成功, 进入支付订单页面 */
	private void openPayOrder(GopayActModel actModel) {
		// The deal name is copied only when order_info is present. The order id, the password from
		// verifyParams and IPS_BILL_NO_PAY are passed on every time.
		PayOrderExtraModel extraModel = new PayOrderExtraModel();
		if (actModel.getOrder_info() != null) {
			extraModel.setDeal_name(actModel.getOrder_info().getDeal_name());
		}
		extraModel.setOrder_id(actModel.getOrder_id());
		extraModel.setPaypassword(mPaypassword);
		extraModel.setIps_bill_no_pay(IPS_BILL_NO_PAY);
		Intent intent = new Intent(getActivity(), PayOrderActivity.class);
		intent.putExtra("extra_act_payorder_model", extraModel);
		startActivity(intent);
		// Finishing the host activity removes this form, so leaving the pay-order screen does not
		// return here.
		getActivity().finish();
	}
}
