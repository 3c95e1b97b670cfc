/*
 * Shows a paged list of found items fetched with the "deals" act, filtered by the act_2 value a
 * caller supplies through setmAct2. onCreateView injects the views, sets the title, binds a
 * FoundItemAdapter to the shared mListMovieModel list and registers the pull listeners before
 * starting a refresh. A refresh resets the page to 1 and requests it again. Load more advances the
 * page and requests it only while it is within mTotalPage. Each reply either replaces or appends
 * rows, then resyncs pager and mTotalPage from the server's paging fields.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.FoundItemAdapter;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.FoundActModel;
import com.ralnolor.zc.model.act.FoundItemModel;
import com.ralnolor.zc.util.ActResultUtil;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class MovieActionFragment extends BaseFragment{

	@ViewInject(R.id.frag_movie_action_title)
	private SDSpecialTitleView mTitle = null;

	/**
	 * The single list shared with FoundItemAdapter; refreshData and the request callbacks change
	 * it in place and then pass it back to the adapter.
	 */
	private List<FoundItemModel> mListMovieModel = new ArrayList<>();

	private FoundItemAdapter movieListModelAdpater;

	@ViewInject(R.id.movie_dynamic_lv)
	private ZrcListView movie_dynamic_lv = null;
	
	/**
	 * Sent as the act_2 request parameter, so it should be set before the view is created, because
	 * init calls refresh on the list view straight away.
	 */
	private String mAct2;

	/**
	 * One-based page to request next; it is overwritten by the server's page after any accepted
	 * reply that reports a nonzero page.
	 */
	private int pager = 1;

	/**
	 * Stays 0 until a reply arrives, so a load more before then stops without a request, because
	 * pager 2 is greater than 0.
	 */
	private int mTotalPage = 0;
	
	public String getmAct2() {
		return mAct2;
	}

	public void setmAct2(String mAct2) {
		this.mAct2 = mAct2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_movie_action, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		initTitle();
		// The adapter has to exist before initPullListView starts the first refresh, because the
		// reply updates it.
		bindDefaultData();
		initPullListView();
	}

	/**
	 * 绑定数据
	 */
	private void bindDefaultData() {
		movieListModelAdpater = new FoundItemAdapter(mListMovieModel, getActivity());
		movie_dynamic_lv.setAdapter(movieListModelAdpater);
	}

	private void initPullListView() {
		movie_dynamic_lv.setItemAnimForTopIn(R.anim.topitem_in);
		movie_dynamic_lv.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// 加载更多
		movie_dynamic_lv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMoreData();
			}
		});
		// 刷新
		movie_dynamic_lv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				refreshData();
			}
		});
		// Both listeners are registered before this call so that the refresh it starts can reach
		// refreshData.
		movie_dynamic_lv.refresh();
	}

	/**
	 * 更新数据
	 */
	private void refreshData() {
		pager = 1;
		mListMovieModel.clear();
		movie_dynamic_lv.startLoadMore();
		requestDealsInterface(false);
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		pager = 1;
		movie_dynamic_lv.refresh();
		RequestModel model = new RequestModel();
		model.putAct("deals");
		model.put("act_2", getmAct2());
		model.put("page", pager);
		RequestCallBack handler = new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				FoundActModel actModel = JSON.parseObject(responseInfo.result, FoundActModel.class);
				if (!ActResultUtil.checkActResult(actModel)) {
					if (actModel.getLists() != null && actModel.getLists().size() > 0) {
						mListMovieModel.clear();
						mListMovieModel.addAll(actModel.getLists());
						if (mListMovieModel.size() != 0) {
							movieListModelAdpater.updateItems(mListMovieModel);
						}
					}
				}
			}

			@Override
			public void onFinish() {
				movie_dynamic_lv.setSelection(0);
			}
		};
		ApiServer.getInstance().post(model, handler);
	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {
		// pager is advanced before the check; with pager 3 and mTotalPage 3 it becomes 4 > 3, so
		// loading stops and no request is sent.
		pager++;
		if (pager > mTotalPage) {
			System.out.println("分页" + pager + "总页数" + mTotalPage);
			movie_dynamic_lv.stopLoadMore();
		} else {
			requestDealsInterface(true);
		}
	}

	private void initTitle() {
		mTitle.setTitle("发现");
	}

	/**
	 * 请求Deals数据
	 */
	private void requestDealsInterface(final boolean isLoadMore) {
		RequestModel model = new RequestModel();
		model.putAct("deals");
		model.put("act_2", getmAct2());
		model.put("page", pager);
		RequestCallBack handler = new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				FoundActModel actModel = JSON.parseObject(responseInfo.result, FoundActModel.class);
				// Rows and paging are applied only when checkActResult returns false; a null or
				// empty lists leaves the current rows untouched.
				if (!ActResultUtil.checkActResult(actModel)) {
					if (actModel.getLists() != null && actModel.getLists().size() > 0) {
						// A refresh replaces the shown rows, while load more appends the new page
						// after them.
						if (!isLoadMore) {
							mListMovieModel.clear();
						}
						mListMovieModel.addAll(actModel.getLists());
						if (mListMovieModel.size() != 0) {
							movieListModelAdpater.updateItems(mListMovieModel);
						}
					}
					// A page of 0 in the reply is taken as no paging info, so the local counters
					// are kept.
					if (actModel.getPage() != 0) {
						mTotalPage = actModel.getTotal_page();
						pager = actModel.getPage();
					}
				}
			}

			@Override
			public void onFinish() {
				// Both the refresh and the load-more state are ended, whichever action started the
				// request and whether it succeeded or not.
				movie_dynamic_lv.setRefreshSuccess("加载完成");
				movie_dynamic_lv.setLoadMoreSuccess();
			}
		};
		ApiServer.getInstance().post(model, handler);
	}

}
