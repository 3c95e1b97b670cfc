/*
 * Shows a project's action bar: backer count, praise count, focus count, and red or white praise
 * and focus icons, all taken from the serialized detail model in the arguments. A tap on the
 * backer area opens the investment list for the project id. The comments area opens either login
 * or a second login screen. Praise posts add_praise, and on success turns the icon red and shows
 * the count plus one. Focus posts uc_account_delfocus, then re-fetches deal_detail to redraw only
 * the focus count and icon.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ralnolor.zc.InvestmentActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.model.act.DealDetailAddPraiseModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

public class ProjectUserOperationFragment extends BaseFragment
{
	@ViewInject(R.id.frag_project_invested_tv)
	private TextView frag_project_invested_tv;
	@ViewInject(R.id.frag_project_invested_ll)
	private LinearLayout frag_project_invested_ll;
	@ViewInject(R.id.frag_project_thumb_up_tv)
	private TextView frag_project_thumb_up_tv;
	@ViewInject(R.id.frag_project_thumb_up_ll)
	private LinearLayout frag_project_thumb_up_ll;
	@ViewInject(R.id.frag_project_focus_on_tv)
	private TextView frag_project_focus_on_tv;
	@ViewInject(R.id.frag_project_focus_on_ll)
	private LinearLayout frag_project_focus_on_ll;
	@ViewInject(R.id.frag_project_comments_tv)
	private TextView frag_project_comments_tv;
	@ViewInject(R.id.frag_project_comments_ll)
	private LinearLayout frag_project_comments_ll;
	@ViewInject(R.id.dianzan_tv)
	private TextView dianzan_tv;
	@ViewInject(R.id.focus_tv)
	private TextView focus_tv;

	public static final String ACTMODEL = "actmodel";
	private DealDetailActModel mDealDetailActModel;
	/**
	 * Request code passed when the focus tap starts the login screen for a result.
	 */
	public static final int ACT_DEALDETAIL_REQUEST_CODE = 1;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View inflate = inflater.inflate(R.layout.frag_project_user_operation, container, false);
		ViewUtils.inject(this, inflate);
		// Must follow ViewUtils.inject, because setListener and setDatas use the injected views.
		init();
		return inflate;
	}

	private void init()
	{
		initArgs();
		setListener();
		setDatas();
	}

	private void initArgs()
	{
		// setDatas checks this model for null, but every click handler dereferences it directly,
		// so the argument must be present.
		mDealDetailActModel = (DealDetailActModel) getArguments().getSerializable(ACTMODEL);
	}

	private void setListener()
	{
		frag_project_invested_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), InvestmentActivity.class);
				intent.putExtra("id", mDealDetailActModel.getDeal_list().getId());
				startActivity(intent);

			}
		});

		// A logged-out user goes to the app's login screen. A logged-in user goes to the other
		// LoginActivity, which is referenced by its full package name to avoid the import clash.
		frag_project_comments_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!ClickUtils.isFastClick())
				{
					if (!App.getInstance().isLogin())
					{
						startActivity(new Intent(mActivity, LoginActivity.class));
					} else
					{
						startActivity(new Intent(mActivity, com.easemob.ui.LoginActivity.class));
					}
				}
			}
		});

		// The login check runs before the fast-click guard, so repeated taps while logged out each
		// open a login screen.
		frag_project_thumb_up_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (!App.getInstance().isLogin())
				{
					Intent i = new Intent();
					i.setClass(getActivity(), LoginActivity.class);
					getActivity().startActivity(i);



					return;
				} else
				{
					if (!ClickUtils.isFastClick())
					{
						requestInterfaceUc_save_userinfo();
					}
				}
			}
		});

		frag_project_focus_on_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Treats a stored local user as logged in, unlike the other handlers, which ask
				// App.isLogin.
				if (App.getInstance().getLocalUser() != null)
				{
					requestUcAccountDelfocus(mDealDetailActModel.getDeal_list().getId());
				} else
				{
					ToastUtils.showToast("亲!先登录哦!");
					startActivityForResult(new Intent(getActivity(), LoginActivity.class), ACT_DEALDETAIL_REQUEST_CODE);
				}
			}
		});
	}

	private void setDatas()
	{
		if (mDealDetailActModel != null)
		{
			// Empty text is used as the fallback when a count is missing.
			ViewHelper.setTextOrDefault(frag_project_invested_tv, mDealDetailActModel.getDeal_list().getPerson(), "");
			ViewHelper.setTextOrDefault(frag_project_thumb_up_tv, mDealDetailActModel.getDeal_list().getParise_count(), "");
			ViewHelper.setTextOrDefault(frag_project_focus_on_tv, mDealDetailActModel.getDeal_list().getFocus_count(), "");
			isParise(mDealDetailActModel.getPariseStu());
			isFoucs(mDealDetailActModel.getIs_focus());
		}
	}

	/**
	 * Only 1 selects the red praise icon; 0 or any other value shows the white one.
	 */
	private  void isParise(int isParise){
		if (isParise ==1){
			dianzan_tv.setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.xmxq_dianzan_red), null, null);
		}else {
			dianzan_tv.setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.xmxq_dianzan_white), null, null);
		}
	}

	/**
	 * Only 1 selects the red focus icon; any other value shows the white one.
	 */
	private  void isFoucs(int isFoucs){
		if (isFoucs ==1){
			focus_tv.setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.xmxq_guanzhu_red), null, null);
		}else {
			focus_tv.setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.xmxq_guanzhu_white), null, null);
		}
	}
	/**
	 * 点赞
	 */
	private void requestInterfaceUc_save_userinfo()
	{
		RequestModel requestModel = new RequestModel();
		requestModel.putAct("uc_save_userinfo");
		requestModel.putUser();
		requestModel.put("act_2", "add_praise");
		requestModel.put("id", mDealDetailActModel.getDeal_list().getId());

		RequestCallBack<String> responseCallback = new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				DealDetailAddPraiseModel addPraiseModel = JSON.parseObject(responseData.result, DealDetailAddPraiseModel.class);
				if (!ActResultUtil.checkActResult(addPraiseModel))
				{
					// The reply code is compared as a string: "1" success, "-1" failure, "-2" bad
					// credentials (opens login), and "-3" already praised. Other codes show
					// nothing.
					if (addPraiseModel.getCode().equals("1"))
					{
						ToastUtils.showToast("点赞成功");

						dianzan_tv.setCompoundDrawablesWithIntrinsicBounds( null, getResources().getDrawable(R.drawable.xmxq_dianzan_red), null, null);

						// Computed from the argument model's count, which this method never
						// updates. For example, "12" shows "13", and a later success would still
						// show "13". A non-numeric count throws NumberFormatException.
						ViewHelper.setText2( frag_project_thumb_up_tv,"" + (Integer.parseInt(mDealDetailActModel.getDeal_list().getParise_count()) + 1));
					}
					else if (addPraiseModel.getCode().equals("-1"))
					{
						ToastUtils.showToast("操作失败,请重试");
					}
					else if (addPraiseModel.getCode().equals("-2"))
					{
						ToastUtils.showToast("用户名密码错误");
						Intent i = new Intent();
						i.setClass(getActivity(), LoginActivity.class);
						getActivity().startActivity(i);
					}
					else if (addPraiseModel.getCode().equals("-3"))
					{
						ToastUtils.showToast("您已点赞");
					}
				}
			}
		};
		ApiServer.getInstance().post(requestModel, responseCallback);
	}

	/**
	 * 关注
	 */
	private void requestUcAccountDelfocus(String id)
	{
		RequestModel requestModel = new RequestModel();
		if (App.getInstance().getLocalUser() != null)
		{
			requestModel.put("email", App.getInstance().getLocalUser().getMobile());
			requestModel.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		}
		requestModel.put("act", "uc_account_delfocus");
		requestModel.put("id", id);
		RequestCallBack<String> responseCallback = new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				BaseActModel actModel = JSON.parseObject(responseData.result, BaseActModel.class);
				if (!ActResultUtil.checkActResult(actModel))
				{
					switch (actModel.getResponse_code())
					{
						case 1:
							ToastUtils.showToast(actModel.getInfo());
							refreshIsFocusInterface();
							break;
						default:
							break;
					}
				}
			}
		};
		ApiServer.getInstance().post(requestModel, responseCallback);
	}

	private void refreshIsFocusInterface()
	{
		requestInterfaceDeal_detail(true, false);
	}

	/**
	 * Re-fetches the detail for the same project id, sending credentials only when a user is
	 * stored, and redraws just the focus count and icon. The parsed local model shadows the field,
	 * so mDealDetailActModel keeps the original data.
	 */
	private void requestInterfaceDeal_detail(boolean isNeedDialog, boolean isClearCache)
	{
		RequestModel requestModel = new RequestModel();
		if (App.getInstance().getLocalUser() != null)
		{
			requestModel.putUser();
		}
		requestModel.putAct("deal_detail");
		requestModel.put("id", mDealDetailActModel.getDeal_list().getId());
		RequestCallBack<String> responseCallback = new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				DealDetailActModel mDealDetailActModel = JSON.parseObject(responseData.result, DealDetailActModel.class);
				if (!ActResultUtil.checkActResult(mDealDetailActModel))
				{
					ViewHelper.setTextOrDefault(frag_project_focus_on_tv, mDealDetailActModel.getDeal_list().getFocus_count(), "");
					isFoucs(mDealDetailActModel.getIs_focus());
				}
			}
		};
		ApiServer.getInstance().post(requestModel, responseCallback);
	}

}
