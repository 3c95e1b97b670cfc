/*
 * Shows the support tiers of one project and decides what a tap on a tier leads to. The arguments
 * supply the project id and a serialized detail model. Status, remaining days and the bill-no-pay
 * flag are copied from that model once, and the click handler reads them later. On creation the
 * list is bound to an empty adapter, and a deal_support request fills it when the response code is
 * 1. A tap passes a login check, a phone-binding check and a capacity check, then a status check.
 * It then opens a contribution dialog, refreshes the user before paying, asks the server whether
 * investing is allowed, or opens the pay cart directly.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BindPhoneActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.PayCartActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SecurityInformationActivity;
import com.ralnolor.zc.adapter.DealSupportAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.NoScrollListView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.customview.dialog.DialogContribution;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.model.act.Deal_supportActModel;
import com.ralnolor.zc.model.act.InvestActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectSupportFragment extends BaseFragment
{

	@ViewInject(R.id.project_support_lv)
	private NoScrollListView noScrollListView;
	/**
	 * Starts empty and is handed to the adapter in initViews; rows loaded later reach the list
	 * through adapter.updateItems in initDatas, not by adding here.
	 */
	private List<Deal_item_listModel> datas = new ArrayList<Deal_item_listModel>();
	private DealSupportAdapter adapter;
	private String mId;

	public static final String PROJECT_ID = "id";
	public static final String ACTMODEL = "actmodel";
	private DealDetailActModel actmodel;
	/**
	 * Project status from the argument model; the click handler treats 3, and 1 with days left, as
	 * open, 2 as ended, 0 as not started, and anything else as full.
	 */
	private int mStatus;
	/**
	 * Copied to the pay cart extras, and when it is 1 a non-contribution tap refreshes the user
	 * profile before any payment.
	 */
	private int mIps_bill_no_pay;
	/**
	 * Kept as a string and compared with "0", so a value like "00" or " 0" counts as days
	 * remaining.
	 */
	private String mRemain_days;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View inflate = inflater.inflate(R.layout.frag_peoject_support, container, false);
		ViewUtils.inject(this, inflate);
		// Must run after ViewUtils.inject, because initViews and setListener use the injected list
		// view and would hit a null field otherwise.
		init();
		return inflate;
	}

	private void init()
	{
		// initArgs has to come before initDatas, which sends mId as the request id.
		initArgs();
		initViews();
		setListener();
		initDatas();
	}

	private void initArgs()
	{

		// getArguments() and the model are dereferenced without checks, so the fragment must be
		// created with both PROJECT_ID and ACTMODEL set, or this throws NullPointerException.
		Bundle arguments = this.getArguments();
		mId = arguments.getString(PROJECT_ID);
		actmodel = (DealDetailActModel) arguments.getSerializable(ACTMODEL);
		mStatus = actmodel.getDeal_list().getStatus();
		mRemain_days = actmodel.getDeal_list().getRemain_days();
		mIps_bill_no_pay = actmodel.getDeal_list().getIps_bill_no_pay();
	}

	private void initViews()
	{
		adapter = new DealSupportAdapter(datas, this.getActivity());
		noScrollListView.setAdapter(adapter);
	}

	private void setListener()
	{
		noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A tap that ClickUtils.isFastClick flags is dropped entirely, so a double tap
				// cannot start two flows.
				if (!ClickUtils.isFastClick())
				{
					Deal_item_listModel model = (Deal_item_listModel) parent.getAdapter().getItem(position);
					if (!App.getInstance().isLogin())
					{
						startActivity(new Intent(getActivity(), LoginActivity.class));
					} else if (App.getInstance().getLocalUser().getMobile() == null || App.getInstance().getLocalUser().getMobile().equals(""))
					{
						ToastUtils.showToast("亲！请绑定手机号码哟！");
						startActivity(new Intent(getActivity(), BindPhoneActivity.class));
					} else
					{
						// The head-count limit is only enforced when the tier has a limit text;
						// both counts are parsed as ints, so a non-numeric value throws
						// NumberFormatException.
						if (!TextUtils.isEmpty(model.getLimit_user_format_string()))
						{
							// For example, virtual_person "50" and limit_user "50" gives 50 >= 50,
							// so the tier counts as full and nothing else runs.
							if (Integer.parseInt(model.getVirtual_person()) >= Integer.parseInt(model.getLimit_user()))
							{
								CustomDialog.alert("支持人数已满哦~", "确定", null);
								return;
							}
						}
						// && binds tighter than ||, so this reads status 3, or status 1 with days
						// left. Status 1 with "0" days is neither 2 nor 0, so it reaches the final
						// "amount full" alert.
						if (mStatus == 3 || mStatus == 1 && !mRemain_days.equals("0"))
						{

							// Type 1 always opens the contribution dialog, whatever the bill flag.
							// Other types check the flag first. Type 2 asks the invest endpoint,
							// and the rest go straight to the pay cart.
							if (model.getType() == 1)
							{
								new DialogContribution(getActivity(), model).show();
							} else
							{
								if (mIps_bill_no_pay == 1)
								{
									requestInterfaceUc_center(model);
								} else if (model.getType() == 2)
								{
									requestInvest(model);

								} else
								{
									startPayCart(model);
								}
							}
						} else if (mStatus == 2)
						{
							CustomDialog.alert("亲！项目已结束哦~~！", "确定", null);
						} else if (mStatus == 0)
						{
							CustomDialog.alert("亲！项目未开始，敬请期待~~！", "确定", null);
						} else
						{
							CustomDialog.alert("来迟了！亲爱的幕客，该片投资额度已满！ 您可选择投资其它影片哦！", "确定", null);
						}
					}
				}
			}
		});
	}
	/**
	 * Posts act "invest" with the user credentials and tier id. The pay cart opens only when the
	 * response code is 1 and invest is 0. Any other parsed reply shows its response_info, and an
	 * unparsable reply shows nothing.
	 */
	public void requestInvest(final Deal_item_listModel model)
	{
		RequestModel requestModel = new RequestModel();
		requestModel.putAct("invest");
		requestModel.putUser();
		requestModel.put("id", model.getId());

		RequestCallBack<String> responseCallback = new RequestCallBack<String>()
		{
			// Each request owns its progress dialog: it is created in onStart and dismissed in
			// onFinish, which runs whether the request succeeded or not.
			private Dialog dialog;

			@Override
			public void onStart()
			{
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				InvestActModel actmodel = JSON.parseObject(responseData.result, InvestActModel.class);
				if (actmodel != null && actmodel.getResponse_code() == 1)
				{
					if (actmodel.getInvest() == 0)
					{
						startPayCart(model);
					}else{
						CustomDialog.alert(actmodel.getResponse_info(), "确定", null);
					}
				}else if (actmodel != null) {
					CustomDialog.alert(actmodel.getResponse_info(), "确定", null);
				}
			}

			@Override
			public void onFinish()
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(requestModel, responseCallback);
	}



	/**
	 * Refreshes the stored user profile and continues to dealRefreshUserSuccess only on response
	 * code 1. Nothing is sent when no local user exists, and other codes end silently.
	 */
	public void requestInterfaceUc_center(final Deal_item_listModel deal_item_listModel)
	{
		final UcCenterActModel ucCenterActModel = App.getInstance().getLocalUser();
		if (ucCenterActModel != null)
		{
			RequestModel requestModel = new RequestModel();
			requestModel.putAct("uc_center");
			requestModel.putUser();
			RequestCallBack<String> responseCallback = new RequestCallBack<String>()
			{
				private Dialog dialog;

				@Override
				public void onStart()
				{
					dialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseData)
				{
					UcCenterActModel mUcCenterActModel = JSON.parseObject(responseData.result, UcCenterActModel.class);
					if (!ActResultUtil.checkActResult(mUcCenterActModel))
					{
						switch (mUcCenterActModel.getResponse_code())
						{
							case 1: //操作成功
								// The refreshed model replaces the local user, and later requests
								// read the password from it, so the stored password is copied over
								// first.
								mUcCenterActModel.setUser_pwd(ucCenterActModel.getUser_pwd());
								App.getInstance().setLocalUser(mUcCenterActModel);
								// Broadcasts the refresh on EventBus so other subscribers can
								// update after the local user has been replaced.
								EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_REFRESH_USER_SUCCESS.ordinal()));
								dealRefreshUserSuccess(mUcCenterActModel, deal_item_listModel);

								break;
							default:

								break;
						}
					}
				}

				@Override
				public void onFinish()
				{
					if (dialog != null)
					{
						dialog.dismiss();
					}
				}
			};
			ApiServer.getInstance().post(requestModel, responseCallback);
		}
	}


	/**
	 * Users not marked 1 (verified) are offered the verification screen. Verified users branch on
	 * view_tg: 0 only shows a toast, 1 opens the pay cart, 2 offers binding a third-party escrow
	 * account in a web view, and other values do nothing.
	 */
	private void dealRefreshUserSuccess(UcCenterActModel ucCenterActModel, Deal_item_listModel model)
	{
		if (ucCenterActModel.getUser_investor_status() == 1)  //1已实名  0未实名
		{
			final int view_tg = ucCenterActModel.getView_tg();
			// Read from the local user, which at this point is the model just stored by
			// requestInterfaceUc_center.
			final String acct_url = App.getInstance().getLocalUser().getAcct_url();
			switch (view_tg)
			{
				case 0:
					ToastUtils.showToast("网站没有开启第三方支付");
					break;
				case 1:
					startPayCart(model);
					break;
				case 2:
					CustomDialog.confirm("亲!该项目需绑定第三方托管，是否马上绑定?", "确定", "取消",
							new CustomDialog.OnConfirmListener()
							{
								@Override
								public void onConfirmListener()
								{
									Intent intent = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
									intent.putExtra("extra_url", acct_url);
									intent.putExtra("extra_title", "绑定第三方托管账号");
									startActivity(intent);
								}
							},
							new CustomDialog.OnCancelsListener()
							{
								@Override
								public void onCancelListener()
								{
								}
							});
					break;
				default:
					break;
			}
		} else
		{
			CustomDialog.confirm("亲!该项目需实名认证，是否马上认证?", "确定", "取消",
					new CustomDialog.OnConfirmListener()
					{
						@Override
						public void onConfirmListener()
						{
							Intent intent = new Intent(getActivity(), SecurityInformationActivity.class);
							startActivity(intent);
						}
					},
					new CustomDialog.OnCancelsListener()
					{
						@Override
						public void onCancelListener()
						{

						}
					});
		}
	}

	/**
	 * Uses the actmodel field, not a response model, for the project name and deal list. The tier
	 * type is sent as a string, so type 2 becomes "2".
	 */
	private void startPayCart(Deal_item_listModel deal_item_listModel)
	{
		Intent intent = new Intent(getActivity(), PayCartActivity.class);
		intent.putExtra("act_paycart_extra_model", deal_item_listModel);
		intent.putExtra("mips_bill_no_pay", mIps_bill_no_pay);
		intent.putExtra("PName", actmodel.getDeal_list().getName());
		intent.putExtra("investment","" + deal_item_listModel.getType());
		intent.putExtra("model",actmodel.getDeal_list());
		startActivity(intent);
	}



	/**
	 * Sends the mobile number under "email" and the password under "pwd" when a user is stored;
	 * guests get the list with only act and id.
	 */
	private void initDatas()
	{
		RequestModel requestModel = new RequestModel();
		if (App.getInstance().getLocalUser() != null)
		{
			requestModel.put("email", App.getInstance().getLocalUser().getMobile());
			requestModel.put("pwd", App.getInstance().getLocalUser().getUser_pwd());

		}
		requestModel.put("act", "deal_support");
		requestModel.put("id", mId);

		RequestCallBack<String> responseCallback = new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				Deal_supportActModel actmodel = JSON.parseObject(responseData.result, Deal_supportActModel.class);
				if (!ActResultUtil.checkActResult(actmodel))
				{
					switch (actmodel.getResponse_code())
					{
						case 1:
							// Only response code 1 updates the list; other codes leave the
							// existing rows, and no progress dialog is shown for this load.
							adapter.updateItems(actmodel.getDeal_item_list());
							break;
						default:
							break;
					}
				}
			}
		};
		ApiServer.getInstance().post(requestModel, responseCallback);


	}
}
