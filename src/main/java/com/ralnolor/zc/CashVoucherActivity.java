/*
 * Lists the logged-in user's cash coupons. initViews builds the title bar and the list with its
 * footer, then posts one request. Its response either replaces the adapter's items or, for code 2,
 * swaps the list for an empty-state image, an expired-coupons link and an invite button. The
 * footer link and overdueText both open the invalid-coupon screen, the invite button opens the
 * invite screen, and the title's right button opens the usage rules.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CashCouponDetailAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.PayCarCashCouponModel;
import com.ralnolor.zc.model.PayCarCouponListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金券
 * 
 */
public class CashVoucherActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.act_cash_voucher_SDTitle)
	private SDSpecialTitleView titleView;// 标题栏

	@ViewInject(R.id.act_cash_coupon_list)
	private ListView couponList;// 列表

	@ViewInject(R.id.noUserCashVoucher)
	private ImageView noCouponImage;//无现金券的图片

	@ViewInject(R.id.noTextUserCashVoucher)
	private TextView noCouponText;//无现金券的文字
	
	@ViewInject(R.id.act_cash_coupon_overdue2)
	private TextView overdueText;//查看过期现金券

	@ViewInject(R.id.invite_friends)
	private Button inviteButton;//邀请好友
	
	/**
	 * Starts empty and is handed to the adapter in initList. A successful response replaces the
	 * reference and passes the new list to updateItems.
	 */
	private List<PayCarCouponListModel> coupons = new ArrayList<PayCarCouponListModel>();

	private CashCouponDetailAdapter adapter;

	LayoutInflater layoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cash_voucher);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		initTitle();
		initList();

		loadCoupons(false);
		
		overdueText.setOnClickListener(this);
		
		inviteButton.setOnClickListener(this);
	}

	/** 现金券列表 */
	private void initList() {
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set.
		View view = View.inflate(this, R.layout.act_cash_list_foot_coupon_overdue, null);
		couponList.addFooterView(view);
		adapter = new CashCouponDetailAdapter(coupons, this);
		couponList.setDividerHeight(0);
		couponList.setAdapter(adapter);
		TextView overdue = (TextView) view.findViewById(R.id.act_cash_coupon_overdue);
		overdue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CashVoucherActivity.this,InvalidCashCoupon.class));
			}
		});
	}

	private void initTitle() {
		titleView.setTitle("现金券");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(null, R.drawable.icon_back, null);
		// The right button opens the usage rules page through the listener set just below.
		titleView.setRightButton(getResources().getString(R.string.backtrack), R.drawable.yiwenjieda, null, R.color.wordcolor, 13.0f);
		titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {
			
			@Override
			public void onRightBtnClick(View v) {
				startActivity(new Intent(CashVoucherActivity.this,CashVoucherRuleActivity.class));
			}
		});
	}

	/** 请求现金券列表数据 */
	private void loadCoupons(boolean ispull) {
		RequestModel model = new RequestModel();
		model.put("act", "cash_coupon");
		// Expects a logged-in local user: its mobile number is sent in the email field and its
		// stored password as pwd.
		model.put("email", App.getInstance().getLocalUser().getMobile());
		model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		RequestCallBack<String> handler=new RequestCallBack<String>()
		{
			private Dialog progressDialog=null;
			@SuppressWarnings({"rawtypes", "unchecked"})
			@Override
			public Object onSuccessBackground(ResponseInfo mResponseData)
			{
				// The raw response goes through processResponse, which returns it unchanged, so
				// onSuccess receives the original body.
				ResponseInfo<String> bodyResponse=processResponse(mResponseData);
				return bodyResponse;
			}
			@Override
			public void onCancelled()
			{
			}
			@Override
			public void onStart()
			{
				progressDialog=DialogUtil.showProgressDialog("");
			}
			@Override
			public void onFailure(HttpException exception, String message)
			{
			}
			public ResponseInfo<String> processResponse(ResponseInfo<String> responseBody)
			{
				return responseBody;
			}
			@Override
			public void onSuccess(ResponseInfo<String> data)
			{
				// Only response codes 1 and 2 change the screen; any other code leaves it as it
				// was.
				PayCarCashCouponModel model=JSON.parseObject(data.result, PayCarCashCouponModel.class);
				Log.i("用户中心现金券", data.result);
				switch (model.getResponse_code())
				{
				case 1:
					// A code-1 response with an empty list keeps the items already shown rather
					// than clearing them.
					if (model.getLists().size() > 0) {
						coupons=model.getLists();
						adapter.updateItems(coupons);
					} 
					break;
				case 2:
					// Code 2 hides the list and the no-coupon text and shows the empty-state
					// image, the expired-coupons link and the invite button.
					noCouponText.setVisibility(View.GONE);
					overdueText.setVisibility(View.VISIBLE);
					couponList.setVisibility(View.GONE);
					noCouponImage.setVisibility(View.VISIBLE);
					inviteButton.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
			@Override
			public void onFinish()
			{
				if(progressDialog!=null)
				{
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same destination as the footer link, reached from the empty-state layout where the list
		// and its footer are hidden.
		case R.id.act_cash_coupon_overdue2:
			startActivity(new Intent(CashVoucherActivity.this,InvalidCashCoupon.class));
			break;
		case R.id.invite_friends:			
			startActivity(new Intent(CashVoucherActivity.this,NewInviteFriendsActivity.class));
			break;

		default:
			break;
		}
	}
}
