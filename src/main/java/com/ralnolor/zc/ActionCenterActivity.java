/*
 * Shows a paged list of activity items loaded from the deals/get_activity request. A
 * pull-to-refresh resets the page to 1 and empties the list before loading. A load-more increments
 * currentPage first, and loadData then sends that page. Every reply fills the one items list the
 * adapter was built on, and the server's page and total_page overwrite the local counters.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ActionCenterAdapter;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.ActionCenterActModel;
import com.ralnolor.zc.model.act.ActionCenterItemModel;
import com.ralnolor.zc.util.ActResultUtil;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 活动中心
 * 
 * */
public class ActionCenterActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.act_action_center_SDTitle)
	private SDSpecialTitleView titleBar;
	private ActionCenterAdapter adapter;

	private List<ActionCenterItemModel> items = new ArrayList<ActionCenterItemModel>();
	@ViewInject(R.id.action_center_lv)
	private ZrcListView listView = null;
	private int currentPage = 1;
	/**
	 * Starts at 0, so a load-more before any reply with a page stops at once, because page 2 is
	 * greater than 0.
	 */
	private int totalPages = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_action_center);
		ViewUtils.inject(this);

		init();
	}

	private void init() {
		setupTitleBar();
		setupAdapter();
		setupListView();
	}
	
	private void setupTitleBar() {
		titleBar.setTitle("活动中心");
		titleBar.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleBar.setLeftButton(null, R.drawable.icon_back, null);
	}

	private void setupAdapter() {
		adapter = new ActionCenterAdapter(items, this);
		listView.setAdapter(adapter);
	}

	private void setupListView() {
		// 设置listView
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 设置加载更多监听事件
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadNextPage();
			}
		});

		// 设置下拉刷新
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		listView.refresh();
	}

	private void loadData(final boolean isLoadMore) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("deals", "get_activity");
		model.put("page", currentPage);

		RequestCallBack<String> handler = new RequestCallBack<String>() {
			// Set by any reply that reaches onSuccess, even one the check rejects. onFinish only
			// rolls the page back when no reply arrived.
			private boolean loaded = false;

			@Override
			public void onSuccess(ResponseInfo<String> responseData) {
				loaded = true;
				ActionCenterActModel actModel = JSON.parseObject(responseData.result, ActionCenterActModel.class);
				// When the check returns true, the items and page counters are left unchanged.
				if (ActResultUtil.checkActResult(actModel)) {
					return;
				}

				if (actModel.getLists() != null && actModel.getLists().size() > 0) {
					// A refresh replaces the rows and a load-more appends to them. An empty page
					// leaves the current rows as they are.
					if (!isLoadMore) {
						items.clear();
					}
					items.addAll(actModel.getLists());
					if (items.size() != 0) {
						adapter.updateItems(items);
					}
				}

				// A page of 0 in the reply keeps the local counters.
				if (actModel.getPage() != 0) {
					totalPages = actModel.getTotal_page();
					currentPage = actModel.getPage();
				}
			}

			@Override
			public void onFinish() {
				// Undoes the increment made in loadNextPage so the next load-more asks for the
				// same page again. For example, if page 3 gets no reply, currentPage drops back to
				// 2.
				if (isLoadMore && !loaded) {
					currentPage--;
				}
				listView.setRefreshSuccess("加载完成");
				listView.setLoadMoreSuccess();
			}
		};
		ApiServer.getInstance().post(model, handler);
	}

	private void loadNextPage() {
		currentPage++;
		// For example, with totalPages 3 and currentPage 3, the increment gives 4, so loading
		// stops and no request is sent.
		if (currentPage > totalPages) {
			listView.stopLoadMore();
		} else {
			loadData(true);
		}
	}

	private void refresh() {
		currentPage = 1;
		// Old rows disappear before the reply arrives, and loadData then refills this same list.
		items.clear();
		adapter.updateItems(items);
		listView.startLoadMore();
		loadData(false);
	}
	@Override
	public void onClick(View v) {
	}
	
}
