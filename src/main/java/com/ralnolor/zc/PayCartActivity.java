/*
 * Shows the payment screen for one deal item passed in the Intent: it loads the user's cart with
 * the "pay_cart" act, shows prices and a consignee, and lets the user pick a coupon and one of two
 * payment options. Prices live in shared fields (dealItem, coupon, couponRate, couponMoney) and in
 * the text of tvAccount1 and tvInvestment2. The submit code later reads that text back by cutting
 * off the trailing "元". The first option validates with validateAlipayForm, then chains go_pay,
 * pay_order and PaySdk, and payCallback picks the next screen by the deal's cate_id. The second
 * option validates with validateCardForm and hands the amounts to OkPayCartActivity. The volatile
 * canClick flag, reset by ClickCooldownThread, blocks repeated taps for five seconds.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.pay.PaySdk;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.MoneyUtils;
import com.ralnolor.zc.util.DeviceUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.ConsigneeModel;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.PayCarCouponListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.GopayActModel;
import com.ralnolor.zc.model.act.PayCartActModel;
import com.ralnolor.zc.model.act.PayOrderActModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Implements View.OnClickListener so a single onClick switch on the view id handles every view
 * registered in initClickListeners.
 */
public class PayCartActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.act_pay_cart_title) private SDSpecialTitleView titleView;//标题
	@ViewInject(R.id.act_pay_cart_btn_submit_ll) private Button btnSubmit;
	@ViewInject(R.id.act_paycart_ll_address) private LinearLayout llAddress;
	@ViewInject(R.id.act_paycart_ll_consignee_info) private LinearLayout llConsigneeInfo;//查看收货地址
	@ViewInject(R.id.act_paycart_iv_address) private LinearLayout ivAddress;//在没有收货地址时 才有显示
	@ViewInject(R.id.act_paycart_tv_readdress) private TextView tvReaddress;//切换收货地址
	@ViewInject(R.id.act_paycart_tv_consignee) private TextView tvConsignee;//收货人名
	@ViewInject(R.id.act_paycart_tv_mobile) private TextView tvMobile;//收货人电话
	@ViewInject(R.id.act_paycart_tv_address) private TextView tvAddress;//收货人地址
	@ViewInject(R.id.act_paycart_tv_province) private TextView tvProvince;//省
	@ViewInject(R.id.act_paycart_tv_city) private TextView tvCity;//市
	@ViewInject(R.id.act_paycart_tv_zip) private TextView tvZip;//邮编
	@ViewInject(R.id.act_paycart_et_remark) private EditText etRemark;
	@ViewInject(R.id.act_paycart_tv_information) private TextView tvInformation;
	@ViewInject(R.id.act_pay_card_cash_coupon) private LinearLayout llPayCardCashCoupon;
	@ViewInject(R.id.act_pay_card_brief) private TextView tvPayCardBrief;
	@ViewInject(R.id.act_pay_card_time) private TextView tvPayCardTime;
	@ViewInject(R.id.act_pay_card_money) private TextView tvPayCardMoney;
	@ViewInject(R.id.act_pay_movie_name) private TextView tvMovieName;//电影名称
	@ViewInject(R.id.act_paycart_tv_account1) private TextView tvAccount1;
	@ViewInject(R.id.act_paycart_tv_investment) private ClearEditText etInvestment;
	@ViewInject(R.id.act_paycart_tv_investment2) private TextView tvInvestment2;
	@ViewInject(R.id.act_paycart_tv_account2) private TextView tvAccount2;
	@ViewInject(R.id.act_paycart_tv_account3) private TextView tvAccount3;
	@ViewInject(R.id.act_paycart_rl_investment) private RelativeLayout rlInvestment;
	@ViewInject(R.id.act_paycart_rl_support) private RelativeLayout rlSupport;
	@ViewInject(R.id.act_paycart_tv_freight) private RelativeLayout rlFreight;
	@ViewInject(R.id.act_cash_coupon) private LinearLayout llCashCoupon;
	@ViewInject(R.id.act_cash_coupon_view) private View cashCouponView;
	@ViewInject(R.id.act_cash_coupon_ll) private LinearLayout cashCouponLl;
	@ViewInject(R.id.act_cash_coupon_view_hyzf) private View cashCouponViewHyzf;
	/**
	 * Injected from the same id as llCashCoupon, so both fields refer to one view.
	 */
	@ViewInject(R.id.act_cash_coupon) private LinearLayout llCashCouponPanel;
	@ViewInject(R.id.act_choose_cash_coupon) private TextView tvChooseCashCoupon;
	@ViewInject(R.id.alipay_rl) private RelativeLayout rlAlipay;
	@ViewInject(R.id.cardpay_rl) private RelativeLayout rlCardPay;
	@ViewInject(R.id.alipay_rbtn) private CheckBox cbAlipay;
	@ViewInject(R.id.cardpay_rbtn) private CheckBox cbCardPay;
	@ViewInject(R.id.act_pay_cart_linear) private LinearLayout llPayCartLinear;
	@ViewInject(R.id.act_pay_cart_radio) private CheckBox cbPayCartRadio;
	@ViewInject(R.id.act_pay_cart_instructions) private TextView tvPayCartInstructions;
	@ViewInject(R.id.act_pay_card_desc) private TextView tvPayCardDesc;
	/**防止连续点击的标志：true为可以点击，false为不可点击*/
	private volatile boolean canClick = true;
	private static final String TAG = PayCartActivity.class.getSimpleName();
	/**
	 * In onActivityResult, REQUEST_ADDRESS reloads the cart when the result code is 1,
	 * REQUEST_CLOSE finishes this screen when the result code is 1, and REQUEST_CODE_COUPON reads
	 * a coupon when the result code is 100.
	 */
	public static final int REQUEST_ADDRESS = 1;
	public static final int REQUEST_CLOSE = 2;
	private static final int REQUEST_CODE_COUPON = 3;
	/**
	 * EXTRA_DEAL_ITEM and EXTRA_BILL_NO are read in initData and passed on to OkPayCartActivity;
	 * EXTRA_CASH carries the coupon back from the coupon screen and forward to OkPayCartActivity.
	 */
	public static final String EXTRA_DEAL_ITEM = "act_paycart_extra_model";
	public static final String EXTRA_BILL_NO = "mips_bill_no_pay";
	public static final String EXTRA_CONSIGNEE_MODEL = "extra_consignee_model";
	public static final String EXTRA_CONSIGNEE_CONTRACT = "extra_consignee_contract";
	public static final String EXTRA_CASH = "cash";
	private List<ConsigneeModel> consigneeList;
	private Deal_item_listModel dealItem;// 项目model
	private String projectName;// 电影的名称
	private BigDecimal payMoney;
	private PayCartActModel payCart;// 支付购物车接口返回Model
	/**
	 * A value of 0 makes validateCardForm open AddBankCardActivity instead of passing; it is set
	 * from the cart response and forced to 1 in onResume when DealState.dealCount is 1.
	 */
	private int bankStatus;// 银行卡绑定状态
	/**
	 * Holds the cart's codes string; "2" makes validateCardForm open AddBankCardActivity with the
	 * stored identity and card fields, and onResume sets it to "1" when DealState.dealPage is 1.
	 */
	private String responseCodes;// 做修改的标志
	private String realName;// 传递到下一个界面的字段
	private String idCard;
	private String bankName;
	private String bankCard;
	private String bankId;
	private String act;
	private String act2;
	/**
	 * Bundle.getInt gives 0 when the extra is absent; the value is sent as ips_bill_no_pay in the
	 * cart request and forwarded to OkPayCartActivity.
	 */
	private int billNo;// 账单号
	/**
	 * Both bounds are set in initData only when the deal item supplies a non-empty string; the
	 * type-3 amount checks in both validators compare against them.
	 */
	private BigDecimal intervalInvestment;// 投资时的倍数
	private BigDecimal minInvestment;// 投资时的最小投资是
	private String isContract;// 是否签约合同
	/**
	 * Null until the coupon screen returns result code 100; once set, the text watcher and
	 * applyCoupon compute a discounted pay price into tvInvestment2.
	 */
	private PayCarCouponListModel coupon;// 代金券
	private String investment;
	private PayOrderActModel payOrder;
	private Deal_listModel dealModel;
	/**
	 * Reloaded from coupon.getCoupon_money() on every discounted recompute, so it always reflects
	 * the coupon currently held.
	 */
	BigDecimal couponMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_cart);
		// Injection must follow setContentView so the @ViewInject fields resolve against this
		// layout, and init must follow injection because it uses those views.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		// The first payment option starts selected; the two row taps in onClick keep exactly one
		// checkbox checked.
		cbAlipay.setChecked(true);
		cbCardPay.setChecked(false);
		initClickListeners();
		initTitle();
		// initData runs before loadPayCart because the request sends billNo and bindPayCart reads
		// dealItem and projectName.
		initData();
		loadPayCart(false);
		setupInvestmentWatcher();
		// Clears the consignee id kept in App, so the delivery checks in both validators fail
		// until a consignee id is stored again.
		clearAppCart();
	}
	/**输入框的监听*/
	private void setupInvestmentWatcher() {
		// Recomputes the pay price in tvInvestment2 after every edit of etInvestment, using the
		// same rule as the type-3 branch of applyCoupon.
		etInvestment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Empty text shows "0.00元"; other text is parsed as BigDecimal, which throws
				// NumberFormatException on text that is not a number.
				if (!TextUtils.isEmpty(s.toString())) {
					BigDecimal investment = new BigDecimal(s.toString());
					BigDecimal balancePrice;
					// compareTo returns -1, 0 or 1, so ">= 1" means strictly above 99; amounts of
					// 99 or less are shown undiscounted.
					if (investment.compareTo(new BigDecimal("99")) >= 1) {
						if (coupon != null) {
							// Taking MoneyUtils.subtract and multiply as difference and product:
							// with couponRate 0.1 and 1000 entered, balancePrice is 0.9,
							// prepayment 900 and the rate discount coupledForPayPrice 100.
							balancePrice = MoneyUtils
									.subtract(new BigDecimal(
											"1"), couponRate);
							BigDecimal prepayment = MoneyUtils
									.multiply(investment,
											balancePrice);
							BigDecimal coupledForPayPrice = MoneyUtils
									.subtract(new BigDecimal(
											etInvestment.getText()
													.toString()),
											prepayment);

							// couponMoney is reloaded here on each edit, so the cap comes from the
							// coupon currently held.
							if (coupon != null) {
								couponMoney = new BigDecimal(
										coupon.getCoupon_money());
							}
							// The discount is the smaller of the rate discount and the coupon cap:
							// with coupon_money 200 the screen shows 900.00元; with coupon_money 50
							// it shows 1000 - 50 = 950.00元.
							if (couponMoney.compareTo(coupledForPayPrice) >= 0) {
								tvInvestment2
										.setText(prepayment
												.setScale(
														2,
														RoundingMode.HALF_UP)
												+ "元");
							} else {
								BigDecimal coupledForPrice2 = MoneyUtils
										.subtract(investment, couponMoney);
								tvInvestment2
										.setText(coupledForPrice2
												.setScale(
														2,
														RoundingMode.HALF_UP)
												+ "元");
							}
						} else {
							// No coupon held: the entered amount is shown at two decimals, for
							// example "500" becomes "500.00元".
							BigDecimal investment2 = new BigDecimal(s.toString());
							tvInvestment2.setText(investment2.setScale(2, RoundingMode.HALF_UP) + "元");
						}

					} else {
						BigDecimal investment2 = new BigDecimal(s.toString());
						tvInvestment2.setText(investment2.setScale(2, RoundingMode.HALF_UP) + "元");
					}

				} else {
					// An empty field resets the shown pay price to zero.
					tvInvestment2.setText("0.00元");
				}
			}
		});

	}
	/**初始化点击事件*/
	private void initClickListeners() {
		Intent intent = getIntent();
		// Besides registering clicks, this reads the PName and iscontract extras; projectName must
		// be set before bindPayCart shows it.
		this.projectName = intent.getStringExtra("PName");
		isContract = intent.getStringExtra("iscontract");
		// showConsignee later replaces the listeners on llConsigneeInfo and ivAddress, so their
		// taps stop reaching onClick once a consignee is bound.
		llConsigneeInfo.setOnClickListener(this);
		ivAddress.setOnClickListener(this);
		tvReaddress.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		llCashCoupon.setOnClickListener(this);
		llPayCardCashCoupon.setOnClickListener(this);
		rlAlipay.setOnClickListener(this);
		rlCardPay.setOnClickListener(this);
		tvPayCartInstructions.setOnClickListener(this);
	}
	/**初始化头部标题*/
	private void initTitle() {
		titleView.setTitle("支付详情");
		titleView.setBackgroundColor(getResources().getColor(R.color.title_bg));
		// The back button closes the screen without setting a result.
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}

	/**初始化数据*/
	private void initData() {
		// Precondition: the Intent must carry extras with a Deal_item_listModel under
		// EXTRA_DEAL_ITEM, because dealItem is dereferenced without a null check here and in
		// validation and submission.
		dealItem = (Deal_item_listModel) getIntent().getExtras().getSerializable(EXTRA_DEAL_ITEM);
		billNo = getIntent().getExtras().getInt(EXTRA_BILL_NO);
		investment = getIntent().getStringExtra("investment");
		dealModel = (Deal_listModel) getIntent().getSerializableExtra("model");
		String minInvestment = dealItem.getMininvestment();
		String intracterval = dealItem.getInterval_investment();
		if (!TextUtils.isEmpty(minInvestment)) {
			this.minInvestment = new BigDecimal(dealItem
					.getMininvestment());
		}
		// The hint shows the step, for example interval_investment "100" gives "请输入投资金额(100的倍数)".
		if (!TextUtils.isEmpty(intracterval)) {
			intervalInvestment = new BigDecimal(dealItem.getInterval_investment());
			etInvestment.setHint("请输入投资金额" + "("
					+ intervalInvestment
					+ "的倍数)");
		}
		// Type 3 shows the investment input row and the coupon views and hides the support row.
		if (dealItem.getType() == 3) {
			rlInvestment.setVisibility(View.VISIBLE);
			cashCouponView.setVisibility(View.VISIBLE);
			cashCouponLl.setVisibility(View.VISIBLE);
			cashCouponViewHyzf.setVisibility(View.VISIBLE);
			llCashCouponPanel.setVisibility(View.VISIBLE);
			rlSupport.setVisibility(View.GONE);
		}

		// Type 4 shows the coupon views and the support row; the investment input row keeps its
		// layout visibility.
		if (dealItem.getType() == 4) {
			cashCouponView.setVisibility(View.VISIBLE);
			cashCouponLl.setVisibility(View.VISIBLE);
			cashCouponViewHyzf.setVisibility(View.VISIBLE);
			llCashCouponPanel.setVisibility(View.VISIBLE);
			rlSupport.setVisibility(View.VISIBLE);
		}

		// Only iscontract 1 shows the agreement row, yet both validators still require
		// cbPayCartRadio to be checked.
		if (dealItem.getIscontract() == 1) {
			llPayCartLinear.setVisibility(View.VISIBLE);
		} else {
			llPayCartLinear.setVisibility(View.GONE);
		}

	}

	/**
	 * 支付购物车
	 */
	private void loadPayCart(final boolean isRefresh) {
		// Builds a pay_cart request with the user and the bill number; isRefresh selects which
		// bind method runs on success.
		RequestModel model = new RequestModel();
		model.putUser();
		model.putAct("pay_cart");
		model.put("ips_bill_no_pay", billNo);
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// These fields are copied before checkActResult runs; DealState.dealCount gets the
				// bank status so that onResume can read it later.
				payCart = JSON.parseObject(response.result,
						PayCartActModel.class);
				bankStatus = payCart.getBankstatus();
				DealState.dealCount = payCart.getBankstatus();
				payMoney = payCart.getMoney();
				// The codes and the binding are handled only when ActResultUtil.checkActResult
				// returns false for the parsed model.
				if (!ActResultUtil.checkActResult(payCart)) {
					responseCodes = payCart.getCodes();
					// Codes "2" stores the identity, card and act values that validateCardForm and
					// the card path forward to other screens.
					if (responseCodes.equals("2")) {
						realName = payCart.getInfos().getReal_name();// 真实姓名
						idCard = payCart.getInfos().getIdcard();// 身份证号码
						bankName = payCart.getInfos().getBank_name();// 开卡行
						bankCard = payCart.getInfos().getBankcard();// 银行卡号
						bankId = payCart.getInfos().getBank_id();// 银行卡ID
						act = payCart.getAct();
						act2 = payCart.getAct_2();
					}
					// Only response_code 1 binds data: a refresh after an address pick rebinds
					// only the consignee, and the first load binds the whole cart.
					switch (payCart.getResponse_code()) {
					case 1:
						if (isRefresh) {
							bindConsignee(payCart);
						} else {
							bindPayCart(payCart);
						}
						break;

					default:
						break;
					}
				}
			}

			@Override
			public void onFinish() {

			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	/**
	 * 填充数据
	 * 
	 * @param payCart
	 */
	private void bindPayCart(PayCartActModel payCart) {
		if (dealItem != null) {
			tvInformation.setText(dealItem.getContent());
			tvMovieName.setText(projectName);// 电影名称
			// price_format may hold thousands separators, so "1,200" becomes 1200 and shows as
			// "1200.00元"; the submit code later parses this text back after cutting the last
			// character.
			BigDecimal priceFormat = new BigDecimal(dealItem
					.getPrice_format().replace(",", ""));
			tvAccount1.setText(priceFormat.setScale(2, RoundingMode.HALF_UP)
					+ "元");
			// Type 4 starts with the full price as the pay price until applyCoupon discounts it.
			if (dealItem.getType() == 4) {
				tvInvestment2.setText(priceFormat.setScale(2,
						RoundingMode.HALF_UP)
						+ "元");
			}
			tvAccount2.setText(dealItem.getDelivery_fee_format() + "元");// 运费
			// getTotal_price is shown as returned, with ".00元" appended.
			tvAccount3.setText(dealItem.getTotal_price() + ".00元");// 总金额
			// is_delivery 0 hides both the address block and the freight row; any other value
			// shows them.
			if (dealItem.getIs_delivery() == 0) {
				llAddress.setVisibility(View.GONE);
				rlFreight.setVisibility(View.GONE);
			} else {
				llAddress.setVisibility(View.VISIBLE);
				rlFreight.setVisibility(View.VISIBLE);
			}

		}
		// The consignee is bound even when dealItem is null.
		bindConsignee(payCart);
	}

	/**
	 * 显示收货人信息和地址 填充收货地址的数据
	 * 
	 * @param payCart
	 */
	private void bindConsignee(PayCartActModel payCart) {
		// Looks for the consignee whose id equals the id kept in App and shows the first match
		// with the switch-address controls.
		consigneeList = payCart.getConsignee_list();
		if (consigneeList != null && consigneeList.size() != 0) {
			for (int i = 0; i < consigneeList.size(); i++) {
				ConsigneeModel model = consigneeList.get(i);
				String id = model.getId();
				String addressId = App.getInstance().getConsigneeId();
				// The id from App goes on the left of equals, so a null list id compares as not
				// equal.
				if (addressId.equals(id)) {
					showConsignee(model, true);
					return;
				} else {
					if (i == consigneeList.size()) {
						showConsignee(new ConsigneeModel(), false);
					}
				}
			}
		} else {
			// A null or empty list shows blank fields and the add-address prompt.
			showConsignee(new ConsigneeModel(), false);
		}
	}

	private void showConsignee(ConsigneeModel model, boolean isShow) {
		ViewHelper.setText2(tvConsignee, model.getConsignee());
		ViewHelper.setText2(tvMobile, model.getMobile());
		ViewHelper.setText2(tvAddress, model.getAddress());
		ViewHelper.setText2(tvProvince, model.getProvince());
		ViewHelper.setText2(tvCity, model.getCity());
		ViewHelper.setText2(tvZip, model.getZip());
		// setText2 fills all six fields first, so the blank model passed with isShow false clears
		// any previously shown consignee.
		if (isShow) {
			ivAddress.setVisibility(View.GONE);
			tvReaddress.setVisibility(View.VISIBLE);
			llConsigneeInfo.setVisibility(View.VISIBLE);
			// Tapping the shown consignee opens SelectConsigneeActivity under REQUEST_ADDRESS, and
			// result code 1 reloads the cart with isRefresh true.
			llConsigneeInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PayCartActivity.this,
							SelectConsigneeActivity.class);
					startActivityForResult(intent, REQUEST_ADDRESS);
				}
			});
		} else {
			ivAddress.setVisibility(View.VISIBLE);
			// With no consignee, the prompt opens NewConsigneeActivity with entry 1 under the same
			// request code, so the same reload follows.
			ivAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PayCartActivity.this,
							NewConsigneeActivity.class);
					intent.putExtra("entry", 1);
					startActivityForResult(intent, REQUEST_ADDRESS);
				}
			});
			tvReaddress.setVisibility(View.GONE);
			llConsigneeInfo.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The three checks are independent ifs; each request code has a single result code that
		// triggers it.
		if (requestCode == REQUEST_ADDRESS && resultCode == 1) {
			loadPayCart(true);
		}
		if (requestCode == REQUEST_CLOSE && resultCode == 1) {
			finish();
		}
		// data is dereferenced, so result code 100 for the coupon request must come with an Intent
		// carrying EXTRA_CASH; applyCoupon runs right after so couponRate and the price follow the
		// new coupon.
		if (requestCode == REQUEST_CODE_COUPON && resultCode == 100) {
			coupon = (PayCarCouponListModel) data
					.getSerializableExtra(EXTRA_CASH);
			applyCoupon();
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches the views registered in initClickListeners by id.
		switch (v.getId()) {
		// 代金券的操作
		case R.id.act_cash_coupon:
			openCashCoupon();
			break;
		case R.id.act_paycart_tv_readdress:
			openSelectConsignee();
			break;
		case R.id.act_paycart_iv_address:
			openSelectConsignee();
			break;
		// 选择使用优惠券
		case R.id.act_pay_card_cash_coupon:
			openCashCoupon();
			break;
		// 支付宝支付
		case R.id.alipay_rl:
			// Each row tap checks its own box and clears the other; submit rejects every other
			// combination with a toast.
			cbAlipay.setChecked(true);
			cbCardPay.setChecked(false);
			break;
		// 银行卡支付
		case R.id.cardpay_rl:
			cbCardPay.setChecked(true);
			cbAlipay.setChecked(false);
			break;

		// 查看协议
		case R.id.act_pay_cart_instructions:
				// The agreement link shares canClick with submit, so opening the agreement also
				// blocks submit for five seconds.
				if(canClick){
					openUserAgreement();
					//成功跳转后，将canClick赋值为false;
					canClick = false;
					//重新第开启子线程，并在5秒后将canClick赋值为true
					ClickCooldownThread clickCooldown = new ClickCooldownThread();
					clickCooldown.start();
				}
			break;
		// 提交抢投资和投资
		case R.id.act_pay_cart_btn_submit_ll:
			if(canClick){
				boolean started = false;
				// started becomes true only after a validator passes; a failed check leaves
				// canClick true so the user can correct the input and tap again.
				if (cbAlipay.isChecked() && !cbCardPay.isChecked()) {
					if (validateAlipayForm()) {
						started = true;
						submitPay(dealItem.getType());
					}
				} else if (!cbAlipay.isChecked() && cbCardPay.isChecked()) {
					if (validateCardForm()) {
						started = true;
						// The card path does not call the server here; it passes the bill number,
						// deal, model, coupon and amounts to OkPayCartActivity.
						Intent intent = new Intent(this, OkPayCartActivity.class);
						intent.putExtra(EXTRA_BILL_NO, billNo);
						intent.putExtra(PayCartActivity.EXTRA_DEAL_ITEM, dealItem);
						intent.putExtra("model", dealModel);
						if (coupon != null) {
							intent.putExtra(EXTRA_CASH, coupon);
						}
						// Any parse error in this block is caught and ignored, so Total_price or
						// pay_price can be missing while OkPayCartActivity still starts.
						try {
							if (dealItem.getType() == 3) {
								String money = etInvestment.getText().toString()
										.trim();
								BigDecimal prepayment = new BigDecimal(money);
								intent.putExtra("Total_price", prepayment + "");
								String totalPrice2 = tvInvestment2.getText()
										.toString().trim();
								// Cutting the last character removes "元", for example "950.00元"
								// gives "950.00".
								intent.putExtra("pay_price", totalPrice2.substring(0,
										totalPrice2.length() - 1));
							} else if (dealItem.getType() == 4) {
								intent.putExtra("Total_price",
										dealItem.getTotal_price());
								String totalPrice3 = tvInvestment2.getText()
										.toString().trim();
								intent.putExtra("pay_price", totalPrice3.substring(0,
										totalPrice3.length() - 1));
							} else {
								intent.putExtra("Total_price",
										dealItem.getTotal_price());
								intent.putExtra("pay_price",
										dealItem.getTotal_price());
							}
						} catch (Exception e) {
						}
						// Consignee fields are added only when their views show text, so screens
						// reading them must handle missing extras.
						if (!TextUtils.isEmpty(tvConsignee.getText())) {
							intent.putExtra("consignee", tvConsignee.getText());
						}
						if (!TextUtils.isEmpty(tvAddress.getText())) {
							intent.putExtra("address", tvAddress.getText());
						}
						if (!TextUtils.isEmpty(tvMobile.getText())) {
							intent.putExtra("mobile", tvMobile.getText());
						}
						intent.putExtra("PName", projectName);
						intent.putExtra("act", act);
						intent.putExtra("act_2", act2);
						startActivity(intent);
					}
				} else {
					ToastUtils.showToastWithDuration("请检查支付方式", Toast.LENGTH_SHORT);
				}
				// A started submit blocks further taps until ClickCooldownThread resets canClick.
				if (started) {
					//成功跳转后，将canClick赋值为false;
					canClick = false;
					//重新第开启子线程，并在5秒后将canClick赋值为true
					ClickCooldownThread clickCooldown = new ClickCooldownThread();
					clickCooldown.start();
				}
			}
			break;
		default:
			break;
		}

	}
	/**5秒后恢复可点击状态*/
	private class ClickCooldownThread extends Thread {
		@Override public void run() {
			try {
				// If the sleep is interrupted, the exception is printed and canClick stays false.
				Thread.sleep(5000);
				canClick = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void openUserAgreement() {
		// Opens the deal's contract URL from getContractname in ProjectDetailWebviewActivity with
		// a fixed title.
		Intent intent = new Intent(this, ProjectDetailWebviewActivity.class);
		intent.putExtra("extra_url", dealItem.getContractname());
		intent.putExtra("extra_title", "用户服务协议");
		startActivity(intent);
	}

	/**
	 * 提交支付
	 * 
	 * @param type
	 */
	private void submitPay(final int type) {
		RequestModel model = new RequestModel();
		model.putUser();
		model.putAct("go_pay");
		model.put("id", dealItem.getId());// 项目的id
		model.put("device", DeviceUtil.getDeviceId(this));
		// Fields shared by every type; payment is fixed at 3 and the memo is the trimmed remark.
		model.put("payment", 3);
		model.put("memo", etRemark.getText().toString().trim());

		// 判断具体投资哪项
		if (type == 0 || type == 1) {// 支持 / 无私奉献
			// Types 0 and 1 send the price from tvAccount1 without its last character and a zero
			// coupon amount.
			model.put("coupon_money", 0);
			String account1 = tvAccount1.getText().toString();
			model.put("money",
					account1.substring(0, account1.length() - 1));
		}
		// 抢投资
		else if (type == 3) {
			// Integer.parseInt throws on decimal input such as "100.5", although
			// validateAlipayForm accepts any number that is a multiple of the interval.
			int investmentFirst = Integer.parseInt(etInvestment.getText()
					.toString().trim());
			// Above 10000 an alert is shown and no request is sent; the caller has already set
			// started, so the cooldown still runs.
			if (investmentFirst > 10000) {
				CustomDialog.alert("为了您的投资权益，投资金额大于1万元请使用银行卡支付",
						"确定", null);
				return;
			} else {
				BigDecimal investment = new BigDecimal(
						investmentFirst);
				String investment2 = tvInvestment2.getText().toString();
				// The coupon amount is the entered investment minus the shown pay price, for
				// example 1000 - 950.00 = 50.00; without a coupon the two are equal and it is 0.
				BigDecimal coupledForPrice = MoneyUtils
						.subtract(investment, new BigDecimal(
								investment2.substring(0,
										investment2.length() - 1)));
				model.put("coupon_money",
						coupledForPrice);
				model.put("money", investment);
				if (coupon != null && !TextUtils.isEmpty(coupon.getId())) {
					model.put("coupon_id", coupon.getId());
				}

			}

		} else if (type == 4) {
			String investmentFirst = tvAccount1.getText().toString();
			// Type 4 takes the amount from the price in tvAccount1 rather than from the input
			// field, and derives the coupon amount the same way as type 3.
			BigDecimal investment = new BigDecimal(investmentFirst.substring(0,investmentFirst.length() - 1));
			model.put("money", investment);
			String investment2 = tvInvestment2.getText().toString();
			BigDecimal coupledForPrice = MoneyUtils.subtract(investment,new BigDecimal(investment2.substring(0, investment2.length() - 1)));
			model.put("coupon_money",coupledForPrice);
			if (coupon != null && !TextUtils.isEmpty(coupon.getId())) {model.put("coupon_id", coupon.getId());}
		}
		else if (type == 2) {
			// Type 2 hands the partly built model to payWithCredit and returns, so its request
			// never gets consignee_id.
			payWithCredit(model, type);
			return;
		}
		// Only orders that need delivery carry consignee_id, taken from App.getInstance().getConsigneeId().
		if (dealItem.getIs_delivery() != 0) {
			model.put("consignee_id", App.getInstance().getConsigneeId());
		}
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (response != null) {
					GopayActModel model = JSON.parseObject(response.result,
							GopayActModel.class);
					// response_code 1 passes the new order id to requestPayOrder; any other code
					// shows the server's info text.
					if (model.getResponse_code() == 1) {
						String orderId = model.getOrder_id();
						requestPayOrder(orderId, type);

					} else {
						ToastUtils.showToast(model.getInfo());
					}
				}

			}

			@Override
			public void onFinish() {

			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	/**
	 * 获取用户的账户余额后提交支付
	 * 
	 * @param paymentModel
	 */
	private void payWithCredit(final RequestModel paymentModel, final int type) {
		// When App.getInstance().isLogin() is false, the login screen opens and no payment request is sent.
		if (!App.getInstance().isLogin()) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			// This pay_cart request carries no bill number; it is used only to read the user's
			// money before posting go_pay.
			RequestModel model = new RequestModel();
			model.putAct("pay_cart");
			model.putUser();
			ApiServer.getInstance().post(model,
					new RequestCallBack<String>() {
						private Dialog loadingDialog;

						@Override
						public void onStart() {
							// A progress dialog is shown for the lookup and dismissed in onFinish
							// whether it succeeds or fails.
							loadingDialog = DialogUtil
									.showProgressDialog("");
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							PayCartActModel cart = JSON.parseObject(
									response.result, PayCartActModel.class);
							// A null model or a code other than 1 ends the flow here without a
							// message.
							if (cart != null && cart.getResponse_code() == 1) {
								BigDecimal credit = cart.getMoney();
								String account1 = tvAccount1.getText()
										.toString();
								paymentModel.put("money", account1.substring(
										0, account1.length() - 1));
								// money comes from tvAccount1 without its last character and
								// credit is the cart's money, both added to the model prepared in
								// submitPay.
								paymentModel.put("credit", credit);
								RequestCallBack<String> callback = new RequestCallBack<String>() {

									@Override
									public void onStart() {
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> response) {
										if (response != null) {
											GopayActModel model = JSON
													.parseObject(response.result,
															GopayActModel.class);
											if (model.getResponse_code() == 1) {
												String orderId = model
														.getOrder_id();
												requestPayOrder(orderId, type);
											} else {
												ToastUtils.showToast(model
														.getInfo());
											}
										}
									}

									@Override
									public void onFinish() {

									}
								};
								// Posts the go_pay model and then continues the same way as
								// submitPay's callback.
								ApiServer.getInstance().post(paymentModel,
										callback);
							}

						}

						@Override
						public void onFinish() {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
						}
					});
		}

	}

	/**
	 * 请求订单
	 * 
	 * @param orderId
	 */
	private void requestPayOrder(String orderId, final int type) {
		RequestModel model = new RequestModel();
		model.putUser();
		model.putAct("pay_order");
		// Requests the payment parameters for the order returned by go_pay.
		model.put("order_id", orderId);
		ApiServer.getInstance().post(model, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (response != null) {
					// The result is kept in the payOrder field because payCallback reads its total
					// fee, real name and share fields after the SDK reports success.
					payOrder = JSON.parseObject(response.result,
							PayOrderActModel.class);
					if (payOrder.getResponse_code() == 1) {
						// PaySdk is created with getPri and given payCallback before pay is
						// called.
						PaySdk paySdk = new PaySdk(PayCartActivity.this,
								payOrder.getPri());
						paySdk.setPayCallback(payCallback);
						// Types 0 and 1 use the support subject and types 2, 3 and 4 use the investment
						// subject. Any other type gets an order but no payment is started.
						if (type == 0 || type == 1) {
							paySdk.pay("乐投-支持-"
									+ tvMovieName.getText().toString(),
									tvMovieName.getText().toString(),
									payOrder.getTotal_fee(),
									payOrder.getOut_trade_no(),
									payOrder.getNotify_url());
						} else if (type == 3 || type == 2 || type == 4) {
							paySdk.pay("乐投-投资-"
									+ tvMovieName.getText().toString(),
									tvMovieName.getText().toString(),
									payOrder.getTotal_fee(),
									payOrder.getOut_trade_no(),
									payOrder.getNotify_url());
						}
					} else {
						ToastUtils.showToast(payOrder.getResponse_info());
					}
				}
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Receives the PaySdk result; only success does anything, and it leaves this screen for a
	 * result screen chosen by dealModel's cate_id.
	 */
	private PaySdk.PayCallback payCallback = new PaySdk.PayCallback() {

		@Override
		public void onPaySuccess() {
			// Copies the four paysucc share values from payOrder into DealState static fields
			// before navigating.
			DealState.dealDate = payOrder.getPaysucc_sharetitle();
			DealState.dealTime = payOrder.getPaysucc_sharepic();
			DealState.dealNote = payOrder.getPaysucc_shareurl();
			DealState.dealPhone = payOrder.getPaysucc_sharebrief();
			// cate_id "1" or "3" goes to PaymentTranslation when the cart's identifystatus is "1",
			// otherwise to RealNameActivity after a toast; dealModel and payCart must be non-null
			// here.
			if ("1".equals(dealModel.getCate_id())
					|| "3".equals(dealModel.getCate_id())) {
				if (payCart.getIdentifystatus().equals("1")) {
					Intent intent = new Intent(PayCartActivity.this,
							PaymentTranslation.class);
					intent.putExtra("userName", payOrder.getPaysucc_real_name());
					intent.putExtra("Pname", projectName);
					intent.putExtra("money", etInvestment.getText().toString()
							.trim());
					startActivity(intent);
					finish();
				} else {
					ToastUtils.showToastWithDuration("为保障您的权益，我们推荐您实名认证", Toast.LENGTH_SHORT);
					Intent intent = new Intent(PayCartActivity.this,
							RealNameActivity.class);
					intent.putExtra("money", etInvestment.getText().toString()
							.trim());
					intent.putExtra("model", dealItem);
					intent.putExtra("userName", payOrder.getPaysucc_real_name());
					intent.putExtra("Pname", projectName);
					startActivity(intent);
					finish();
				}

			} else if ("2".equals(dealModel.getCate_id())) {
				// cate_id "2" goes to DerivativeSuccessActivity with the order total and any shown
				// consignee fields; other cate_id values leave this screen open.
				Intent intent = new Intent(PayCartActivity.this,
						DerivativeSuccessActivity.class);
				intent.putExtra("model", dealModel);
				intent.putExtra("total_fee", payOrder.getTotal_fee());
				if (!TextUtils.isEmpty(tvConsignee.getText())) {
					intent.putExtra("consignee", tvConsignee.getText());
				}
				if (!TextUtils.isEmpty(tvAddress.getText())) {
					intent.putExtra("address", tvAddress.getText());
				}
				if (!TextUtils.isEmpty(tvMobile.getText())) {
					intent.putExtra("mobile", tvMobile.getText());
				}
				startActivity(intent);
				finish();
			}
		}

		// Failure and cancel leave the screen as it is with no message, so the user can submit
		// again after the cooldown.
		@Override
		public void onPayFailed() {
		}

		@Override
		public void onPayCancel() {
		}
	};

	private void openSelectConsignee() {
		// Uses REQUEST_ADDRESS so that result code 1 reloads the cart and rebinds the consignee.
		Intent intent = new Intent(this, SelectConsigneeActivity.class);
		startActivityForResult(intent, REQUEST_ADDRESS);
	}

	private void openCashCoupon() {
		Intent intent = new Intent(this, UseCashCoupon.class);
		// The coupon screen gets the entered amount as an int, or 0 when the field is empty;
		// decimal text makes Integer.parseInt throw.
		if (!TextUtils.isEmpty(etInvestment.getText().toString())) {
			intent.putExtra("money", Integer.parseInt(etInvestment.getText()
					.toString()));
		} else {
			intent.putExtra("money", 0);
		}
		intent.putExtra("deal_id", dealItem.getDeal_id());
		startActivityForResult(intent, REQUEST_CODE_COUPON);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the consignee id kept in App so it does not carry over to the next use of App's
		// consignee id.
		App.getInstance().setConsigneeId("");
	}

	private void refreshPayCart() {
		RequestModel model = new RequestModel();
		model.putUser();
		model.putAct("pay_cart");
		model.put("ips_bill_no_pay", billNo);
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			private Dialog dialog;

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				PayCartActModel payCart = JSON.parseObject(response.result,
						PayCartActModel.class);
			}

			@Override
			public void onFinish() {
			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	/**
	 * 验证支付宝表单
	 * 
	 * @return 是否通过校验
	 */
	private boolean validateAlipayForm() {
		boolean flag = false;
		// For type 3 the amount checks run in order and stop at the first failure: at least
		// 999999999, zero, below minInvestment, not a multiple of intervalInvestment.
		if (dealItem.getType() == 3 && !TextUtils.isEmpty(etInvestment.getText().toString())) {
			// 抢投资的校验
			BigDecimal investment = new BigDecimal(etInvestment.getText().toString().trim());
			new BigDecimal("100");
			BigDecimal maxInvestment = new BigDecimal("999999999");

			// compareTo >= 0 rejects the limit itself and anything above it.
			if (investment.compareTo(maxInvestment) >= 0) {
				ToastUtils.showToast("输入金额过大");
				return flag;
			}
			if (investment.compareTo(BigDecimal.ZERO) == 0) {
				ToastUtils.showToast("请输入要投资的金额!");
				return flag;
			}
			// An amount equal to minInvestment passes; only smaller amounts are rejected.
			if (investment.compareTo(minInvestment) == -1) {
				ToastUtils.showToast("请输入大于" + minInvestment
						+ "的金额");
				return flag;
			}
			// The remainder decides: with interval 100, an input of 250 leaves 50 and is rejected,
			// and 300 leaves 0 and passes.
			if (investment.divideAndRemainder(intervalInvestment)[1].intValue() != 0) {
				ToastUtils.showToast("投资的金额必须为"
						+ intervalInvestment + "的倍数!");
				return flag;
			}
		} else if (dealItem.getType() == 3) {
			ToastUtils.showToast("亲!请输入金额!");
			return flag;
		}
		// Delivery orders need App.getInstance().getConsigneeId() to be non-empty. That check comes before the agreement
		// check, so only the first failing rule is shown.
		if (dealItem.getIs_delivery() != 0 && TextUtils.isEmpty(App.getInstance().getConsigneeId())) {
			ToastUtils.showToast("亲!请选择配送信息!");
		} else if (!cbPayCartRadio.isChecked()) {
			// 判断是否同意协议
			ToastUtils.showToast("请阅读并同意《用户服务协议》");
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * 验证银行卡表单
	 * 
	 * @return 是否通过校验
	 */
	private boolean validateCardForm() {
		boolean flag = false;
		// Runs the same type-3 amount checks as validateAlipayForm except the upper bound.
		if (dealItem.getType() == 3 && !TextUtils.isEmpty(etInvestment.getText().toString())) {
			// 抢投资的校验
			BigDecimal investment = new BigDecimal(etInvestment.getText().toString().trim());
			new BigDecimal("100");
			BigDecimal maxInvestment = new BigDecimal("999999999");

			// compareTo == 0 rejects only an amount equal to 999999999; larger amounts go on to
			// the later checks.
			if (investment.compareTo(maxInvestment) == 0) {
				ToastUtils.showToast("输入金额过大");
				return flag;
			}
			if (investment.compareTo(BigDecimal.ZERO) == 0) {
				ToastUtils.showToast("请输入要投资的金额!");
				return flag;
			}
			if (investment.compareTo(minInvestment) == -1) {
				ToastUtils.showToast("请输入大于" + minInvestment
						+ "的金额");
				return flag;
			}
			if (investment.divideAndRemainder(intervalInvestment)[1].intValue() != 0) {
				ToastUtils.showToast("投资的金额必须为"
						+ intervalInvestment + "的倍数!");
				return flag;
			}
		} else if (dealItem.getType() == 3) {
			ToastUtils.showToast("亲!请输入金额!");
			return flag;
		}
		// After the delivery check, a pending card setup comes before the agreement check, so only
		// the first failing rule acts.
		if (dealItem.getIs_delivery() != 0 && TextUtils.isEmpty(App.getInstance().getConsigneeId())) {
			ToastUtils.showToast("亲!请选择配送信息!");
		} else if ("2".equals(responseCodes)) {
			// Codes "2" opens AddBankCardActivity with the identity and card fields stored by
			// loadPayCart and returns false, so the caller does not set started.
			Intent intent = new Intent();
			intent.putExtra("code", responseCodes);
			intent.putExtra("userName", realName);
			intent.putExtra("idCard", idCard);
			intent.putExtra("openBank", bankName);
			intent.putExtra("bankNumer", bankCard);
			intent.putExtra("bankCardId", bankId);
			intent.setClass(this, AddBankCardActivity.class);
			startActivity(intent);
		} else if (bankStatus == 0) {
			// An unbound card opens AddBankCardActivity with only the codes value and returns
			// false.
			Intent intent = new Intent();
			intent.putExtra("code", responseCodes);
			intent.setClass(this, AddBankCardActivity.class);
			startActivity(intent);
		} else if (!cbPayCartRadio.isChecked()) {
			ToastUtils.showToast("请阅读并同意《用户服务协议》");
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * 判断绑卡状态
	 */
	private boolean checkBankCardBound() {
		// Uses the same redirect as the bankStatus branch of validateCardForm and returns true
		// only when bankStatus is not 0.
		if (bankStatus == 0) {
			Intent intent = new Intent();
			intent.putExtra("code", responseCodes);
			intent.setClass(this, AddBankCardActivity.class);
			startActivity(intent);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Starts at 0 and is set from coupon.getSale() in applyCoupon; the watcher multiplies by 1
	 * minus this value.
	 */
	private BigDecimal couponRate = new BigDecimal("0");

	private void applyCoupon() {
		if (coupon != null) {
			if (!TextUtils.isEmpty(coupon.getBrief())) {
				tvPayCardBrief.setText(coupon.getBrief());
			}
			if (!TextUtils.isEmpty(coupon.getDate())) {
				tvPayCardTime.setText("到期时间: " + coupon.getDate());
			}
			if (!TextUtils.isEmpty(coupon.getLimit())) {
				tvPayCardMoney.setText(coupon.getLimit());
			}

			if (!TextUtils.isEmpty(coupon.getUse_rule())) {
				ViewHelper.setTextOrDefault(tvPayCardDesc,
						coupon.getUse_rule(), "");
			}
			// Swaps the coupon chooser for the selected-coupon panel; the panel's own click
			// reopens the coupon screen.
			llCashCoupon.setVisibility(View.GONE);
			llPayCardCashCoupon.setVisibility(View.VISIBLE);
			// The rate is set before the recompute below, and the watcher uses it for later edits
			// too.
			couponRate = new BigDecimal(coupon.getSale());
			tvChooseCashCoupon.setText(coupon.getLimit());

			// Type 3 discounts the entered investment and type 4 discounts the price in
			// tvAccount1; other types keep their shown prices.
			if (dealItem.getType() == 3) {
				if (!TextUtils.isEmpty(etInvestment.getText().toString())) {
					BigDecimal investment = new BigDecimal(etInvestment.getText().toString());
					BigDecimal balancePrice;

					// Applies the watcher's rule: for amounts above 99 the pay price is the amount
					// minus the smaller of amount times couponRate and coupon_money; amounts of 99
					// or less leave tvInvestment2 unchanged.
					if (investment.compareTo(new BigDecimal("99")) >= 1) {
						balancePrice = MoneyUtils
								.subtract(new BigDecimal(
										"1"), couponRate);

						// 应该支付的预付款
						BigDecimal prepayment = MoneyUtils
								.multiply(investment,
										balancePrice);
						BigDecimal coupledForPayPrice = MoneyUtils
								.subtract(new BigDecimal(etInvestment
										.getText()
										.toString()),
										prepayment);
						couponMoney = new BigDecimal(
								coupon.getCoupon_money());
						if (couponMoney.compareTo(coupledForPayPrice) >= 0) {
							tvInvestment2.setText(prepayment
									.setScale(2,
											RoundingMode.HALF_UP)
									+ "元");
						} else {
							BigDecimal coupledForPrice2 = MoneyUtils
									.subtract(investment,
											couponMoney);
							tvInvestment2.setText(coupledForPrice2
									.setScale(2,
											RoundingMode.HALF_UP)
									+ "元");
						}
					}
				} else {
					// An empty investment field shows "0" with no "元", so the submit code, which
					// cuts the last character, would read that text as empty.
					tvInvestment2.setText("0");
				}
			} else if (dealItem.getType() == 4) {
				if (!TextUtils.isEmpty(tvAccount1.getText().toString())) {
					// Cutting the last character removes "元", for example "1200.00元" gives
					// "1200.00".
					String investmentFirst = tvAccount1.getText().toString();
					String investment = investmentFirst.substring(0,
							investmentFirst.length() - 1);
					BigDecimal juan = new BigDecimal(investment);

					BigDecimal balancePrice;

					if (juan.compareTo(new BigDecimal("99")) >= 1) {
						balancePrice = MoneyUtils
								.subtract(new BigDecimal(
										"1"), couponRate);

						// 应该支付的预付款
						BigDecimal prepayment = MoneyUtils
								.multiply(juan,
										balancePrice);
						BigDecimal coupledForPayPrice = MoneyUtils
								.subtract(new BigDecimal(investment),
										prepayment);
						couponMoney = new BigDecimal(
								coupon.getCoupon_money());
						if (couponMoney.compareTo(coupledForPayPrice) >= 0) {
							tvInvestment2.setText(prepayment
									.setScale(2,
											RoundingMode.HALF_UP)
									+ "元");
						} else {
							BigDecimal coupledForPrice2 = MoneyUtils
									.subtract(juan, couponMoney);
							tvInvestment2.setText(coupledForPrice2
									.setScale(2,
											RoundingMode.HALF_UP)
									+ "元");
						}
					}
				} else {
					tvInvestment2.setText("0");
				}
			}
		}
	}
	@Override
	public void onResume() {
		// On each resume, the static DealState values override the cart state: dealCount 1 marks
		// the card as bound, and dealPage 1 replaces the "2" codes so validateCardForm stops
		// redirecting.
		if(DealState.dealCount==1){
			bankStatus=1;
		}
		if(DealState.dealPage==1){
			responseCodes="1";
		}
		super.onResume();
	}

	private void clearAppCart() {
		// Clears the consignee id kept in App; onDestroy clears it again.
		App.getInstance().setConsigneeId("");
	}

}
