/*
 * Shows the user's own projects as a pull-to-refresh list that is loaded page by page from the
 * uc_account_project action. Pulling down reloads page 1 and replaces the items, and pulling up
 * asks for the next page until the server's page total is reached. The page counter is moved back
 * before each load-more request and only set forward when that request succeeds. The adapter gets
 * this fragment as its ActRefreshListener, so refreshAct() can reload from page 1.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.ProjectOneAdapter;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Uc_account_projectActModel;

import java.util.ArrayList;
import java.util.List;

public class UcAccountProjectLeftFragment extends BaseFragment
		implements
			ActRefreshListener {
	@ViewInject(R.id.list)
	private PullToRefreshListView mList;

	/**
	 * Shared with the adapter, which is handed the same list again after each change.
	 */
	private List<Deal_listModel> mListModel;
	private int mPage = 0;
	private ProjectOneAdapter mAdapter;
	/**
	 * Stays 0 until the first successful response, so a pull-up before that shows the no-more-data
	 * toast.
	 */
	private int mTotalPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_uc_account_project_left_and_right, container,
				false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		bindDefaultData();
		initPullListView();
	}

	private void bindDefaultData() {
		mListModel = new ArrayList<Deal_listModel>();
		// Passing this lets the adapter call refreshAct() to reload the list.
		mAdapter = new ProjectOneAdapter(mListModel, getActivity(), this);
		mList.setAdapter(mAdapter);
	}

	private void initPullListView() {
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreData();
			}
		});
		// setRefreshing() 只显示刷新头，不回调刷新监听，首次加载直接请求
		mList.setRefreshing();
		refreshData();
	}

	private void refreshData() {
		mPage = 1;
		requestUcAccountProjectData(false);
	}

	/**
	 * Example: with mPage 2 and mTotalPage 2, mPage becomes 3, so the pull-up ends at once with a
	 * toast and sends no request.
	 */
	private void loadMoreData() {
		mPage += 1;
		if (mPage > mTotalPage) {
			mList.onRefreshComplete();
			ToastUtils.showToast("亲!没有更多数据了!");
		} else {
			requestUcAccountProjectData(true);
		}
	}

	private void requestUcAccountProjectData(boolean isLoadMore) {
		RequestModel model = new RequestModel();
		model.putAct("uc_account_project");
		model.putUser();
		model.put("page", mPage);
		// Example: a load-more for page 3 sends page 3, but mPage goes back to 2 until the request
		// succeeds, so a failed request can be retried from the same page.
		final int requestPage = mPage;
		if (isLoadMore) {
			// 加载更多成功后才前进页码
			mPage = requestPage - 1;
		}

		RequestCallBack<String> mCallBack = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> rd) {
				Uc_account_projectActModel actModel = JSON.parseObject(rd.result,
						Uc_account_projectActModel.class);
				// 出错处理
				if (ActResultUtil.checkActResult(actModel)) {
					return;
				}
				switch (actModel.getResponse_code()) {
					case 1 :
						// After success the requested page counts as loaded, and the server's page
						// data overrides it when it is present.
						mPage = requestPage;
						if (actModel.getPage() != null) {
							mPage = actModel.getPage().getPage();
							mTotalPage = actModel.getPage().getPage_total();
						}
						// An empty page keeps the current items, even on a pull-down refresh.
						if (actModel.getDeal_list() != null && actModel.getDeal_list().size() > 0) {
							if (!isLoadMore) {
								mListModel.clear();
							}
							mListModel.addAll(actModel.getDeal_list());
							mAdapter.updateItems(mListModel);
						}
						break;
				}
			}

			@Override
			public void onFinish() {
				// Ends the pull indicator whether or not the request succeeded.
				mList.onRefreshComplete();
			}
		};
		ApiServer.getInstance().post(model, mCallBack);
	}

	/**
	 * This overload does nothing here; only the no-argument refreshAct reloads.
	 */
	@Override
	public void refreshAct(String strTitle, int fragmentId) {
	}

	@Override
	public void refreshAct() {
		refreshData();
	}
}
