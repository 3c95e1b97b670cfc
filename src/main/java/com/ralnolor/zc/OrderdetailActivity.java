/*
 * Shows one reward order's details, which arrive serialized in the launching intent. From here the
 * user can confirm receipt, open the logistics link, open the user agreement page or open the
 * honor certificate screen. initViews reads the intent extras first, because every later step
 * reads order. It then wires the clicks, sets the title, posts the deal_support request and fills
 * the views. bindOrderInfo picks which blocks are visible from state, order_status, is_success and
 * field emptiness. Confirming receipt posts uc_set_repay_make, and a response code of 1 returns
 * RESULT_OK and closes the screen.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.CountDownHelper;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.IntentUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.Uc_accountActOrder_listModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.Deal_supportActModel;

/**
 * 订单详情的Activity
 */

public class OrderdetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent key for the serialized order; the launching screen must store a
	 * Uc_accountActOrder_listModel under it.
	 */
	public static final String EXTRA_MODEL = "extra_model";
	@ViewInject(R.id.act_orderdetail_title)
	private SDSpecialTitleView title;
	@ViewInject(R.id.act_orderdetail_tv_deal_name)
	private TextView dealNameText;
	@ViewInject(R.id.act_orderdetail_tv_total_price)
	private TextView totalPriceText;
	@ViewInject(R.id.act_orderdetail_tv_order_status)
	private TextView orderStatusText;
	@ViewInject(R.id.act_orderdetail_tv_pay_time)
	private TextView payTimeText;
	@ViewInject(R.id.act_orderdetail_tv_returns)
	private TextView returnsText;
	@ViewInject(R.id.act_orderdetail_tv_support_memo)
	private TextView supportMemoText;
	@ViewInject(R.id.act_orderdetail_ll_returns)
	private LinearLayout returnsLayout;
	@ViewInject(R.id.act_orderdetail_ll_support_memo)  //支持备注
	private LinearLayout supportMemoLayout;
	@ViewInject(R.id.ll_repay_left_time)
	private LinearLayout repayLeftTimeLayout;
	@ViewInject(R.id.tv_repay_left_time)
	private TextView repayLeftTimeText;

	/** 收货人信息 */
	@ViewInject(R.id.act_orderdetail_ll_consignee)
	private LinearLayout consigneeLayout;
	@ViewInject(R.id.act_orderdetail_tv_consignee)
	private TextView consigneeText;

	/**物流信息*/
	@ViewInject(R.id.ll_logistics)
	private LinearLayout logisticsLayout;
	@ViewInject(R.id.tv_logistics_company)
	private TextView logisticsCompanyText;
	@ViewInject(R.id.tv_logistics_number)
	private TextView logisticsNumberText;
	@ViewInject(R.id.tv_logistics_links)
	private TextView logisticsLinksText;

	/** 用户服务协议 */
	@ViewInject(R.id.act_order_pay_instructions)
	private TextView payInstructionsText;
	@ViewInject(R.id.ll_repay_aggrement)
	private LinearLayout repayAgreementLayout;
	@ViewInject(R.id.btn_submit)
	private Button submitButton;
	@ViewInject(R.id.act_orderdetail_v_huibao)  			//回报品牌证书分割线
	private View huibaoView;
	@ViewInject(R.id.act_orderdetail_ll_ll_huibao)  		//回报品牌证书
	private LinearLayout huibaoLayout;
	@ViewInject(R.id.act_orderdetail_tv_huibao) 		 //回报品牌证书
	private TextView huibaoText;


	/**
	 * The order on display; it stays null when the extra is absent, in which case bindOrderInfo
	 * fills nothing.
	 */
	private Uc_accountActOrder_listModel order;

	//订单支付状态
	private String[] statusTexts = { "支付未完成",//未完成
			"因项目过期，资金已退到个人帐户",
			"因项目限额已满，资金已退到个人帐户", "支付成功"};
	private String contractUrl = null;
	/**
	 * Filled by loadDealSupport from the order's deal info and sent as the request id.
	 */
	private String dealId;
	private String honor;
	private String realName;
	private String cateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_orderdetail);
		// Must follow setContentView so the annotated fields resolve their views by id.
		ViewUtils.inject(this);
		initViews();
	}


	private void initViews() {
		// Runs before the others because loadDealSupport and bindOrderInfo both read order.
		readIntentExtras();
		bindClickListeners(); //绑定事件
		initTitleBar();
		loadDealSupport();
		bindOrderInfo();
	}

	/**
	 * 初始化意图额外数据
	 */
	private void readIntentExtras() {
		// getSerializableExtra yields null when the key is missing; the string extras likewise
		// become null.
		order = (Uc_accountActOrder_listModel) getIntent().getSerializableExtra(EXTRA_MODEL);
		honor = getIntent().getStringExtra("honor");
		realName = getIntent().getStringExtra("realName");
		cateId = getIntent().getStringExtra("cate_id");

	}

	/**
	 * 绑定相关的方法
	 */
	private void bindClickListeners() {
		// All four clickable views share this activity as their listener, and onClick dispatches
		// by view id.
		submitButton.setOnClickListener(this);
		logisticsLinksText.setOnClickListener(this);
		payInstructionsText.setOnClickListener(this);
		huibaoText.setOnClickListener(this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {

		title.setTitle("订单详情");
		title.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});

		title.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back,null);
	}

	/**
	 * 订单信息显示在UI上
	 */
	private void bindOrderInfo() {

		if (order == null) {
			return;
		}

		int order_status = order.getState();
		// Only state 5 (not yet confirmed received) keeps the confirm button visible and may show
		// the repay countdown. Every other state hides both.
		if (order_status != 5) { // 未确认收到
			submitButton.setVisibility(View.GONE);
			repayLeftTimeLayout.setVisibility(View.GONE);
		} else {
			// The countdown row shows only when the remaining time is positive; zero or less hides
			// it. CountDownHelper updates repayLeftTimeText itself, and the listener callbacks
			// here do nothing.
			if (order.getRepay_left_time() > 0) {
				repayLeftTimeLayout.setVisibility(View.VISIBLE);
				CountDownHelper countDown = new CountDownHelper();
				countDown.startCountDown(repayLeftTimeText,
						order.getRepay_left_time(),
						new CountDownHelper.CountDownListener() {

							@Override
							public void onTickStart() {

							}

							@Override
							public void onTick() {

							}

							@Override
							public void onExpired() {

							}
						});
			} else {
				repayLeftTimeLayout.setVisibility(View.GONE);
			}
		}
		// Any non-null URL shows the agreement row, including an empty one.
		if (order.getContract_url()  != null) {

			repayAgreementLayout.setVisibility(View.VISIBLE);
		} else {
			repayAgreementLayout.setVisibility(View.GONE);
		}

		// contractUrl holds this page's order URL.
		// openUserAgreement reads it later.
		contractUrl = order.getContract_url();//协议链接

		dealNameText.setText(order.getDeal_name());
		totalPriceText.setText("￥" + order.getTotal_price());

		// signum gives -1, 0 or 1 for the credit-pay amount. For example, order_status 0 with
		// credit_pay 50 shows "已用余额支付50", while status 0 with credit_pay 0 falls through to
		// statusTexts[0].
		int compareResult = order.getCredit_pay().signum();
		if (order.getOrder_status() == 0 && compareResult > 0) {//已用余额支付
			orderStatusText.setText("已用余额支付" + order.getCredit_pay());
		} else {
			// order_status indexes statusTexts directly, so 0 to 3 map to the four messages; 3
			// shows "支付成功".
			orderStatusText.setText(statusTexts[order.getOrder_status()]);
		}

		payTimeText.setText(order.getPay_time());

		// The returns block is filled only for order_status 3, a successful payment.
		if (order.getOrder_status() == 3) { // 支付成功
			String cate_id = order.getDeal_info().getCate_id();
			// A cate_id of "1" or "3" shows the returns row and any other value hides it, though
			// returnsText is still set below either way.
			if ("1".equals(cate_id) || "3".equals(cate_id)) {
				returnsLayout.setVisibility(View.VISIBLE);
			} else {
				returnsLayout.setVisibility(View.GONE);
			}

			String returnMemo = null;
			// With is_success 0, the state maps to a label. A state outside 0 to 11 leaves
			// returnMemo null, which setText shows as empty text. State 11 also hides the
			// logistics block.
			if (order.getIs_success()==0) {
				int state = order.getState();
				switch (state) {
				case 0:
					returnMemo = "已支付￥"
							+ order.getCredit_pay() + "剩余支付未完成"; // 剩余支付
					break;
				case 1:
					returnMemo = "未开始";
					break;
				case 2:
					returnMemo = "已成功";
					break;
				case 3:
					returnMemo = "回报已发放";
					break;
				case 4:
					returnMemo = "确认收到";
					break;
				case 5:
					returnMemo = "未确认收到";
					break;
				case 6:
					returnMemo = "等待发放回报";
					break;
				case 7:
					returnMemo = "未成功";
					break;
				case 8:
					returnMemo = "已退款";
					break;
				case 9:
					returnMemo = "等待退款";
					break;
				case 10:
					returnMemo = "未结束";
					break;
				case 11:
					returnMemo = "支持成功";
					logisticsLayout.setVisibility(View.GONE);
					break;
				}
			} else {
				// With is_success non-zero, a repay_time of 0 means the reward is not yet issued;
				// otherwise the server's repay memo is shown.
				if (order.getRepay_time() == 0) {
					returnMemo = "项目成功，回报未发放";
				} else {
					returnMemo = order.getRepay_memo();
				}
			}
			returnsText.setText(returnMemo);
		} else { //订单信息：支付未成功
			returnsLayout.setVisibility(View.GONE);
		}

		// A non-empty consignee drives both the consignee and the logistics blocks; an empty one
		// hides both.
		if (!TextUtils.isEmpty(order.getConsignee())) {
			consigneeLayout.setVisibility(View.VISIBLE);
			ViewHelper.setText2(logisticsCompanyText,order.getLogistics_company());
			ViewHelper.setText2(logisticsNumberText,order.getLogistics_number());
			ViewHelper.setText2(logisticsLinksText,order.getLogistics_links());

			String address = "地址：";
			String province = order.getProvince();
			String city = order.getCity();
			String src_address = order.getAddress();
			// Each address part is appended only when non-empty. For example, province A, city B
			// and an empty address give "地址：AB".
			address = TextUtils.isEmpty(province) ? address : address + province;
			address = TextUtils.isEmpty(city) ? address : address + city;
			address = TextUtils.isEmpty(src_address) ? address : address + src_address;

			String zip = order.getZip();
			String zipStr = "";
			if (!TextUtils.isEmpty(zip)) {
				zipStr = "邮编:" + zip;
			}
			String consignee = order.getConsignee();
			String consigneeStr = "";
			if (!TextUtils.isEmpty(consignee)) {
				consigneeStr = "收件人:" + consignee;
			}
			String mobile = order.getMobile();
			String mobileStr = "";
			if (!TextUtils.isEmpty(mobile)) {
				mobileStr = "电话:" + mobile;
			}

			// Parts are joined with four spaces even when one is empty. For example, with no
			// mobile this gives "收件人:X", eight spaces, then the address.
			String consigneeString = consigneeStr + "    " + mobileStr + "    " + address;
			consigneeText.setText(consigneeString);

		} else {
			logisticsLayout.setVisibility(View.GONE);
			consigneeLayout.setVisibility(View.GONE);
		}

		// The memo row shows only for a non-empty memo.
		String supportMemo = order.getSupport_memo();
		if (!TextUtils.isEmpty(supportMemo)) {
			supportMemoLayout.setVisibility(View.VISIBLE);
			supportMemoText.setText(supportMemo);
		} else {
			supportMemoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other id are ignored.
		switch (v.getId()) {

		case R.id.btn_submit:  //已收到
			confirmReceiptPrompt();
			break;
		case R.id.act_orderdetail_tv_huibao://弹出证书
			shareHonorCertificate();
			break;

		case R.id.tv_logistics_links:
			openLogisticsLink();
			break;

		case R.id.act_order_pay_instructions:
			openUserAgreement();
			break;


		default:
			break;
		}
	}

	private void openUserAgreement() {
		// Passes contractUrl, which is null when the order had no contract URL.
		Intent intent = new Intent(this, ProjectDetailWebviewActivity.class);
		intent.putExtra("extra_url", contractUrl);
		intent.putExtra("extra_title", "《用户服务协议》");
		startActivity(intent);
	}

	/**
	 * 打开物流链接
	 */
	private void openLogisticsLink() {
		// Reads the link from the text view, so it uses whatever bindOrderInfo wrote there; empty
		// text opens nothing.
		String logisticsLink = logisticsLinksText.getText().toString();
		if (!TextUtils.isEmpty(logisticsLink)) {
			IntentUtils.openUrl(this, logisticsLink);
		}
	}


	/**
	 * 提示确认是否收到回报
	 */
	private void confirmReceiptPrompt() {
		// The positive button submits the confirmation, and the negative one only closes the
		// dialog.
		DialogUtil.showViewDialog(
				"亲?是否确认收到?",
				null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						submitReceiptConfirm();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, "确定", "取消").show();
	}

	/**
	 * 提交确认收到回报
	 */
	private void submitReceiptConfirm() {
		// The request carries act uc_set_repay_make, the user parameters added by putUser, and the
		// order id.
		RequestModel rm = new RequestModel();
		rm.putAct("uc_set_repay_make");
		rm.putUser();
		rm.put("id", order.getId());

		RequestCallBack<String> handler = new RequestCallBack<String>() {

			private Dialog progressDialog;

			@Override
			public void onStart() {
				// The dialog is kept in a callback field so onFinish can dismiss it.
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				BaseActModel baseModel = JSON.parseObject(result,BaseActModel.class);
				// Stops here whenever checkActResult reports an error result.
				boolean hasError = ActResultUtil.checkActResult(baseModel);
				if (hasError) {
					return;
				}

				// Code 1 sets RESULT_OK and closes the screen; code 0 or any other code leaves it
				// open.
				switch (baseModel.getResponse_code()) {
				case 1: // 确认发送成功
					setResult(RESULT_OK);
					finish();
					break;
				case 0:
					break;
				}

			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};

		ApiServer.getInstance().post(rm,handler);
	}

	/**
	 * 获取项目支持信息
	 */
	private void loadDealSupport() {

		// Unlike the receipt request, this one sets act through put and adds no user parameters.
		RequestModel rm = new RequestModel();

		rm.put("act", "deal_support");
		dealId = order.getDeal_info().getId();
		rm.put("id", dealId);

		RequestCallBack<String> handler = new RequestCallBack<String>() {

			private Dialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {//回调
				String result = responseInfo.result;
				Deal_supportActModel baseModel = JSON.parseObject(result,Deal_supportActModel.class);
				boolean hasError = ActResultUtil.checkActResult(baseModel);
				if (hasError) {
					return;
				}

			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(rm, handler);

	}

	/**
	 * 品牌证书
	 */
	private void shareHonorCertificate() {
		// Hands the certificate screen the deal info's share title, brief and picture, the
		// realName extra, and the order's deal name, payment_url, pay_time2 and total price, each
		// under its own key.
		Intent intent = null;
		intent = new Intent(this, InvestorHonorCertificate.class);
		intent.putExtra("seo_title",order.getDeal_info().getPaysucc_sharetitle());// 品牌故事title
		intent.putExtra("seo_username", realName);// 账户
		intent.putExtra("seo_pbj_name", order.getDeal_name());// 项目名称
		intent.putExtra("seo_description", order.getDeal_info().getPaysucc_sharebrief());// 关键字描述
		intent.putExtra("seo_keyword",order.getDeal_info().getPaysucc_sharepic());// 主推图证书背景图
		intent.putExtra("payment_url",order.getPayment_url());//背景图logo
		intent.putExtra("pay_time2",order.getPay_time2());//支持日期
		intent.putExtra("money",order.getTotal_price());//证书金额
		startActivity(intent);
	}
}
