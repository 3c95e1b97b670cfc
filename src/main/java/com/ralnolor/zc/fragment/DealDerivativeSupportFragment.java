/*
 * Shows the derivative items offered for one deal, using the deal model and id handed in through
 * the setters before the view is built. On view creation, the fragment builds an adapter from the
 * deal model and registers the "more" click. It then posts a "deal_support" request and publishes
 * its item list and deal model to DealState's static fields. A successful response turns each
 * returned item into a view through the adapter and places it in one of two containers. The "more"
 * link expands or collapses the second container.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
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
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.adapter.DerivativeSupportAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Deal_supportActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/***************************************
 * 类描述：项目衍生品支持数据内容
 * 类名称：DealDerivativeSupportFragment
 **************************************/
public class DealDerivativeSupportFragment extends BaseFragment implements View.OnClickListener
{
	/**传递过来的model*/
	private Deal_listModel mDeal_listModel;
	/**
	 * Must be called before onCreateView, because init reads this model to build the adapter and
	 * to publish it to DealState.
	 */
	public void setmDeal_listModel(Deal_listModel deal_listModel)
	{
		mDeal_listModel = deal_listModel;
	}
	/**传递过来的id*/
	private String mDealId;
	public void setmDealId(String mDealId)
	{
		this.mDealId = mDealId;
	}
	/**查看更多*/
	@ViewInject(R.id.frag_detail_center_tv_more)
	private TextView mTvMore;
    /**衍生品数据适配器*/
	private DerivativeSupportAdapter mAdapter;
	/**装衍生品信息model集合*/
	private List<Deal_item_listModel> mListModel = new ArrayList<Deal_item_listModel>();
	/**前三条衍生品信息*/
	@ViewInject(R.id.frag_detail_derivative_ll_support_items_three)
	private LinearLayout mLlSupportItemsThree;
	/**所有衍生品信息*/
	@ViewInject(R.id.frag_detail_derivative_ll_support_items_all)
	private LinearLayout mLlSupportItemsAll;
	/**衍生品总条目数*/
	private int listSize;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_deal_derivative_support, container, false);
		// Fills the @ViewInject fields from the inflated layout, so it must run before init, which
		// uses mTvMore and the two containers.
		ViewUtils.inject(this, v);
		init();
		return v;
	}
	/**
	 * 初始化方法
	 */
	private void init()
	{
		/**数据初始化*/
		bindDefaultData();
		/**注册点击事件*/
		registeClick();
		/**请求衍生品接口*/
		requestIntetfaceDeal_support();
        /***给DealState传参*/
		DealState.dealItems = mListModel;
		// These are static fields, so any code reading DealState sees the list and model of the
		// fragment instance created most recently. mListModel is the same list object that was
		// passed to the adapter.
		DealState.dealInfo = mDeal_listModel;
	}
	/**
	 * 注册点击事件
	 */
	private void registeClick()
	{
		mTvMore.setOnClickListener(this);
	}
	/**
	 * 数据初始化方法
	 */
	private void bindDefaultData()
	{
		// The adapter is only created when the deal model was set. bindItemsData relies on
		// mAdapter, so the model has to be supplied before the view is created.
		if(mDeal_listModel != null)
		{
			/**初始化衍生品数据适配*/
			mAdapter = new DerivativeSupportAdapter(mDeal_listModel, mListModel, getActivity(),mDeal_listModel.getStatus(),mDeal_listModel.getRemain_days(),mDeal_listModel.getIps_bill_no_pay(),mDeal_listModel.getImage());
		}
	}
	/**
	 * 请求衍生品接口
	 */
	private void requestIntetfaceDeal_support()
	{
		final RequestModel model = new RequestModel();
		// Login fields are added only when there is a local user. The user's mobile number is sent
		// under the "email" key, along with the stored password.
		if(App.getInstance().getLocalUser() != null)
		{
			/**当前用户的电话号码*/
			model.put("email" , App.getInstance().getLocalUser().getMobile());
			/**当前用户密码*/
			model.put("pwd" , App.getInstance().getLocalUser().getUser_pwd());
		}
		model.put("act", "deal_support");
		/**项目id*/
		model.put("id", mDealId);
		RequestCallBack<String> responseCallback = new RequestCallBack<String>()
		{
			private Dialog dialog;
			@Override
			public void onStart()
			{
				// The progress dialog is kept in the callback so that onFinish can dismiss it
				// after either outcome.
				dialog = DialogUtil.showProgressDialog("");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseJson)
			{
				Deal_supportActModel actModel = JSON.parseObject(responseJson.result, Deal_supportActModel.class);
				// The response code is read only when checkActResult returns false. Only code 1
				// binds data, and every other code leaves the views as they were.
				if(!ActResultUtil.checkActResult(actModel))
				{
					switch (actModel.getResponse_code())
					{
					case 1:
						bindData(actModel);
						break;
					default:
						break;
					}
				}
			}
			@Override
			public void onFinish()
			{
				if(dialog != null)
				{
					dialog.dismiss();
				}
			}
		};
		/**网络请求*/
		ApiServer.getInstance().post(model, responseCallback);
	}
	/**
	 * 绑定服务器返回的数据
	 * @param actModel
	 */
	private void bindData(Deal_supportActModel actModel)
	{
		if(actModel != null)
		{
			bindItemsData(actModel.getDeal_item_list());
		}
	}
	/**
	 * 填充衍生品条目数据
	 * @param itemsList
	 */
	private void bindItemsData(List<Deal_item_listModel> itemsList)
	{
		if(itemsList != null && itemsList.size() > 0)
		{
			// Both containers are emptied and the all-items one is hidden before rows are added,
			// so a repeated response replaces the rows instead of appending duplicates.
			mLlSupportItemsAll.setVisibility(View.GONE);
			mLlSupportItemsThree.removeAllViews();
			mLlSupportItemsAll.removeAllViews();
			/**获取集合的总条目数*/
			listSize = itemsList.size();
			// With this threshold, a list of 5 items gives 5 > 10000000, which is false, so the
			// "more" link is hidden.
			if(listSize > 10000000)
			{
				mTvMore.setVisibility(View.VISIBLE);
			}else{
				mTvMore.setVisibility(View.GONE);
			}
			/**将集合数据传给适配器进行处理*/
			mAdapter.updateItems(itemsList);
			for(int i = 0 ; i < listSize ; i++)
			{
				/**获取集合里的条目的布局*/
				View v = mAdapter.getView(i, null, null);
				// For the same 5-item list, every index from 0 to 4 is <= 10000000, so all five
				// rows go into the first container.
				if(i <= 10000000)
				{
					mLlSupportItemsThree.addView(v);
				}else{
					mLlSupportItemsAll.addView(v);
				}
			}
		}else
		{
			// A null or empty list only hides the "more" link. Rows from an earlier response stay
			// in the containers.
			mTvMore.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.frag_detail_center_tv_more:
			clickMore();
			break;
		}
	}
	/**
	 * 处理点击“查看更多”事件
	 */
	private void clickMore()
	{
		// The current visibility of the all-items container decides the direction: GONE expands
		// it, and any other state collapses it.
		if(mLlSupportItemsAll.getVisibility() == View.GONE)
		{
			DensityUtil.expand(mLlSupportItemsAll , getActivity());
		}else{
			DensityUtil.collapse(mLlSupportItemsAll , getActivity());
		}
	}
}
