/*
 * Order payment screen. It reads a PayOrderExtraModel from the intent, shows the order id and deal
 * name, and posts a payment request right away: pay_order_coll when ips_bill_no_pay is 1,
 * pay_order otherwise, each with its own callback. Pressing pay routes on payOrderActModel: a
 * pay_wap URL opens the web view for a result, or, for a normal non-wap order, the pay_info text
 * is shown as a toast. When the web view returns code 1, the same kind of request is posted again.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.PayOrderExtraModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.PayOrderActModel;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.ToastUtils;

public class CopyOfPayOrderActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_PAYORDER_MODEL = "extra_act_payorder_model";

	/**
	 * Shares the value 1 with the result code that onActivityResult tests.
	 */
	public static final int REQUEST_CODE_PAY = 1;

	@ViewInject(R.id.act_payorder_title)
	private SDSimpleTitleView titleView;

	@ViewInject(R.id.act_payorder_tv_order_id)
	private TextView orderIdView;

	@ViewInject(R.id.act_payorder_tv_deal_name)
	private TextView dealNameView;

	@ViewInject(R.id.act_payorder_btn_pay)
	Button payButton;

	// Model层对象
	PayOrderActModel payOrderActModel;
	PayOrderExtraModel extraModel;

	// Model层对象(End)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_payorder);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化
	 * */
	private void init() {
		// 绑定支付按钮
		bindPayButton();
		// 读取从上一个页面传递过来的参数
		readExtras();
		// 设置标题栏
		setupTitleBar();
		// 填写订单基本信息
		fillOrderInfo();
		// A value of 1 marks a crowdfunding order; any other value takes the normal payment path.
		if (extraModel.getIps_bill_no_pay() == 1) {
			payCollectOrder();
		} else {
			payOrder();
		}
	}

	/**
	 * 支付众筹订单
	 */
	private void payCollectOrder() {
		// Unlike payOrder, this request sends no pay_score or credit.
		if (hasOrderId()) {
			RequestModel params = new RequestModel();
			params.putAct("pay_order_coll");
			params.putUser();
			params.put("order_id", extraModel.getOrder_id());
			params.put("paypassword", extraModel.getPaypassword());
			params.put("is_continue_pay", extraModel.isContinueCredit);
			params.put("ips_bill_no_pay", extraModel.getIps_bill_no_pay());
			params.put("payment", extraModel.getPayment());
			PayCollectCallback handler = new PayCollectCallback(this);
			ApiServer.getInstance().post(params, handler);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_payorder_btn_pay:
			// 根据支付方式及返回值跳转
			openPayment();
			break;
		default:
			break;
		}
	}

	/**
	 * 支付方式
	 */
	private void openPayment() {
		// 如果订单模型不为空，进行下一步操作
		if (payOrderActModel != null) {
			// 如果是众筹订单
			if (payOrderActModel.getIps_bill_no_pay() == 1) {
				// For crowdfunding orders only pay_wap matters; if it is empty, the tap does
				// nothing and pay_info is ignored.
				if (!TextUtils.isEmpty(payOrderActModel.getPay_wap())) {
					Intent intent = new Intent(this, ProjectDetailWebviewActivity.class);
					intent.putExtra("extra_url", payOrderActModel.getPay_wap());
					startActivityForResult(intent, REQUEST_CODE_PAY);
				}
			}
			// 是普通订单
			else {
				// 是wap类型跳H5界面
				if (payOrderActModel.getIs_wap() == 1) {
					if (!TextUtils.isEmpty(payOrderActModel.getPay_wap())) {
						Intent intent = new Intent(this, ProjectDetailWebviewActivity.class);
						intent.putExtra("extra_url", payOrderActModel.getPay_wap());
						startActivityForResult(intent, REQUEST_CODE_PAY);
					}
				}
				// 非站内支付
				else if (!TextUtils.isEmpty(payOrderActModel.getPay_info())) {
					ToastUtils.showToast(payOrderActModel.getPay_info());
				}

			}
		}
	}

	/**
	 * 支付普通订单
	 */
	final void payOrder() {
		if (hasOrderId()) {
			RequestModel params = new RequestModel();
			params.putAct("pay_order");
			params.putUser();
			params.put("order_id", extraModel.getOrder_id());
			params.put("payment", extraModel.getPayment());
			params.put("paypassword", extraModel.getPaypassword());
			params.put("pay_score", extraModel.getPay_score());
			params.put("credit", extraModel.getCredit());
			params.put("is_continue_pay", extraModel.isContinueCredit);
			params.put("ips_bill_no_pay", extraModel.getIps_bill_no_pay());
			PayOrderCallback handler = new PayOrderCallback(this);
			ApiServer.getInstance().post(params, handler);
		}
	}

	private boolean hasOrderId() {
		// A null or empty order id blocks both payment requests.
		return !TextUtils.isEmpty(extraModel.getOrder_id());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果跳转到信息填写H5界面支付后的回调
		if (requestCode == REQUEST_CODE_PAY && resultCode == 1) {
			// 根据订单类型重新进行支付
			if (extraModel.getIps_bill_no_pay() == 1) {
				// Resubmits with the original extraModel, so the request after the web page is the
				// same as the first one.
				payCollectOrder();
			} else {
				payOrder();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 给支付按钮绑定点击事件监听器
	 */
	private void bindPayButton() {
		payButton.setOnClickListener(this);

	}

	/**
	 * 读取参数
	 */
	private void readExtras() {
		// 参数中的订单基本信息model
		extraModel = (PayOrderExtraModel) getIntent().getExtras().getSerializable(EXTRA_PAYORDER_MODEL);
	}

	/***
	 * 设置标题栏
	 */
	private void setupTitleBar() {
		titleView.setTitle("提交订单");
		titleView.setLeftLinearLayout(new PayOrderBackListener(this));
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
		// The right title button labelled "刷新" gets its own listener, separate from this
		// activity's onClick.
		titleView.setRightLinearLayout(new PayOrderRefreshListener(this));
		titleView.setRightButton("刷新", null, null);
	}

	/**
	 * 订单基本信息填入
	 */
	private void fillOrderInfo() {
		// Guards only the text fill; the payment choice in init reads extraModel without this
		// check.
		if (extraModel != null) {
			ViewHelper.setText2(orderIdView, extraModel.getOrder_id());
			ViewHelper.setText2(dealNameView, extraModel.getDeal_name());
		}
	}
}
