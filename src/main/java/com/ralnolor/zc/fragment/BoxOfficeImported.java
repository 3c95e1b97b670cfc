package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.HistoryBoxOfficeActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.BoxOfficeListAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.InitTimeMovie;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.GetInTimeActModel;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 描述: 进口票房
 */
public class BoxOfficeImported extends BaseFragment
{
	@ViewInject(R.id.frag_box_office_imported_list)
	ZrcListView								mImportedticList		= null;
	@ViewInject(R.id.frag_box_office_import_intime)
	TextView								mTvInTime;
	List<InitTimeMovie>						mListImportedModel		= new ArrayList<>();
	BoxOfficeListAdapter						mImportedAdapter;
	@ViewInject(R.id.watch_box_office_tv_ll)
	private LinearLayout					mWatch_box_office_tv_ll;
	private Button							mBtnHistory;
	/**
	 * 服务器listhu画数据字段
	 */
	private int								pager					= 1;
	/**
	 * Upper bound for pager in loadMoreData. This class never reassigns it, so the first pull-up
	 * already has pager past it and takes the q() branch.
	 */
	private int								mTotalPage				= 1;

	/**
	 * 声明Inflater布局容器
	 */
	private LayoutInflater					inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.frag_box_office_imported, container, false);
		this.inflater = inflater;
		ViewUtils.inject(this, rootView);
		// init() uses the @ViewInject-annotated views, so it stays after ViewUtils.inject(this, rootView).
		init();
		return rootView;
	}

	private void init()
	{
		// The adapter is built here, before initPullListView() sets the listeners whose responses
		// call mImportedAdapter.updateItems.
		bindDefaultData();
		initPullListView();
	}

	private void initPullListView()
	{
		// 设置ListView 的动画效果，也可以不设
		// 往上拉的时候 Item 的动画
		mImportedticList.setItemAnimForTopIn(R.anim.topitem_in);
		// 往下拉的时候 Item 的动画
		mImportedticList.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// 设置上拉加载更多的监听
		mImportedticList.setOnLoadMoreStartListener(
				new ZrcListView.OnStartListener()
				{
					@Override
					public void onStart()
					{
						loadMoreData();
					}
				});
		// 设置下拉刷新的监听
		// 下拉时，通过OnStartListener的onStart回调来实现
		mImportedticList.setOnRefreshStartListener(
				new ZrcListView.OnStartListener()
				{
					@Override
					public void onStart()
					{
						refreshData();
					}
				});
		mImportedticList.refresh();
	}

	/**
	 * 下拉刷新操作
	 */
	final void refreshData()
	{
		// 清空集合
		mListImportedModel.clear();
		mImportedAdapter.updateItems(mListImportedModel);
		// Clearing first makes a refresh replace the rows, because onSuccess only appends to this
		// list.
		mImportedticList.startLoadMore();
		requestIntetfaceDeal_support(true);
	}

	/**
	 * 上拉加载更多操作
	 */
	final void loadMoreData()
	{
		pager += 1;
		if (pager > mTotalPage)
		{
			mImportedticList.stopLoadMore();
		} else
		{
			requestIntetfaceDeal_support(true);
		}
	}

	/**                                  
	 * 请求进口影片数据
	 */
	private void requestIntetfaceDeal_support(boolean isRefresh)
	{
		RequestModel model = new RequestModel();
		model.putActAndAct_2("deals", "get_intime_movie");

		RequestCallBack<String> gm = new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> response)
			{
				GetInTimeActModel data = JSON.parseObject(response.result, GetInTimeActModel.class);
				// An empty or null list leaves the date text and the rows as they were. The two
				// calls after this block still end the list state.
				if (data.getLists() != null && data.getLists().size() > 0)
				{
					ViewHelper.setText2(mTvInTime, data.getDay());
					mListImportedModel.addAll(data.getLists());
					mImportedAdapter.updateItems(mListImportedModel);
					mImportedticList.setRefreshSuccess("加载完成");
					mImportedticList.setLoadMoreSuccess();
				}
				mImportedticList.setRefreshSuccess("加载完成");
				mImportedticList.setLoadMoreSuccess();
			}
		};
		ApiServer.getInstance().post(model, gm);
	}

	/**
	 * 初始化数据内容
	 */
	private void bindDefaultData()
	{
		// 设置历史票房事件
		mWatch_box_office_tv_ll.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						startActivity(new Intent(getActivity(), HistoryBoxOfficeActivity.class));
					}
				});
		mImportedAdapter = new BoxOfficeListAdapter(mListImportedModel, getActivity());
		mImportedAdapter.updateItems(mListImportedModel);
		mImportedticList.setAdapter(mImportedAdapter);
	}
}
