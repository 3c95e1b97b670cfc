/*
 * Shows a paged list of equity crowdfunding deals for one category id, read from the fragment
 * arguments, inside a pull-to-refresh list. onCreateView injects the views, wires the refresh and
 * load-more listeners, binds the adapter to the shared mListModel and starts an initial refresh. A
 * refresh resets the page to 1 and clears the list. A load-more advances the page until it passes
 * the total page count. Both go through requestDealsInterface, whose callback overwrites mPage and
 * mTotalPage from the server's page info and then replaces or appends items. onSaveInstanceState
 * and onCreate carry the id and the list across recreation.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.EquityDealAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.EquityDealListActDeal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.EquityDealListActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class EquityDealsItemFragment extends BaseFragment{
	/**
	 * These keys are used only for the saved-state bundle and are separate from the "extra_id"
	 * argument key read in onCreateView.
	 */
	private static final String KEY_ID = "BUNDLE_ID";
	private static final String KEY_LISTMODEL = "BUNDLE_LISTMODEL";
	/** 股权众筹列表*/
	@ViewInject(R.id.frag_equity_crowdfunding_item_ptrlv_crowdfunding)
	private ZrcListView mPtrlvCrowdfunding = null;
	/** 股权众筹列表的Adapter*/
	private EquityDealAdapter mAdapter = null;
	/** 股权众筹的数据列表*/
	private List<EquityDealListActDeal_listModel> mListModel = new ArrayList<EquityDealListActDeal_listModel>();
	/** 请求所需要的id号*/
	private String mId = null;
	/** 当前请求的数据页*/
	private int mPage = 0;
	/** 标识请求的数据的总页数*/
	private int mTotalPage = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle data = getArguments();
		// onCreate runs before this method, so an id restored from saved state is overwritten here
		// by the argument value.
		mId = data.getString("extra_id");
		View view = inflater.inflate(R.layout.frag_equity_crowdfunding_item, container,false);
		// Injection must happen before init(), otherwise the @ViewInject list field is still null
		// when the listeners are set.
		ViewUtils.inject(this, view);
		init();
		return view;
	}
	
	/**
	 * 总调函数
	 */
	private void init()
	{
		initPullListView();
		bindDefaultData();
	}
	
	/**
	 * 绑定适配器
	 */
	private void bindDefaultData()
	{
		mAdapter = new EquityDealAdapter(mListModel, getActivity());
		mPtrlvCrowdfunding.setAdapter(mAdapter);
	}
	
	/**
	 * 初始化上拉下啦列表
	 */
	private void initPullListView()
	{
		mPtrlvCrowdfunding.setItemAnimForTopIn(R.anim.topitem_in);
		mPtrlvCrowdfunding.setItemAnimForBottomIn(R.anim.bottomitem_in);

		mPtrlvCrowdfunding.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() 
			{
				refreshData();
			}
		});
		mPtrlvCrowdfunding.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMoreData();
			}
		});
		// Starts the first load, which reaches refreshData through the refresh listener registered
		// above.
		mPtrlvCrowdfunding.refresh();
	}
	
	/**
	 * 刷新数据
	 */
	private void refreshData()
	{
		// Page numbering starts at 1; clearing the list and pushing it to the adapter removes old
		// rows before the response arrives.
		mPage = 1;
		mListModel.clear();
		mAdapter.updateItems(mListModel);
		mPtrlvCrowdfunding.startLoadMore();
		requestDealsInterface(false);
	}
	
	/**
	 * 加载更多的数据
	 */
	private void loadMoreData()
	{
		// For example, after page 1 of a total of 3, mPage becomes 2 and a request is sent. At
		// page 3 the next pull gives 4 > 3, so the footer stops and nothing is requested; the next
		// refresh resets the counter.
		mPage = mPage + 1;
		if(mPage > mTotalPage)
		{
			mPtrlvCrowdfunding.stopLoadMore();
		}
		else
		{
			requestDealsInterface(true);
		}
	}
	
	/**
	 * 请求股权众筹列表接口数据
	 * @param isLoadMore
	 */
	private void requestDealsInterface(final boolean isLoadMore)
	{
		RequestModel model = new RequestModel();
		// The request names the action, the category from the arguments and the page number.
		model.put("act", "equity_deals");
		model.put("cate_id", mId);
		model.put("page", mPage);
		
		RequestCallBack mHandler = new RequestCallBack<String>() {
			
			@Override
			public void onStart() {}
			
			@Override
			public void onCancelled() {}
			
			@Override
			public ResponseInfo<String> onSuccessBackground(ResponseInfo<String> rd) {
				return rd;
			}
			
			@Override
			public void onSuccess(
					ResponseInfo<String> rd) {
				EquityDealListActModel act = JSON.parseObject(rd.result , EquityDealListActModel.class);
				// When checkActResult returns true, processing stops, leaving the page counters
				// and the list untouched.
				if(ActResultUtil.checkActResult(act))
				{
					return;
				}
				if(act.getPage() != null)
				{
					// The server's page number replaces the local counter, so the next load-more
					// increments from the value the server reported.
					mPage = act.getPage().getPage();
					mTotalPage = act.getPage().getPage_total();
				}
				// A missing or empty deal list leaves the current rows in place. After a refresh
				// those rows were already cleared by refreshData.
				if(act.getDeal_list() == null || act.getDeal_list().size() == 0)
				{
					return;
				}
				else
				{
					// A refresh replaces the list contents, while a load-more appends to them.
					if(!isLoadMore)
					{
						mListModel.clear();
					}
					mListModel.addAll(act.getDeal_list());
					mAdapter.updateItems(mListModel);
				}
			}
			
			@Override
			public void onFailure(HttpException error,
					String msg) {
				ToastUtils.showToast(msg);
				if(isLoadMore)
				{
					// A failed load-more rolls the page back, so the next pull asks for the same
					// page again.
					mPage = mPage - 1;
				}
			}
			
			@Override
			public void onFinish() {
				// Both the refresh header and the load-more footer are closed after each request,
				// whichever kind started it.
				mPtrlvCrowdfunding.setRefreshSuccess("加载完成");
				mPtrlvCrowdfunding.setLoadMoreSuccess();
			}
		};
		ApiServer.getInstance().post(model,mHandler);
			
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_ID, mId);
		// The cast relies on the list being Serializable; the initial ArrayList is.
		outState.putSerializable(KEY_LISTMODEL, (Serializable) mListModel);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null && savedInstanceState.containsKey(KEY_ID))
		{
			mId = savedInstanceState.getString(KEY_ID);
		}
		if(savedInstanceState != null && savedInstanceState.containsKey(KEY_LISTMODEL))
		{
			// The restored list replaces the initial empty list before onCreateView hands it to
			// the adapter.
			mListModel = (List<EquityDealListActDeal_listModel>) savedInstanceState.getSerializable(KEY_LISTMODEL);
		}
	}
}
