/*
 * Shows recharge records as a paged list with pull-down refresh and pull-up load-more.
 * refreshData() resets to page 1 and empties the shared list, and loadMoreData() advances mPage.
 * Both go through requestInfo(), which posts the "tg_yeepay_recharge" act for that page. A
 * successful response updates mPage and mTotalPage from its page info and appends the entries of
 * its refund list to mListModel, the list RechargeRecordAdapter holds. The empty-state image is
 * toggled by whether any entries came back.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.RechargeRecordAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RechargeRecord_rightModel;
import com.ralnolor.zc.model.Refund_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录列表
 */
public class RechargeRecord_rightFragment extends BaseFragment {

	private RechargeRecordAdapter mAdapter;
	private List<Refund_listModel> mListModel;
	/**
	 * Starts at 0, but refreshData(), called during setup, sets it to 1 before the first request
	 * goes out.
	 */
	private int mPage = 0;
	@ViewInject(R.id.list)
	private PullToRefreshListView mList;
	@ViewInject(R.id.recharge_is_empty)
	private ImageView mIsEmpty;
	/**
	 * Stays 0 until a successful response with page info arrives, so an early pull-up goes past it
	 * and only shows the no-more toast.
	 */
	private int mTotalPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_rechargerecord_left_and_right, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		// Must precede initPullListView(): it calls refreshData(), which clears
		// mListModel.
		register();
		initPullListView();
	}

	private void initPullListView() {
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadMoreData();
			}
		});
		mList.setRefreshing();// 刷新
		refreshData();
	}

	protected void loadMoreData() {
		// Incremented before the check: with mTotalPage 2 and mPage 2, a pull-up makes it 3, shows
		// the toast and sends no request.
		mPage++;
		if (mPage > mTotalPage) {
			mList.onRefreshComplete();// 刷新结束
			ToastUtils.showToast("亲!没有更多数据了!");
		} else {
			requestInfo(true);
		}
	}

	protected void refreshData() {
		mPage = 1;
		// Emptied before the request, so the response entries do not land after the previous ones.
		mListModel.clear();
		mAdapter.updateItems(mListModel);
		requestInfo(false);
	}

	private void requestInfo(final boolean is_loadmore) {
		RequestModel mm = new RequestModel();
		mm.putAct("tg_yeepay_recharge");
		mm.putUser();
		// Sends 1 after a refresh or the incremented page after a load-more.
		mm.put("p", mPage);
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			// True only when the response code is 1; onFinish() reads it to decide whether a
			// load-more page must be given back.
			private boolean loaded;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				RechargeRecord_rightModel message = JSON.parseObject(responseInfo.result,
						RechargeRecord_rightModel.class);
				if (!ActResultUtil.checkActResult(message)) {// 检测错误信息
					switch (message.getResponse_code()) {
					case 1:
						loaded = true;
						if (message.getPage() != null) {// 获取信息
							// Server page values replace the local ones, so later load-more checks
							// use the server's count.
							mPage = message.getPage().getPage();// 当前页数
							mTotalPage = message.getPage().getPage_total();// 总页数
						}
						// An empty page shows the image but leaves rows already in the list in
						// place.
						if (message.getRefund_list() != null && message.getRefund_list().size() > 0) {
							mIsEmpty.setVisibility(View.INVISIBLE);
							mListModel.addAll(message.getRefund_list());
							mAdapter.updateItems(mListModel);
						}else {
							mIsEmpty.setVisibility(View.VISIBLE);
						}

						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				// Ends the pull indicator once the request finishes. A failed load-more gives back
				// its page, so the next pull-up asks for it again.
				if (is_loadmore && !loaded) {
					mPage--;
				}
				mList.onRefreshComplete();// 刷新结束
			}

		};
		ApiServer.getInstance().post(mm, callback);
	}

	private void register() {
		mListModel = new ArrayList<Refund_listModel>();
		mAdapter = new RechargeRecordAdapter(mListModel, getActivity());
		mList.setAdapter(mAdapter);
	}

}
