/*
 * Shows the projects the user invested in, as a paged pull-to-refresh list that is loaded from
 * uc_account_project with act_2 set to invest. Pull-down reloads page 1 and replaces the items,
 * and pull-up asks for the next page until mTotalPage is reached. Each request's callback records
 * whether it succeeded, and a failed load-more moves the page counter back in onFinish.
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
import com.ralnolor.zc.adapter.ProjectTwoAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Uc_account_projectActModel;

import java.util.ArrayList;
import java.util.List;

public class UcAccountProjectRightFragment extends BaseFragment {
	@ViewInject(R.id.list)
	private PullToRefreshListView mList;

	private List<Deal_listModel> mListModel;
	private int mPage = 0;
	private ProjectTwoAdapter mAdapter;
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
		// This adapter receives the pull list view itself, not a refresh listener.
		mAdapter = new ProjectTwoAdapter(mListModel, getActivity(), mList);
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

	private void loadMoreData() {
		// Moving forward before the check means a pull-up past the last page sends nothing; in
		// that case mPage stays one past the total until the next refresh or load.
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
		model.putActAndAct_2("uc_account_project", "invest");
		model.putUser();
		model.put("page", mPage);

		RequestCallBack<String> mCallBack = new RequestCallBack<String>() {
			// A fresh flag for each request, so one request's outcome never affects another's
			// rollback.
			private boolean mPageLoaded = false;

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
						// Set for any code-1 response, even one without page data, so no rollback
						// happens then.
						mPageLoaded = true;
						if (actModel.getPage() != null) {
							mPage = actModel.getPage().getPage();
							mTotalPage = actModel.getPage().getPage_total();
						}
						if (actModel.getDeal_list() != null && actModel.getDeal_list().size() > 0) {
							if (!isLoadMore) {
								mListModel.clear();
							}
							mListModel.addAll(actModel.getDeal_list());
							mAdapter.updateItems(mListModel);
						} else {
							// The toast also appears when a load-more returns an empty page, and
							// the current items stay as they are.
							ToastUtils.showToast("未找到数据!");
						}
						break;
				}
			}

			@Override
			public void onFinish() {
				// Example: a load-more for page 3 that fails leaves mPage at 2 here, so the next
				// pull-up asks for page 3 again.
				if (isLoadMore && !mPageLoaded) {
					mPage -= 1;
				}
				mList.onRefreshComplete();
			}
		};
		ApiServer.getInstance().post(model, mCallBack);
	}

}
