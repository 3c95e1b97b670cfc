/*
 * Shows the user's personal center: name, avatar, location, user level, a hosted-money amount and
 * rows that open other screens. Its data comes from three independent requests.
 * ActApi.loadUcCenter returns through a callback that stores the model and calls bindData. Two
 * direct posts write the hosted amount and the user level straight into their text views. The
 * static isFirstCreate flag links init and onResume: init sets it so the resume right after
 * creation skips refetching, and later resumes refetch all three. Each row click first checks
 * login and sends the user to the login screen instead when not logged in.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.ChangeInfoActivity;
import com.ralnolor.zc.ConsigneeActivity;
import com.ralnolor.zc.CreditDetailsActivity;
import com.ralnolor.zc.IntegralDetailsActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.MyFinancing;
import com.ralnolor.zc.PresentRecordActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.RechargeLogActivity;
import com.ralnolor.zc.RechargeRecordActivity;
import com.ralnolor.zc.SecurityInformationActivity;
import com.ralnolor.zc.UcAccountFocusListActivity;
import com.ralnolor.zc.UcAccountListActivity;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSimpleSetItemView;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.TgMoneyActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;

/**
 * 个人中心页面
 */
public class CopyOfUserCenterFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	/** 标题 **/
	@ViewInject(R.id.frag_user_center_stv_title)
	private SDSimpleTitleView mTerStvTitle = null;

	/** 支持的项目 **/
	@ViewInject(R.id.frag_user_center_ll_support_project)
	private SDSimpleSetItemView mTerLlSupportProject = null;
	/** 支持的项目下分割线 **/
	@ViewInject(R.id.frag_user_center_v_support_project)
	private View mTerVSupportProject = null;
	/** 关注的项目 **/
	@ViewInject(R.id.frag_user_center_ll_my_interest_project)
	private SDSimpleSetItemView mTerLlMyInterestProject = null;
	/** 个人头像 **/
	@ViewInject(R.id.frag_user_center_tv_image)
	private RoundImageViewTwo mTerTvImage = null;
	/** 个人用户花名 **/
	@ViewInject(R.id.frag_user_center_tv_username)
	private TextView mTerTvUserName = null;
	/** 个人等级 **/
	@ViewInject(R.id.frag_user_center_tv_userlerver)
	TextView tvUserlever = null;
	/** 地理位置 **/
	@ViewInject(R.id.frag_user_center_tv_location)
	private TextView mTerTvLocation = null;

	/** 收件地址管理 **/
	@ViewInject(R.id.frag_user_center_ll_recipient_address_manager)
	private SDSimpleSetItemView mTerLlRecipientAddressManager = null;
	/** 资料修改 **/
	@ViewInject(R.id.frag_user_center_ll_modify_information)
	private SDSimpleSetItemView mTerLlModifyInformation = null;
	/** 充值项目下分割线 **/
	@ViewInject(R.id.frag_user_center_v_investment_projects)
	private View mTerVRechargeInvestmentProjects = null;

	/** 个人中心数据 **/
	UcCenterActModel mUcCenterActModel;

	/** 是否第一次进入 **/
	private static boolean isFirstCreate = false;
	/** 绑定第三方 **/
	@ViewInject(R.id.ll_bind_third)
	private SDSimpleSetItemView mLlBindThird;
	/** 安全信息 **/
	@ViewInject(R.id.ll_security_information)
	private SDSimpleSetItemView mLlSecutityInformation;
	/**
	 * Written by reqeustInterfaceTgMoney with a ¥ prefix; its containing row mLlTgMoney is shown
	 * or hidden by bindData.
	 */
	@ViewInject(R.id.tv_tg_money)
	TextView mTvTgMoney;
	/** 托管金额 **/
	@ViewInject(R.id.ll_tg_money)
	private LinearLayout mLlTgMoney;

	/** 用户请求返回一个接口回调的对象 **/
	private ActApi.ResultCallback mCommonRequestCallBackInterface = new ActApi.ResultCallback() {

		// Only a UcCenterActModel result is stored and bound; any other object is ignored, so the
		// previously stored model stays in place, and clickllBindThird reads its URL from that
		// model.
		@Override
		public void onSuccess(Object obj) {

			if (obj instanceof UcCenterActModel) {

				mUcCenterActModel = (UcCenterActModel) obj;
				bindData(mUcCenterActModel);
			}

		}

		@Override
		public void onFinish() {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_user_center, container,
				false);
		ViewUtils.inject(this, view);

		init();

		return view;
	}

	/**
	 * isFirstCreate is static, so setting it here affects the next onResume of any instance. Rows
	 * are set up before the requests go out, so a reply can later override the visibility that
	 * initItem sets.
	 */
	final void init() {
		isFirstCreate = true;

		registeClick();
		initTitle();
		initItem();
		requestInterfaceUc_center();
		reqeustInterfaceTgMoney();
		requestInterfaceDeal_listModel();

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		mTerStvTitle.setTitle(getResources()
				.getString(R.string.user_center_title));
		// -- 在标题栏中定制左侧图片文字 --
		mTerStvTitle
				.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {

					@Override
					public void onLeftBtnClick(View v) {
					}
				});
		mTerStvTitle.setLeftButton(null, R.drawable.ic_menu, null);

		// -- 在标题栏中定制右侧图片文字 --
		mTerStvTitle.setRightText("刷新", null);
		mTerStvTitle
				.setRightLinearLayout(new SDSimpleTitleView.OnRightButtonClickListener() {

					@Override
					public void onRightBtnClick(View v) {

						// Reruns all of init. That re-registers clicks, resets the rows and sends all
						// three requests. isFirstCreate is cleared again, so the next onResume still
						// fetches.
						init();
						isFirstCreate = false;
					}
				});

	}

	/**
	 * 为每一项添加对应的图标
	 */
	private void initItem() {
		// 托管信息
		mLlTgMoney.setVisibility(View.GONE);

		// 绑定第三方
		mLlBindThird.setTitleImage(R.drawable.ic_account_tg);
		mLlBindThird.setTitleText("绑定第三托管账号");
		mLlBindThird.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		mLlBindThird.setBackgroundImage(R.drawable.selector_single_item);
		// Both hosted rows start hidden; bindData shows at most one of them, depending on view_tg.
		mLlBindThird.setVisibility(View.GONE);

		// 支持的项目
		mTerLlSupportProject.setTitleImage(R.drawable.grzx1_tzdxm2x);
		mTerLlSupportProject.setTitleText("支持的项目");
		mTerLlSupportProject
				.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		mTerLlSupportProject
				.setBackgroundImage(R.drawable.selector_single_item_top);
		// Only invest status 2 hides the support row and its divider; any other value leaves them
		// as laid out.
		if (AppConfig.getInstance().getSysInvestStatus() == 2) {
			mTerLlSupportProject.setVisibility(View.GONE);
			mTerVSupportProject.setVisibility(View.GONE);
		}

		// 关注的项目
		mTerLlMyInterestProject.setTitleImage(R.drawable.grzx1_tjdxm2x);
		mTerLlMyInterestProject.setTitleText("关注的项目");
		mTerLlMyInterestProject
				.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		mTerLlMyInterestProject
				.setBackgroundImage(R.drawable.selector_single_item_middle);
		// 资料修改
		mTerLlModifyInformation.setTitleImage(R.drawable.grzx1_zlxg2x);
		mTerLlModifyInformation.setTitleText("资料修改");
		mTerLlModifyInformation
				.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		mTerLlModifyInformation
				.setBackgroundImage(R.drawable.selector_single_item_top);
		// 安全信息
		mLlSecutityInformation.setTitleImage(R.drawable.grzx1_aqxx2x);
		mLlSecutityInformation.setTitleText("安全信息");
		mLlSecutityInformation
				.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		mLlSecutityInformation
				.setBackgroundImage(R.drawable.selector_single_item_middle);
		// 收件地址管理
		mTerLlRecipientAddressManager.setTitleImage(R.drawable.grzx1_sjdzgl2x);
		mTerLlRecipientAddressManager.setTitleText("收件地址管理");
		mTerLlRecipientAddressManager
				.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
		mTerLlRecipientAddressManager
				.setBackgroundImage(R.drawable.selector_single_item_middle);

	}

	/**
	 * 
	 * 个人中心接口
	 */
	private void requestInterfaceUc_center() {

		// The result arrives later through mCommonRequestCallBackInterface, which passes it to
		// bindData.
		ActApi.loadUcCenter(mCommonRequestCallBackInterface);

	}

	/**
	 * 绑定个人中心的数据
	 * 
	 * @param model
	 */
	final void bindData(UcCenterActModel model) {
		// A null model leaves every view unchanged.
		if (model != null) {
			// 根据托管字段确定布局的显示
			switch (model.getView_tg()) {
			// For example, view_tg 1 shows the amount row and hides the bind row, 2 does the
			// reverse, 0 hides both, and any other value leaves both as they were.
			case 0:
				mLlBindThird.setVisibility(View.GONE);
				mLlTgMoney.setVisibility(View.GONE);
				break;
			case 1:
				mLlBindThird.setVisibility(View.GONE);
				mLlTgMoney.setVisibility(View.VISIBLE);
				break;
			case 2:
				mLlBindThird.setVisibility(View.VISIBLE);
				mLlTgMoney.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			// 用户名
			ViewHelper.setText2(mTerTvUserName, model.getUser_name());
			// 货币符号
			DealState.moneyFormat = model.getMoney_format();
			// 头像
			ViewHelper.loadImage(mTerTvImage, model.getImage());

			// For example, province and city both set show "province  city" with two spaces; if
			// either is empty, 未设置 is shown.
			if (!TextUtils.isEmpty(model.getProvince())
					&& !TextUtils.isEmpty(model.getCity())) {
				mTerTvLocation.setText(model.getProvince() + "  "
						+ model.getCity());
			} else {
				mTerTvLocation.setText("未设置");
			}
		}
	}

	@Override
	public void onEventMainThread(EventMessage event) {
		super.onEventMainThread(event);
		AppEvent eventTag = AppEvent.fromOrdinal(event.getCode());
		switch (eventTag) {
		default:
			break;
		}
	}

	/***
	 * 注册点击事件
	 */
	private void registeClick() {
		// 绑定第三方
		mLlBindThird.setOnClickListener(this);
		// 安全信息
		mLlSecutityInformation.setOnClickListener(this);
		// 支持的项目
		mTerLlSupportProject.setOnClickListener(this);
		// 关注的项目
		mTerLlMyInterestProject.setOnClickListener(this);
		// 资料修改
		mTerLlModifyInformation.setOnClickListener(this);
		// 收件地址管理
		mTerLlRecipientAddressManager.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// When not logged in, the login screen opens and the tapped row's action is dropped.
		if (!checkLoginStatus()) {
			return;
		}
		switch (v.getId()) {
		// 绑定第三方
		case R.id.ll_bind_third:
			// Each case waits 800 ms on the calling thread before acting; if the wait is
			// interrupted, sucess becomes false and the screen is not opened.
			boolean sucess = true;
			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {
				sucess = false;
				e.printStackTrace();
			}
			if (sucess) {
				clickllBindThird();
			}
			break;
		// 支持的项目
		case R.id.frag_user_center_ll_support_project:
			// This reuses the sucess variable declared in the first case, since all cases share
			// the switch's scope, so it must be reset to true here.
			sucess = true;
			try {
				Thread.sleep(800);
			} catch (InterruptedException e1) {
				sucess = false;
				e1.printStackTrace();
			}
			if (sucess) {
				clickSupportProject();
			}
			break;
		// 关注的项目
		case R.id.frag_user_center_ll_my_interest_project:
			sucess = true;
			try {
				Thread.sleep(800);
			} catch (InterruptedException e1) {
				sucess = false;
				e1.printStackTrace();
			}
			if (sucess) {
				clickMyInterestProject();
			}
			break;
		// 资料修改
		case R.id.frag_user_center_ll_modify_information:
			sucess = true;
			try {
				Thread.sleep(800);
			} catch (InterruptedException e1) {
				sucess = false;
				e1.printStackTrace();
			}
			if (sucess) {
				clickChangeInfo();
			}
			break;
		case R.id.ll_security_information:
			sucess = true;
			try {
				Thread.sleep(800);
			} catch (InterruptedException e1) {
				sucess = false;
				e1.printStackTrace();
			}
			if (sucess) {
				// 安全信息
				clickSecurityInformation();
			}
			break;
		case R.id.frag_user_center_ll_recipient_address_manager:
			sucess = true;
			try {
				Thread.sleep(800);
			} catch (InterruptedException e1) {
				sucess = false;
				e1.printStackTrace();
			}
			if (sucess) {
				// 收件地址管理
				startActivity(new Intent(getActivity(),
						ConsigneeActivity.class));
			}
			break;

		default:
			break;
		}
	}

	/**** 我的理财项目 ****/
	private void clickMyFinancing() {
		startActivity(new Intent(getActivity(), MyFinancing.class));
	}

	private void clickllBindThird() {
		// If the center model has not loaded yet or acct_url is empty, the click does nothing;
		// otherwise the web screen gets the URL and a title through its extras.
		if (mUcCenterActModel != null) {

			String acct_url = mUcCenterActModel.getAcct_url();
			if (!TextUtils.isEmpty(acct_url)) {
				Intent intent = new Intent(getActivity(),
						ProjectDetailWebviewActivity.class);
				intent.putExtra("extra_url",
						acct_url);
				intent.putExtra("extra_title", "第三方托管绑定");
				startActivity(intent);
			}

		}
	}

	/**** 积分明细 *****/
	private void clickIntegralDetails() {

		startActivity(new Intent(getActivity(), IntegralDetailsActivity.class));
	}

	/******* 信用明细 *********/
	private void clickCreditDetails() {
		startActivity(new Intent(getActivity(), CreditDetailsActivity.class));
	}

	/*** 安全信息 *****/
	private void clickSecurityInformation() {
		startActivity(new Intent(getActivity(), SecurityInformationActivity.class));
	}

	/**
	 * 
	 * 提现记录
	 */
	private void clickWithDrawLog() {

		startActivity(new Intent(getActivity(), PresentRecordActivity.class));
	}

	/*** 充值提现记录 提现 ***/
	private void clickRechargeWithdraw() {

		startActivity(new Intent(getActivity(), RechargeRecordActivity.class));
	}

	/*** 支付明细 ***/
	private void clickPaymentDetails() {

		startActivity(new Intent(getActivity(), RechargeLogActivity.class));
	}

	/*** 点击支持的项目 ***/
	private void clickSupportProject() {
		startActivity(new Intent(getActivity(), UcAccountListActivity.class));
	}

	/**** 点击关注的项目 *****/
	private void clickMyInterestProject() {
		startActivity(new Intent(getActivity(), UcAccountFocusListActivity.class));
	}

	/** 点击修资料 ***/
	private void clickChangeInfo() {
		startActivity(new Intent(getActivity(), ChangeInfoActivity.class));
	}

	public void refreshing() {
	}

	/**
	 * 请求用户等级
	 */
	private void requestInterfaceDeal_listModel() {

		RequestModel model = new RequestModel();
		// Posts act uc_center with the fields that putUser adds; the reply is parsed as
		// Deal_listModel, and only its user level is used.
		model.putAct("uc_center");
		model.putUser();

		RequestCallBack<String> handler = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Deal_listModel aa = JSON.parseObject(responseInfo.result,
						Deal_listModel.class);
				if (!ActResultUtil.checkActResult(aa)) {
					// The level is written only when checkActResult returns false and
					// response_code is 1; otherwise tvUserlever keeps its earlier text.
					if (aa.getResponse_code() == 1) {

						ViewHelper.setText2(tvUserlever, aa.getUser_level());
					}
				}
			}

			@Override
			public void onFinish() {
			}

		};

		ApiServer.getInstance().post(model, handler);
	}

	/**
	 * 托管金额的请求
	 */

	private void reqeustInterfaceTgMoney() {

		RequestModel model = new RequestModel();
		// Posts act tg_money with the fields that putUser adds; the reply is parsed as
		// TgMoneyActModel.
		model.putAct("tg_money");

		model.putUser();

		RequestCallBack<String> handler = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				TgMoneyActModel aa = JSON.parseObject(responseInfo.result,
						TgMoneyActModel.class);
				if (!ActResultUtil.checkActResult(aa)) {
					if (aa.getResponse_code() == 1) {

						// For example, an ips_money of 100.00 is displayed as ¥100.00; nothing is
						// written unless response_code is 1.
						ViewHelper.setText2(mTvTgMoney,
								"¥" + aa.getIps_money());
					}

				}
			}

			@Override
			public void onFinish() {
			}

		};

		ApiServer.getInstance().post(model, handler);
	}

	/**
	 * 验证登录有没有登录，没有登录跳转到登录页面
	 * 
	 * @return
	 */
	private boolean checkLoginStatus() {
		boolean logedIn = true;
		// Login state is read from the App singleton; returning false tells onClick to stop.
		if (!App.getInstance().isLogin()) {
			getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			logedIn = false;
		}
		return logedIn;
	}

	/**
	 * 页面回调的方法
	 * 
	 * 回到页面后重新请求数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.i("======", "onresume");
		// The first resume after init only clears the flag, because init has just sent the
		// requests; every later resume refetches all three.
		if (isFirstCreate) {
			isFirstCreate = false;
		} else {
			requestInterfaceUc_center();
			reqeustInterfaceTgMoney();
			requestInterfaceDeal_listModel();
		}

	}

}
