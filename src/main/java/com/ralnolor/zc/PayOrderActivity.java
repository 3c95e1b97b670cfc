/*
 * Loads the payment details for an order passed in through an intent extra, shows them, and lets
 * the user confirm payment. At creation the activity injects its views and reads a
 * PayOrderExtraModel. It then posts "pay_order_coll" when ips_bill_no_pay equals 1, or "pay_order"
 * otherwise, and the title-bar refresh and onActivityResult repeat that same choice. Every server
 * response is parsed into payOrderActModel, which sets the pay button's label and visibility and
 * supplies the act, act_2, uid and id that payByAct later posts. A successful outcome either
 * finishes with RESULT_OK or opens PaymentTranslation with share and name extras.
 */
package com.ralnolor.zc;

import android.app.Activity;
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
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.PayOrderExtraModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.PayOrderActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ViewHelper;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The launching intent must carry extras holding a Serializable PayOrderExtraModel under this
	 * key, because readExtras calls getExtras() and casts the value without any null check.
	 */
	public static final String EXTRA_PAYORDER_MODEL = "extra_act_payorder_model";

	/**
	 * Paired with a result code of 1 in onActivityResult to trigger a reload of the order.
	 */
	public static final int REQUEST_PAY = 1;

	@ViewInject(R.id.act_payorder_title)
	private SDSimpleTitleView titleView;

	@ViewInject(R.id.act_payorder_tv_order_id)
	private TextView orderIdView;

	@ViewInject(R.id.act_payorder_tv_deal_name)
	private TextView dealNameView;

	@ViewInject(R.id.act_payorder_btn_pay)
	private Button payButton;

	/**
	 * Assigned in readExtras before any request is built, then read by every request method, the
	 * refresh button and refreshOrderInfo.
	 */
	private PayOrderExtraModel payOrderExtraModel;

	/**
	 * 支付结果
	 */
	private PayOrderActModel payOrderActModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_payorder);

		// Runs after setContentView so the @ViewInject fields resolve, because initData uses
		// payButton and titleView straight away.
		ViewUtils.inject(this);

		initData();
	}

	private void initData() {
		initListeners();
		readExtras();
		initTitleBar();

		// A value of 1 selects the collection request. Any other value, including 0, takes the
		// normal pay_order path.
		if (payOrderExtraModel.getIps_bill_no_pay() == 1) {
			requestPayCollection();
		} else {
			requestPayOrder();
		}
	}

	/**
	 * Posts without the credit fields. On response code 1 it updates the button and, when
	 * order_status is 1, shows an alert and finishes. Any other code also alerts and finishes with
	 * RESULT_OK once the user confirms. With no order id it posts nothing.
	 */
	private void requestPayCollection() {
		if (hasOrderId()) {
			RequestModel model = new RequestModel();
			model.putAct("pay_order_coll");
			model.putUser();

			model.put("order_id", payOrderExtraModel.getOrder_id());
			model.put("paypassword", payOrderExtraModel.getPaypassword());
			model.put("is_continue_pay", payOrderExtraModel.isContinueCredit);
			model.put("ips_bill_no_pay", payOrderExtraModel.getIps_bill_no_pay());
			model.put("payment", payOrderExtraModel.getPayment());

			RequestCallBack callback = new RequestCallBack<String>() {

				private Dialog progressDialog;

				@Override
				public void onStart() {
					progressDialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					payOrderActModel = JSON.parseObject(response.result, PayOrderActModel.class);
					// All handling is skipped unless checkActResult returns false.
					if (!ActResultUtil.checkActResult(payOrderActModel)) {
						if (payOrderActModel.getResponse_code() == 1) {
							if (!TextUtils.isEmpty(payOrderActModel.getPay_money())) {
								// pay_money is preferred and gets a ￥ prefix, so "100" gives
								// "确定支付（￥100 )". pay_money_format is used as sent, and only when
								// pay_money is empty.
								ViewHelper.setText2(payButton, "确定支付（" + "￥"
										+ payOrderActModel.getPay_money() + " )");
							} else if (!TextUtils.isEmpty(payOrderActModel
									.getPay_money_format())) {
								ViewHelper.setText2(payButton, "确定支付（"
										+ payOrderActModel.getPay_money_format() + " )");
							}
							// A show_pay_btn of 0 hides the button, which leaves onPayButtonClick
							// unreachable.
							if (payOrderActModel.getShow_pay_btn() == 0) {
								payButton.setVisibility(View.GONE);
							}

							if (payOrderActModel.getOrder_status() == 1) {
								CustomDialog.alert(payOrderActModel.getInfo(), "确定",
										new CustomDialog.OnConfirmListener() {

											@Override
											public void onConfirmListener() {
												setResult(Activity.RESULT_OK);
												finish();
											}
										});
							}
						} else {
							// Non-1 response codes also close this screen with RESULT_OK after the
							// alert is confirmed.
							CustomDialog.alert(payOrderActModel.getInfo(), "确定",
									new CustomDialog.OnConfirmListener() {

										@Override
										public void onConfirmListener() {
											setResult(Activity.RESULT_OK);
											finish();
										}
									});
						}
					}
				}

				@Override
				public void onFinish() {
					// The null check is needed because progressDialog is only assigned in onStart.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			};
			ApiServer.getInstance().post(model, callback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_payorder_btn_pay:
			onPayButtonClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing happens until a response has set payOrderActModel, so a tap before the first load is
	 * ignored. The server-supplied at and at_2 become the act fields of the payment request.
	 */
	private void onPayButtonClick() {
		if (payOrderActModel != null) {
			payByAct(payOrderActModel.getAt(), payOrderActModel.getAt_2(),
					payOrderActModel.getUid(), payOrderActModel.getId());
		}
	}

	/**
	 * Sends the credit value twice, as continue_credit and as credit. Unlike the collection path
	 * it fills the order views, keeps the screen open on code 0, and opens PaymentTranslation when
	 * the order is already paid.
	 */
	private void requestPayOrder() {
		if (hasOrderId()) {
			RequestModel model = new RequestModel();
			model.putAct("pay_order");
			model.putUser();
			model.put("order_id", payOrderExtraModel.getOrder_id());
			model.put("payment", payOrderExtraModel.getPayment());
			model.put("paypassword", payOrderExtraModel.getPaypassword());
			model.put("continue_credit", payOrderExtraModel.getCredit());
			model.put("credit", payOrderExtraModel.getCredit());
			model.put("is_continue_pay", payOrderExtraModel.isContinueCredit);
			model.put("ips_bill_no_pay", payOrderExtraModel.getIps_bill_no_pay());

			RequestCallBack callback = new RequestCallBack<String>() {

				private Dialog progressDialog;

				@Override
				public void onStart() {
					progressDialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					payOrderActModel = JSON.parseObject(response.result, PayOrderActModel.class);
					if (!ActResultUtil.checkActResult(payOrderActModel)) {

						// Runs before the switch, so the order number and deal name appear
						// whatever response code arrives.
						refreshOrderInfo();

						switch (payOrderActModel.getResponse_code()) {
						// Code 0 only shows the server's message. The empty listener leaves the
						// user on this screen.
						case 0:
							CustomDialog.alert(payOrderActModel.getInfo(), "确定",
									new CustomDialog.OnConfirmListener() {

										@Override
										public void onConfirmListener() {
										}
									});
							break;
						case 1:
							// There is no ￥ prefix and no pay_money_format fallback here, so an
							// empty pay_money leaves the label unchanged.
							if (!TextUtils.isEmpty(payOrderActModel.getPay_money())) {
								ViewHelper.setText2(payButton, "确定支付（"
										+ payOrderActModel.getPay_money() + " )");

							}
							if (payOrderActModel.getShow_pay_btn() == 0) {
								payButton.setVisibility(View.GONE);
							}

							if (payOrderActModel.getOrder_status() == 1) {
								// Concatenating with "" turns a null info into the text "null"
								// instead of passing null.
								CustomDialog.alert("" + payOrderActModel.getInfo(), "确定",
										new CustomDialog.OnConfirmListener() {

											@Override
											public void onConfirmListener() {
												// PaymentTranslation fills its certificate from
												// userName and Pname. No money extra is set here, so
												// its background stays as the layout defines it.
												Intent intent = new Intent(PayOrderActivity.this, PaymentTranslation.class);
												intent.putExtra("paysucc_sharetitle",payOrderActModel.getPaysucc_sharetitle());
												intent.putExtra("paysucc_sharebrief", payOrderActModel.getPaysucc_sharebrief());
												intent.putExtra("paysucc_shareurl", payOrderActModel.getPaysucc_shareurl());
												intent.putExtra("paysucc_sharepic", payOrderActModel.getPaysucc_sharepic());
												intent.putExtra("userName", payOrderActModel.getPaysucc_real_name());
												intent.putExtra("Pname", payOrderActModel.getDeal_name());
												startActivity(intent);
												finish();
											}
										});
							}

							break;
						// Other codes change nothing beyond the refreshed order info.
						default:
							break;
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

	/**
	 * A null or empty order id makes both request methods return without posting anything.
	 */
	private boolean hasOrderId() {
		return !TextUtils.isEmpty(payOrderExtraModel.getOrder_id());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 for REQUEST_PAY reloads, using the same ips_bill_no_pay rule as
		// initData.
		if (requestCode == REQUEST_PAY && resultCode == 1) {

			if (payOrderExtraModel.getIps_bill_no_pay() == 1) {
				requestPayCollection();
			} else {
				requestPayOrder();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void initListeners() {
		payButton.setOnClickListener(this);
	}

	private void readExtras() {
		payOrderExtraModel = (PayOrderExtraModel) getIntent().getExtras().getSerializable(
				EXTRA_PAYORDER_MODEL);
	}

	private void initTitleBar() {
		titleView.setTitle("提交订单");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				// Back opens UcAccountListActivity and finishes, instead of just returning to the
				// previous screen.
				Intent intent = new Intent(PayOrderActivity.this, UcAccountListActivity.class);
				startActivity(intent);
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.ic_header_left, null);
		titleView.setRightLinearLayout(new SDSimpleTitleView.OnRightButtonClickListener() {

			@Override
			public void onRightBtnClick(View v) {
				// Refresh re-requests by the same rule initData uses.
				if (payOrderExtraModel.getIps_bill_no_pay() == 1) {
					requestPayCollection();
				} else {
					requestPayOrder();
				}
			}
		});
		titleView.setRightButton("刷新", null, null);
	}

	/**
	 * Called only after payOrderActModel is parsed. order_sn comes from the server, while the deal
	 * name comes from the launching extras.
	 */
	private void refreshOrderInfo() {
		if (payOrderExtraModel != null) {
			ViewHelper.setText2(orderIdView, payOrderActModel.getOrder_sn());
			ViewHelper.setText2(dealNameView, payOrderExtraModel.getDeal_name());
		}
	}

	/**
	 * Puts the server-supplied act under the plain "act" key instead of using putAct. Only
	 * response code 1 reacts, with a "支付成功" alert and a jump to PaymentTranslation; other codes
	 * show nothing.
	 */
	private void payByAct(String act, String act_2, String uid, String id) {
		RequestModel model = new RequestModel();
		model.putUser();
		model.put("act", act);
		model.put("act_2", act_2);
		model.put("uid", uid);
		model.put("id", id);
		RequestCallBack callback = new RequestCallBack<String>() {

			private Dialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				payOrderActModel = JSON.parseObject(response.result, PayOrderActModel.class);
				if (!ActResultUtil.checkActResult(payOrderActModel)) {
					if (payOrderActModel.getResponse_code() == 1) {
						CustomDialog.alert("支付成功", "确定", new CustomDialog.OnConfirmListener() {

							@Override
							public void onConfirmListener() {
								System.out.println("分享数据"+payOrderActModel.getPaysucc_sharetitle()+":"
								+payOrderActModel.getPaysucc_sharebrief()+":"
								+payOrderActModel.getHonor_url());
								Intent intent = new Intent(PayOrderActivity.this, PaymentTranslation.class);
								intent.putExtra("paysucc_sharetitle",payOrderActModel.getPaysucc_sharetitle());
								intent.putExtra("paysucc_sharebrief", payOrderActModel.getPaysucc_sharebrief());
								// honor_url is sent as the share URL here, while requestPayOrder
								// sends paysucc_shareurl under the same key.
								intent.putExtra("paysucc_shareurl", payOrderActModel.getHonor_url());
								intent.putExtra("paysucc_sharepic", payOrderActModel.getPaysucc_sharepic());
								intent.putExtra("userName", payOrderActModel.getPaysucc_real_name());
								intent.putExtra("Pname", payOrderActModel.getDeal_name());
								startActivity(intent);
								finish();
							}
						});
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
