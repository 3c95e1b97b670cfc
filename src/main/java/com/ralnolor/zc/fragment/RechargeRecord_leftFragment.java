/*
 * Shows the user's account records as a paged list with pull-down refresh and pull-up load-more. A
 * pull down calls refreshData(), which goes back to page 1 and empties the shared list. A pull up
 * calls loadMoreData(), which advances mPage. Both end in requestInfo(), which posts the
 * "uc_account_record" act for that page. A successful response overwrites mPage and mTotalPage
 * from its page info and appends its records to mListModel, the list the adapter holds. The
 * empty-state image shows when a successful response carries no records.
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
import com.ralnolor.zc.adapter.RecordAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RecordModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcAccountRecordActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录列表
 */
public class RechargeRecord_leftFragment extends BaseFragment {

	private RecordAdapter mAdapter;
	private List<RecordModel> mListModel;
	/**
	 * One-based page of the latest request; replaced by the server's page number after each
	 * successful response.
	 */
	private int mPage = 1;
	@ViewInject(R.id.list)
	private PullToRefreshListView mList;
	@ViewInject(R.id.recharge_is_empty)
	private ImageView mIsEmpty;
	/**
	 * Stays 0 until a successful response with page info arrives, so a pull-up before then takes
	 * mPage from 1 to 2, finds it above 0 and only shows the no-more toast.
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
		// register() must run first: the refreshData() call below clears
		// mListModel and would hit null otherwise.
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
		// Starts the first load without a user pull: setRefreshing() only shows the header.
		mList.setRefreshing();// 刷新
		refreshData();
	}

	protected void loadMoreData() {
		// The page is advanced before the check. With mTotalPage 3 and mPage 3, a pull-up makes it
		// 4 and stops here without a request. mPage then stays above the total until refreshData()
		// resets it to 1.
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
		// The list is emptied, and the adapter is shown the empty list, before the request. Old
		// rows vanish at once and the response rows start from an empty list instead of following
		// stale ones.
		mListModel.clear();
		mAdapter.updateItems(mListModel);
		requestInfo(false);
	}

	private void requestInfo(final boolean is_loadmore) {
		RequestModel mm = new RequestModel();
		mm.putAct("uc_account_record");
		// Sends the page the caller has just set: 1 from refreshData() or the incremented value
		// from loadMoreData().
		mm.put("p", mPage);
		mm.putUser();
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			// Set only when the response code is 1; any other path leaves it false for onFinish().
			private boolean loaded;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UcAccountRecordActModel message = JSON.parseObject(responseInfo.result,
						UcAccountRecordActModel.class);
				if (!ActResultUtil.checkActResult(message)) {// 检测错误信息
					switch (message.getResponse_code()) {
					case 1:
						loaded = true;
						if (message.getPage() != null) {// 获取信息
							// The server's values replace the local ones, so the next
							// loadMoreData() bounds its check by what the server reported.
							mPage = message.getPage().getPage();// 当前页数
							mTotalPage = message.getPage().getPage_total();// 总页数
							System.out.println("当前页和总共多少页" + mPage + mTotalPage);
						}
						// A successful but empty page shows the image and keeps any rows already
						// loaded, since nothing is removed here.
						if (message.getRecord_list() != null && message.getRecord_list().size() > 0) {
							mIsEmpty.setVisibility(View.INVISIBLE);
							mListModel.addAll(message.getRecord_list());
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
				// Ends the pull indicator for both directions once the request finishes. A failed
				// load-more gives back its page, so the next pull-up asks for it again.
				if (is_loadmore && !loaded) {
					mPage--;
				}
				mList.onRefreshComplete();// 刷新结束
			}

		};
		ApiServer.getInstance().post(mm, callback);
	}

	private void register() {
		mListModel = new ArrayList<RecordModel>();
		mAdapter = new RecordAdapter(mListModel, getActivity());
		mList.setAdapter(mAdapter);
	}

}
