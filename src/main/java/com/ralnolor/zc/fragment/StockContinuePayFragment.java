/*
 * Lets the user finish paying an existing order with a mix of account balance, points and a listed
 * payment method, then passes the choices to PayOrderActivity. The order must be set through
 * setmInvestorListModel() before the view is created, because init() reads its order info at once.
 * init() attaches the click listeners, shows the order total and posts the "pay_cart" act. On
 * success it builds the points section, the balance section and the payment-method section from
 * the response. On submit, the points input is rounded down to the exchange unit and
 * verifyParams() checks the amounts and the password. The order id, amounts, chosen method and
 * password are then packed into a PayOrderExtraModel, and the hosting activity is finished with
 * result 1.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ralnolor.zc.PayOrderActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SecurityInformationActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.AutomaticEditText;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.MoneyUtils;
import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.InvestorListModel;
import com.ralnolor.zc.model.InvestorOrderInfo;
import com.ralnolor.zc.model.PayMentModel;
import com.ralnolor.zc.model.PayOrderExtraModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.model.act.PayCartActModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 继续支付fragment
 */
public class StockContinuePayFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * ips标记--未支付
	 */
	public static final int IPS_BILL_NO_PAY = 0;
	@ViewInject(R.id.tv_total_price)
	private TextView mTvTotalPrice;
	@ViewInject(R.id.cb_balance)
	private CheckBox mCbBalance;
	@ViewInject(R.id.tv_cbalance)
	private TextView mTvCbalance;
	@ViewInject(R.id.et_credit)
	private AutomaticEditText mEtCredit;
	@ViewInject(R.id.ll_balance)
	private LinearLayout mLlBalance;
	@ViewInject(R.id.cb_score)
	private CheckBox mCbScore;
	@ViewInject(R.id.tv_score)
	private TextView mTvScore;
	@ViewInject(R.id.et_score)
	private EditText mEtScore;
	@ViewInject(R.id.tv_score_trade_number)
	private TextView mTvScoreTradeNumber;
	@ViewInject(R.id.ll_score)
	private LinearLayout mLlScore;
	@ViewInject(R.id.ll_payway)
	private LinearLayout mLlPayway;
	@ViewInject(R.id.cet_password)
	private ClearEditText mCetPassword;
	@ViewInject(R.id.tv_forget_password)
	private TextView mTvForgetpassword;
	@ViewInject(R.id.btn_submit)
	private Button mBtnSubmit;

	private InvestorListModel mInvestorListModel;
	public void setmInvestorListModel(InvestorListModel mInvestorListModel) {
		this.mInvestorListModel = mInvestorListModel;
	}

	/**
	 * Points read at submit time by verifyParams().
	 */
	private int mUseScore;
	/**
	 * Points the user holds, from the pay_cart response; the points input is clamped to this
	 * value.
	 */
	private int mUserHaveScore;
	/**
	 * Balance amount read at submit time by verifyParams().
	 */
	private BigDecimal mUseMoney;
	/**
	 * Balance from the pay_cart response; passed with the order total to the balance input.
	 */
	private BigDecimal mUserHaveMoney;

	/**
	 * Exchange setting from the app's init data. It converts points to money, and divided by 100
	 * it is the rounding unit for points.
	 */
	private int mScore_trade_number;
	private String mTotalPrice;
	/**
	 * Order total as a BigDecimal; verifyParams() checks balance plus point money against it.
	 */
	private BigDecimal mDouTotalPrice;

	/**
	 * 积分兑换的金额
	 */
	private BigDecimal mScoreExchangeMoney = BigDecimal.ZERO;

	private String mPaypassword;

	/**
	 * Text size in sp for each generated payment-method radio button.
	 */
	public static final int mText_Size = 14;
	@ViewInject(R.id.ll_payway_parent)
	private LinearLayout mLlPaywayParent;
	/**
	 * Created only when the response lists at least one payment method. While it is null,
	 * verifyParams() asks for no method and clickBtnSubmit() sends payment -1.
	 */
	private RadioGroup mRadioGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_stock_continue_pay, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		register();
		// The total comes from local data straight away, while the points, balance and method
		// sections wait for the pay_cart response and keep their layout state if it fails.
		initViewInfo();
		requestInterfacePay_Cart();
	}

	/**
	 * 显示上个页面传入的订单总价
	 */
	private void initViewInfo() {
		InvestorOrderInfo Order_info = mInvestorListModel.getOrder_info();
		ViewHelper.setText2(mTvTotalPrice, "¥" + Order_info.getTotal_price());
	}

	/**
	 * 请求支付车 获取车的信息：个人信息、积分信息、余额信息
	 */
	private void requestInterfacePay_Cart() {
		RequestModel mm = new RequestModel();
		mm.putUser();
		mm.putAct("pay_cart");// pay_cart
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			private Dialog dialog;

			@Override
			public void onStart() {
				// The dialog is kept in the callback so onFinish() can close it after success or
				// failure alike.
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				PayCartActModel message = JSON.parseObject(responseInfo.result,
						PayCartActModel.class);
				if (!ActResultUtil.checkActResult(message)) {// 检测错误信息
					switch (message.getResponse_code()) {
					case 1:
						dealSuccessScore(message);// 处理积分信息
						dealSuccessAcountAndPayWay(message);// 处理余额&支付方式
						break;
					default:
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
		ApiServer.getInstance().post(mm, callback);
	}

	/**
	 * 处理积分服务器接口返回的数据
	 * 
	 * @param message
	 */
	private void dealSuccessScore(PayCartActModel message) {
		// The points row depends on the app-wide init data; when that is null, the row keeps its
		// layout state and no listeners are attached.
		InitActModel init = App.getInstance().getInitActModel();
		if (init != null) {
			// A trade number of 0 or less hides the points row, leaving mScore_trade_number at 0
			// and the point money at zero, so points add nothing to the payment.
			if (init.getScore_trade_number() <= 0) {
				mLlScore.setVisibility(View.GONE);
			} else {
				mUserHaveScore = message.getScore();
				mScore_trade_number = init.getScore_trade_number();
				mLlScore.setVisibility(View.VISIBLE);
				ViewHelper.setText2(mTvScore, "" + mUserHaveScore);
				// edittext变化监听
				mEtScore.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Runs on every edit, including the setText calls below and in the
						// checkbox listener. With 500 held and 800 typed, the text becomes "500",
						// which fires this watcher again and then takes the money branch.
						final String score = s.toString().toString();
						if (!TextUtils.isEmpty(score)) {
							// Text that is not a whole number in int range counts as more than the
							// held score.
							int useseocre = ParseUtils.parseIntOr(score, Integer.MAX_VALUE);

							// 输入的积分不能超过持有的积分
							if (useseocre > mUserHaveScore) {
								String have_score = String.valueOf(mUserHaveScore);
								mEtScore.setText(have_score);
								mEtScore.setSelection(have_score.length());
							} else {
								BigDecimal scpremoney = new BigDecimal(MoneyUtils
										.scoreToMoney(useseocre,
												mScore_trade_number));
								// Updated for text within the held score and reset for empty text;
								// this money is added to the balance amount in verifyParams().
								mScoreExchangeMoney = scpremoney;
								ViewHelper.setText2(mTvScoreTradeNumber, "¥"
										+ String.valueOf(mScoreExchangeMoney));
							}
						} else {
							mScoreExchangeMoney = BigDecimal.ZERO;
							ViewHelper.setText2(mTvScoreTradeNumber, "¥"
									+ String.valueOf(mScoreExchangeMoney));
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				mCbScore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking clears the field for fresh input. Unchecking writes "0" and
						// locks the field, and the watcher recomputes the point money for that
						// value.
						if (isChecked) {
							mEtScore.setText("");
							mEtScore.setEnabled(true);
						} else {
							mEtScore.setText("0");
							mEtScore.setEnabled(false);
						}
					}
				});
				// With points held, the field starts locked until the box is checked; with none,
				// both box and field are locked.
				if (mUserHaveScore > 0) {
					mEtScore.setEnabled(false);
				} else {
					mCbScore.setEnabled(false);
					mEtScore.setEnabled(false);
				}
			}
		}
	}

	/**
	 * 处理余额&支付方式
	 * 
	 * @param message
	 */
	private void dealSuccessAcountAndPayWay(PayCartActModel message) {
		// 计算总额
		mTotalPrice = mInvestorListModel.getOrder_info().getTotal_price();
		mDouTotalPrice = ParseUtils.parseBigDecimalOr(mTotalPrice, null);
		// 持有金额限制
		mUserHaveMoney = message.getMoney();
		mTvCbalance.setText(message.getMoney_format());
		// The balance input gets both the order total and the held balance; this is repeated
		// whenever the balance box is checked again.
		mEtCredit.setAutomaticMoney(mDouTotalPrice, mUserHaveMoney);
		mCbBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mEtCredit.setAutomaticMoney(mDouTotalPrice, mUserHaveMoney);
					mEtCredit.setEnabled(true);
				} else {
					// Unchecking writes "0", which verifyParams() reads as no balance used.
					mEtCredit.setText("0");
					mEtCredit.setEnabled(false);
				}
			}
		});
		// A positive balance checks the box; otherwise the box and input are locked, so no balance
		// can be entered.
		if (mUserHaveMoney.compareTo(BigDecimal.ZERO) > 0) {
			mCbBalance.setChecked(true);
		} else {
			mCbBalance.setEnabled(false);
			mEtCredit.setEnabled(false);
		}
		// 处理支付方式
		mLlPayway.removeAllViews();
		if (message.getPayment_list().size() > 0) {
			List<PayMentModel> tPayMentModel = message.getPayment_list();

			mRadioGroup = new RadioGroup(getActivity());
			for (int i = 0; i < message.getPayment_list().size(); i++) {

				RadioButton mRadioButton = new RadioButton(getActivity());
				mRadioButton.setText(tPayMentModel.get(i).getName());
				mRadioButton.setTextColor(getResources().getColor(
						R.color.text_black));
				mRadioButton.setTextSize(mText_Size);
				// Each button's id is the method's id as an int, so getCheckedRadioButtonId()
				// yields the id sent in the payment extras; an id that does not parse becomes 0.
				mRadioButton.setId(ParseUtils.parseIntOr(tPayMentModel.get(i)
						.getId(), 0));
				mRadioGroup.addView(mRadioButton);
			}
			mLlPayway.addView(mRadioGroup);
		}
	}

	private void register() {
		mBtnSubmit.setOnClickListener(this);
		mTvForgetpassword.setOnClickListener(this);// 忘记密码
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
		// 支付前,按积分兑换比例修正积分输入
		refreshScoreEdit();

		if (verifyParams()) {
			InvestorOrderInfo Order_info = mInvestorListModel.getOrder_info();
			PayOrderExtraModel message = new PayOrderExtraModel();
			message.isContinueCredit = 1;
			message.setDeal_name(Order_info.getDeal_name());
			message.setOrder_id(Order_info.getId());
			message.setCredit(mUseMoney);
			message.setPay_score(mUseScore);
			// -1 is sent when no method list was built, the same value RadioGroup reports when
			// nothing is checked.
			message.setPayment(mRadioGroup != null ? mRadioGroup.getCheckedRadioButtonId() : -1);// 选中的支付方式
			message.setPaypassword(mPaypassword);
			message.setIps_bill_no_pay(IPS_BILL_NO_PAY);// 标记未付款
			Intent it = new Intent(getActivity(), PayOrderActivity.class);
			it.putExtra("extra_act_payorder_model", message);
			startActivity(it);

			// 结束投资页面
			getActivity().setResult(1);
			getActivity().finish();
		}
	}

	/**
	 * 支付前,将输入的积分向下取整为兑换单位的整数倍
	 */
	private void refreshScoreEdit() {
		// 积分-限制公式
		String score_edit = mEtScore.getText().toString();
		if (!TextUtils.isEmpty(score_edit)) {
			int score_int = Integer.valueOf(score_edit);
			if (!TextUtils.isEmpty(score_edit)) {
				// The unit is the trade number divided by 100 in integer math. With 1000 the unit
				// is 10, so an input of 257 becomes 250. A trade number under 100 gives 0 and
				// skips rounding.
				int score_validate = mScore_trade_number / 100;
				if (score_validate > 0 && score_int % score_validate != 0) {
					int points = score_validate
							* (score_int / score_validate);
					String sss = String.valueOf(points);
					// Setting the text runs the points watcher, so mScoreExchangeMoney is
					// recomputed from the rounded value before verifyParams() reads it.
					mEtScore.setText(sss);
					mEtScore.setSelection(sss.length());
				}
			}
		}
	}

	private void clickTvForgetPassword() {
		startActivity(new Intent(getActivity(), SecurityInformationActivity.class));
	}

	/**
	 * 验证参数
	 * 
	 * @return
	 */
	private boolean verifyParams() {
		// Empty fields count as zero balance and zero points.
		mUseMoney = ParseUtils.parseBigDecimalOr(mEtCredit.getText().toString().trim(), BigDecimal.ZERO);
		mUseScore = ParseUtils.parseIntOr(mEtScore.getText().toString().trim(), 0);
		// Amount covered without a listed method: the balance input plus the point money last
		// computed by the watcher.
		BigDecimal payPrice = mUseMoney.add(mScoreExchangeMoney);
		// 支付密码
		mPaypassword = mCetPassword.getText().toString();

		// When neither balance nor points are used, a payment method must be chosen whenever a
		// method list exists.
		if (mUseMoney.compareTo(BigDecimal.ZERO) <= 0 && mUseScore <= 0) {
			// 未使用余额和积分---检测是否选择支付方式
			if (mRadioGroup != null) {
				if (mRadioGroup.getCheckedRadioButtonId() == -1) {
					ToastUtils.showToast("亲!请选择支付方式!");
					return false;
				}
			}
		} else {
			// 支付金额不能超过总额
			if (payPrice.compareTo(mDouTotalPrice) == 1) {
				ToastUtils.showToast("亲!支付金额超出支持金额!");
				return false;
			} else if (mRadioGroup != null) {
				// A method is required only when balance and points fall short of the total, so
				// paying exactly the total needs none. With total 100, balance 60 and no method
				// chosen, submit stops here.
				if (mRadioGroup.getCheckedRadioButtonId() == -1
						&& payPrice.compareTo(mDouTotalPrice) == -1) {
					ToastUtils.showToast("亲!请选择支付方式!");
					return false;
				}
			}
		}

		mPaypassword = mCetPassword.getText().toString();
		// The password is required on every path, after the amount checks have passed.
		if (TextUtils.isEmpty(mPaypassword)) {
			ToastUtils.showToast("亲!请输入支付密码!");
			return false;
		}
		return true;
	}

}
