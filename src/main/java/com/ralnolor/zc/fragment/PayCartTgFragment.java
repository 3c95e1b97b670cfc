/*
 * Shows the payment step for an investment item, loads the available online payment methods from
 * the server, checks the user's input, and then creates the order. onCreateView injects the views,
 * attaches the click listeners and sends the pay_cart request. A code-1 response fills a
 * RadioGroup with one button per payment method. When submit is tapped, verifyThirdParams runs
 * first and then the go_pay request is sent. On success, dealCreateOrder passes the order id,
 * password and chosen payment id to PayOrderActivity. The item model must be set through
 * setmDeal_item_listModel before the user can submit.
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
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.SecurityInformationActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.Collotion;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.PayOrderExtraModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.GopayActModel;
import com.ralnolor.zc.model.act.PayCartActModel;

import java.util.List;

public class PayCartTgFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Sent as ips_bill_no_pay with both the pay_cart and go_pay requests and copied into the order
	 * extras, so all three carry the same value.
	 */
	private static final int IPS_BILL_NO_PAY = 1;
	/** 交易项目model */
	private Deal_item_listModel mDeal_item_listModel;
	/** 第三方线上支付信息提示\温馨提示 */		
	@ViewInject(R.id.act_pay_cart_instructions)
	private TextView mPayCartInstruction; 
	/** 是否同意电影投资服务协议 */
	@ViewInject(R.id.act_pay_cart_radio)
	private CheckBox mCheckBox;
	/** 第三方线上支付按钮 */
	@ViewInject(R.id.act_paycart_btn_submit)
	private Button mBtn_submint; 
	/** 忘记密码 */
	@ViewInject(R.id.tv_forget_password)
	private TextView mTvForgetPassword; 
	/** 支付密码 */
	private String mPaypassword;
	/**
	 * The typed text is copied into mPaypassword only when submit is validated, so edits made
	 * after a failed attempt are used on the next attempt.
	 */
	@ViewInject(R.id.cet_password)
	private ClearEditText mCetPassword;
	/** 备注信息 */
	private String mMemo;
	/** 第三方线上支付方式 */
	private RadioGroup mThirdRadioGroup; 
	/** 第三方线上支付方式 */
	@ViewInject(R.id.ll_trustee) 
	private LinearLayout mLlTrustee;
	/**
	 * Receives the RadioGroup built from the pay_cart response; it is emptied on each code-1
	 * response so repeated loads don't stack groups.
	 */
	@ViewInject(R.id.ll_trustee_radio)
	private LinearLayout mLl_trustee_radio; 
	/**
	 * Static, so it is built once when the class is initialized, from whatever getServerUrl
	 * returns at that moment.
	 */
	private static String mUrl = AppConfig.getServerUrl() + "/mapi/wphtml/index.php?act=contract&ctl=agreement";
	/**
	 * Used with setTextSize(float), whose default unit is sp.
	 */
	public static final int mText_Size = 14;
	
	 
	
	/**
	 * Must be called before submit is tapped, because verifyThirdParams and
	 * requestGoPayForThirdPayment read this model's delivery flag and id.
	 */
	public void setmDeal_item_listModel(Deal_item_listModel mDeal_item_listModel,String memo,String orderId) {
		this.mDeal_item_listModel = mDeal_item_listModel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_paycart_tg, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	/** 初始化 */
	private void init() {
		register();
		requestInterfacePay_Cart();
	}

	/** 注册监听器 */
	private void register() { 
		mBtn_submint.setOnClickListener(this);
		mCheckBox.setOnClickListener(this);
		mPayCartInstruction.setOnClickListener(this);
		mTvForgetPassword.setOnClickListener(this);
	}

	/**
	 * 获取支付页面的数据信息
	 */
	private void requestInterfacePay_Cart() {
		RequestModel model = new RequestModel();
		model.putUser();
		model.putAct("pay_cart");
		model.put("ips_bill_no_pay", IPS_BILL_NO_PAY);
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			private Dialog dialog;
			@Override
			public void onStart() {
				// The dialog is kept in the callback's own field so onFinish can dismiss it,
				// whether the request succeeded or failed.
				dialog = DialogUtil.showProgressDialog("");
			}
			@Override
			public void onSuccess(ResponseInfo<String> reponseData) {
				PayCartActModel actModel = JSON.parseObject(reponseData.result, PayCartActModel.class);
				// The response code is read only when checkActResult returns false; code 1
				// rebuilds the payment options, and any other code leaves them unchanged.
				if(!ActResultUtil.checkActResult(actModel)){
					switch (actModel.getResponse_code()) {
					case 1:
						dealSuccessAcountAndPayWay(actModel);
						break;
					default:
						break;
					} 
				} 
			}
 
			@Override
			public void onFinish() {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, callback);
	}
	
	/** 处理支付方式的成功操作 */
	private void dealSuccessAcountAndPayWay(PayCartActModel actModel) {
		 
		mLl_trustee_radio.removeAllViews();
 
		// With a null or empty list, no group is created and mThirdRadioGroup keeps its earlier
		// value (null on first load), so go_pay then omits the payment field.
		if (actModel.getCollotion() != null && actModel.getCollotion().size() > 0) {
			List<Collotion> collotion = actModel.getCollotion();
			mThirdRadioGroup = new RadioGroup(getActivity());
			for (int i = 0; i < collotion.size(); i++) {
				RadioButton radioButton = new RadioButton(getActivity());
				// Each button shows the method name, and its view id is the method id parsed to
				// int. For example, "7" gives 7, and an unparsable id becomes 0.
				// getCheckedRadioButtonId therefore returns the payment id directly.
				radioButton.setText(collotion.get(i).getName());
 
				radioButton.setTextColor(getResources().getColor(R.color.text_black)); 
				radioButton.setTextSize(mText_Size);
				// 支付方式的ID作为选项的ID
				radioButton.setId(ParseUtils.parseIntOr(collotion.get(i).getId(), 0));
				mThirdRadioGroup.addView(radioButton);
 
				// 默认选中第一个支付选项
				if (i == 0) {
					radioButton.setChecked(true);
				}
			}
			mLl_trustee_radio.addView(mThirdRadioGroup); 
		}
	}

	/** 校验第三方线上支付信息 */
	private boolean verifyThirdParams() {
		boolean result = false;
		mPaypassword = mCetPassword.getText().toString();

		// The delivery check runs first and returns at once. For example, is_delivery 1 with no
		// consignee id stored in App shows the delivery toast, and the password is never checked.
		if (mDeal_item_listModel.getIs_delivery() != 0) {
			if (TextUtils.isEmpty(App.getInstance().getConsigneeId())) {
				ToastUtils.showToast("亲!请选择配送信息!");
				return false;
			}
		} 
		// The password is checked before the agreement box. Only the first failing rule is shown,
		// and result stays false unless both pass.
		if (TextUtils.isEmpty(mPaypassword)) {
			ToastUtils.showToast("亲!请输入支付密码!");
		} else if (mCheckBox.isChecked() == false) {
			ToastUtils.showToast("请阅读并同意星河用户注册协议");
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * 第三方支付
	 * 
	 */
	private void requestGoPayForThirdPayment() {

		RequestModel model = new RequestModel();
		model.putUser(); 
		model.putAct("go_pay");
		model.put("id", mDeal_item_listModel.getId()); 
		model.put("memo", mMemo); 
		model.put("paypassword", mPaypassword);
		model.put("ips_bill_no_pay", IPS_BILL_NO_PAY);

		// consignee_id is added under the same is_delivery rule that verifyThirdParams enforced,
		// so it is non-empty here.
		if (mDeal_item_listModel.getIs_delivery() != 0) { 
			model.put("consignee_id", App.getInstance().getConsigneeId());
		}
		// The payment field is omitted when no options arrived. Otherwise it holds the checked
		// button's id, which is the payment id, since the first button starts checked.
		if (mThirdRadioGroup != null) {
			model.put("payment", mThirdRadioGroup.getCheckedRadioButtonId()); 
		} 

		RequestCallBack<String> callback = new RequestCallBack<String>() {

			private Dialog dialog;
			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}
			@Override
			public void onSuccess(ResponseInfo<String> reponseData) {
				GopayActModel actModel = JSON.parseObject(reponseData.result, GopayActModel.class);
				if(!ActResultUtil.checkActResult(actModel)){
					// The server's info text is shown for every response that passes
					// checkActResult, but only code 1 moves on to the order page.
					ToastUtils.showToast(actModel.getInfo());
					switch (actModel.getResponse_code()) {
					case 1:
						// The password captured at validation is forwarded so the order page
						// receives the same value that go_pay sent.
						dealCreateOrder(actModel, mPaypassword);
						break;

					default:
						break;
					} 
				} 
			}
 
			@Override
			public void onFinish() {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	/** 订单创建成功, 进入支付订单页面 */
	private void dealCreateOrder(GopayActModel actModel, String password) {
		PayOrderExtraModel extraModel = new PayOrderExtraModel();
		extraModel.setDeal_name(actModel.getOrder_info().getDeal_name()); // 项目名称
		extraModel.setOrder_id(actModel.getOrder_id()); // 订单id
		extraModel.setPaypassword(password); // 交易密码
		extraModel.setIps_bill_no_pay(IPS_BILL_NO_PAY);
		
		// 传入所选支付方式的ID
		if (mThirdRadioGroup != null) {
			extraModel.setPayment(mThirdRadioGroup.getCheckedRadioButtonId());
		}
		
		Intent intent = new Intent(getActivity(), PayOrderActivity.class);
		intent.putExtra("extra_act_payorder_model", extraModel);
		// The host activity is finished right after the launch, so leaving the order page does not
		// return to this payment screen.
		startActivityForResult(intent, 2);
		getActivity().finish();
	}

	/** 第三方线上支付按钮 */
	private void clickBtn_submit() {
		if (verifyThirdParams()) {
			requestGoPayForThirdPayment();
		}
	}
	
	@Override
	public void onClick(View v) {
		// The agreement checkbox is also registered here but has no case, so tapping it only
		// toggles its checked state.
		switch (v.getId()) {
		case R.id.tv_forget_password://忘记密码
			clickTvForgetPassword();
			break;
		case R.id.act_pay_cart_instructions:
			clickIntoWebView();
			break;
		case R.id.act_paycart_btn_submit:
			clickBtn_submit();
			break;
		default:
			break;
		}
	}
 
	/** 电影投资服务协议 */
	private void clickIntoWebView() {
		Intent intent = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
		intent.putExtra("extra_url", mUrl);
		intent.putExtra("extra_title", "电影投资服务协议");
		startActivity(intent);
	}
	
	/** 忘记密码, 进入安全信息界面 */
	private void clickTvForgetPassword(){
		startActivity(new Intent(getActivity(), SecurityInformationActivity.class));
	}
}
