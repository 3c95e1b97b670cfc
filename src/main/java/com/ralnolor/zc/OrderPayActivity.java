/*
 * Shows the payment details of one order. It reads the order model from the intent and binds its
 * deal name, total price, status text and pay time. It then adds one of two fragments into
 * ll_content, chosen by is_tg, and passes each the same order model. Startup runs readIntent,
 * initTitle and bindOrder in that order.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.fragment.OrderPayFragment;
import com.ralnolor.zc.fragment.OrderPayTgFragment;
import com.ralnolor.zc.model.Uc_accountActOrder_listModel;
import com.ralnolor.zc.util.ViewHelper;

import java.math.BigDecimal;

/**
 * 项目订单支付
 *
 */
public class OrderPayActivity extends BaseActivity
{

	/**
	 * 订单数据
	 */
	public static final String EXTRA_ORDER_MODEL = "act_orderpay_extra_model";

	public static final int FLAG_ONE = 1;
	
	/**
	 * Intent key for the real name, which readIntent stores in realName.
	 */
	public static final String EXTRA_REAL_NAME = "real_name";
	
	@ViewInject(R.id.act_orderpayment_title)
	private SDSpecialTitleView titleView;
	
	@ViewInject(R.id.act_orderpayment_tv_deal_name)
	private TextView dealNameText;
	
	@ViewInject(R.id.act_orderpayment_tv_total_price)
	private TextView totalPriceText;
	
	@ViewInject(R.id.act_orderpayment_tv_order_status)
	private TextView statusText;
	
	@ViewInject(R.id.act_orderpayment_tv_pay_time)
	private TextView payTimeText;
	
	private Uc_accountActOrder_listModel orderModel;
	
	private String realName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_payment);
		ViewUtils.inject(this);
		
		init();
	}

	private void init()
	{
		// readIntent must come before bindOrder, which returns early when no order model was read.
		readIntent();
		initTitle();
		bindOrder();
	}

	private void initTitle()
	{
		titleView.setTitle("订单支付");
		
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}
	
	private void readIntent()
	{
		orderModel = (Uc_accountActOrder_listModel) getIntent().getExtras().getSerializable(EXTRA_ORDER_MODEL);
		realName = getIntent().getStringExtra(EXTRA_REAL_NAME);
	}
	
	private void bindOrder()
	{
		// Without an order only the title is shown and no fragment is added.
		if(orderModel == null)
		{
			return;
		}
		ViewHelper.setText2(dealNameText, orderModel.getDeal_name());
		ViewHelper.setText2(totalPriceText, orderModel.getTotal_price()+"");
		int status = orderModel.getOrder_status();
		BigDecimal creditPay=orderModel.getCredit_pay();
		// Status 0 means unfinished. If some balance was used, its amount is appended: creditPay
		// 20.00 gives "支付未完成  已用余额支付20.00". Statuses 1 and 2 report a refund because the project
		// expired or hit its limit, and 3 means success. Other values leave the text unchanged.
		switch (status) 
		{
		case 0:
			statusText.setText("支付未完成");
			if(creditPay.compareTo(BigDecimal.ZERO)>0)
				statusText.setText("支付未完成  已用余额支付"+creditPay);
			break;
		case 1:
			statusText.setText("因项目过期，资金已退到个人帐户");
			break;
		case 2:
			statusText.setText("因项目限额已满，资金已退到个人帐户");
			break;
		case 3:
			statusText.setText("支付成功");
			break;

		default:
			break;
		}
		ViewHelper.setText2(payTimeText, orderModel.getPay_time());
		
		// is_tg equal to 1 selects the Tg fragment, and any other value selects the normal one.
		if(orderModel.getIs_tg() == 1)
		{
			OrderPayTgFragment fragment = new OrderPayTgFragment();
			fragment.setmInvestorListModel(orderModel);
			addFragment(fragment, R.id.ll_content);
		}
		else
		{
			OrderPayFragment fragment = new OrderPayFragment();
			fragment.setmInvestorListModel(orderModel);
			addFragment(fragment, R.id.ll_content);
		}
		
	}

}
