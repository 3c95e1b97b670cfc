/*
 * Shows movie news as a paged, pull-to-refresh list. Pull-down refresh and load-more both go
 * through requestDealsInterface, which posts a request for one page number. When a reply has rows,
 * it replaces the shared list for page 1 or extends it for later pages, records that page in pager
 * and takes the server's page total into mTotalPage. loadMoreData compares pager with mTotalPage
 * to decide whether another page exists. The refresh() call at the end of setup starts the first
 * load.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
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
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.model.Movie_DynamicListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.MovieActDynamicModel;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class CopyOfMovieActionFragment extends BaseFragment {

	/** 标题 **/
	@ViewInject(R.id.frag_movie_action_title)
	private SDSpecialTitleView mTitle = null;
	/** 数据集合 **/
	List<Movie_DynamicListModel> mListMovieModel = new ArrayList<Movie_DynamicListModel>();

	/** 动态列表 **/
	@ViewInject(R.id.movie_dynamic_lv)
	ZrcListView movie_dynamic_lv = null;
	private FoundItemAdapter movieListModelAdpater;
	/** 列表默认当前页 */
	private int pager = 1;
	/** 下一次请求的页码 */
	private int mRequestPage = 1;
	/** 总页数 */
	int mTotalPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_movie_action, container,
				false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	/**
	 * The adapter and animations are set before refresh() runs inside initPullListView, so the
	 * list is fully configured when the first load starts.
	 */
	private void init() {
		initTitle();
		bindDefaultData();
		initPullListView();
	}

	/**
	 * 绑定适配器
	 */
	private void bindDefaultData() {
		movie_dynamic_lv.setAdapter(movieListModelAdpater);
	}

	/**
	 * 加载适配器，和加载适配器的动画效果，请求数据等
	 */
	private void initPullListView() {
		movie_dynamic_lv.setItemAnimForTopIn(R.anim.topitem_in);
		movie_dynamic_lv.setItemAnimForBottomIn(R.anim.bottomitem_in);

		movie_dynamic_lv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMoreData();
			}
		});
		movie_dynamic_lv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				refreshData();
			}
		});
		// Fires the refresh listener above, so the first load runs through refreshData with page
		// 1.
		movie_dynamic_lv.refresh();

	}

	/**
	 * 下拉刷新
	 */
	final void refreshData() {
		movie_dynamic_lv.startLoadMore();
		// Page 1 is what makes the reply handler clear the list before it adds rows.
		mRequestPage = 1;
		requestDealsInterface(true);
	}

	/**
	 * 加载更多
	 */
	final void loadMoreData() {
		// The next page is requested; pager advances only once that page has loaded.
		if (pager + 1 > mTotalPage) {
			System.out.println("分页" + pager + "总页数" + mTotalPage);
			// Ends the load-more indicator without sending a request.
			movie_dynamic_lv.stopLoadMore();
		} else {
			// For example, with pager 2 and mTotalPage 5, 3 ≤ 5, so page 3 is requested; with
			// pager 5, 6 > 5, so the branch above stops instead.
			mRequestPage = pager + 1;
			requestDealsInterface(true);
		}

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		mTitle.setTitle("动态");

	}

	private void requestDealsInterface(boolean hasFixedSize) {

		// The request carries act uc_save_userinfo, act_2 get_movie_news and the page in p.
		RequestModel model = new RequestModel();

		model.putAct("uc_save_userinfo");
		model.put("act_2", "get_movie_news");
		// The page number is captured here; pager is set to it once that page has loaded.
		final int requestPage = mRequestPage;
		model.put("p", requestPage);

		RequestCallBack<String> handler = new RequestCallBack<String>() {

			// Kept in the callback so onFinish dismisses the same dialog that onStart opened.
			Dialog dialog = null;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MovieActDynamicModel actModel = JSON.parseObject(
						responseInfo.result, MovieActDynamicModel.class);
				// Rows are read only when checkActResult returns false and the list is non-null
				// and non-empty; in every other case the handler goes straight to ending the
				// indicators.
				if (!ActResultUtil.checkActResult(actModel)) {
					if ((actModel.getLists()) != null) {
						if (actModel.getLists().size() > 0) {
							if (requestPage == 1) {
								mListMovieModel.clear();
							}
							mListMovieModel.addAll(actModel.getLists());
							pager = requestPage;
							mTotalPage = actModel.getPage().getPage_total();
							movie_dynamic_lv.setRefreshSuccess("加载完成");
							movie_dynamic_lv.setLoadMoreSuccess();
						}
					}
				}
				// These run after every successful response, including empty or rejected ones, so
				// the refresh and load-more indicators end either way.
				movie_dynamic_lv.setRefreshSuccess("加载完成");
				movie_dynamic_lv.setLoadMoreSuccess();
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, handler);
	}

}
