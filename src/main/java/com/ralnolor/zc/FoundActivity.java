/*
 * Shows a paged news list in a pull-to-refresh ZrcListView. All requests post act "deals" with
 * act_2 "get_discover4" and a page number. itemList is shared with the adapter and is cleared or
 * appended in place. The refresh gesture reloads page 1 through requestPage(false), and load-more
 * requests the next page through requestPage(true). Only requestPage copies the server's page and
 * total_page into currentPage and totalPages, which decide when load-more stops.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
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

public class FoundActivity extends BaseActivity {
	private String category;

	@ViewInject(R.id.frag_movie_action_title)
	private SDSpecialTitleView titleView = null;
	/**
	 * The same list object is given to the adapter in initAdapter and is always changed in place,
	 * never replaced.
	 */
	private List<FoundItemModel> itemList = new ArrayList<FoundItemModel>();
	private FoundItemAdapter adapter;

	@ViewInject(R.id.movie_dynamic_lv)
	private ZrcListView listView = null;

	/**
	 * totalPages stays 0 until a requestPage response carries a nonzero page. Until then, any
	 * load-more attempt stops at once.
	 */
	private int currentPage = 1;
	private int totalPages = 0;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_movie_action);

		ViewUtils.inject(this);
		init();

	}

	private void init() {
		initTitleBar();
		initAdapter();
		initListView();
		loadFirstPage();
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		adapter = new FoundItemAdapter(itemList, this);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化ListView，设置刷新效果和listener
	 */
	private void initListView() {
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadNextPage();
			}
		});
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refreshData();
			}
		});
		listView.refresh();
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Resets to page 1 and empties the list before the request goes out. requestPage(false)
		// also clears the list again on success before adding the new items.
		currentPage = 1;
		itemList.clear();
		listView.startLoadMore();

		requestPage(false);
	}

	private void loadFirstPage() {
		currentPage = 1;
		listView.refresh();
		
		// This request does not read page or total_page from the response, so currentPage and
		// totalPages change only through requestPage.
		RequestModel model = new RequestModel();
		model.putAct("deals");
		model.put("act_2", "get_discover4");
		model.put("page", currentPage);
		RequestCallBack<String> handle = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseData) {
				FoundActModel foundItemActModel = JSON.parseObject(responseData.result, FoundActModel.class);
				if (!ActResultUtil.checkActResult(foundItemActModel)) {
					// A missing or empty list in the response leaves the items already shown.
					if (foundItemActModel.getLists() != null && foundItemActModel.getLists().size() > 0) {
						itemList.clear();
						itemList.addAll(foundItemActModel.getLists());
						if (itemList.size() != 0) {
							adapter.updateItems(itemList);
						}
					}
				}
			}

			@Override
			public void onFinish() {
			}
		};
		ApiServer.getInstance().post(model, handle);
	}

	/**
	 * 请求加载下一页
	 */
	private void loadNextPage() {
		// Increments before checking. Trace: with totalPages 0, page 2 > 0 stops at once. After a
		// response with page 1 and total_page 3, pages 2 and 3 are requested, and the next attempt
		// (4 > 3) stops the footer.
		currentPage++;
		// 如果在最后一页继续加载的时候，就结束掉ZrcList的FootView，并取消请求
		if (currentPage > totalPages) {
			System.out.println("分页" + currentPage + "总页数" + totalPages);
			listView.stopLoadMore();
			return;
		}
		requestPage(true);
	}

	private void initTitleBar() {
		titleView.setTitle("资讯");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				FoundActivity.this.finish();
			}
		});
		titleView.setLeftButton(getResources().getString(
				R.string.backtrack), R.drawable.icon_back, null);
	}

	/**
	 * 异步请求网络数据，并且更新数据
	 * 
	 * @param loadMore
	 *            是否加载更多
	 */
	private void requestPage(final boolean loadMore) {
		RequestModel model = new RequestModel();
		model.putAct("deals");
		model.put("act_2", "get_discover4");
		model.put("page", currentPage);
		RequestCallBack<String> handle = new RequestCallBack<String>() {
			private boolean loaded = false;

			@Override
			public void onSuccess(ResponseInfo<String> responseData) {
				FoundActModel foundItemActModel = JSON.parseObject(responseData.result, FoundActModel.class);
				if(!ActResultUtil.checkActResult(foundItemActModel)){
					// Set only when checkActResult accepts the result. onFinish uses it to tell
					// whether a load-more attempt succeeded.
					loaded = true;
					if (foundItemActModel.getLists() != null && foundItemActModel.getLists().size() > 0) {
						if (!loadMore) {
							itemList.clear();
						}
						itemList.addAll(foundItemActModel.getLists());
						if (itemList.size() != 0) {
							adapter.updateItems(itemList);
						}
					}
					
					// The server's page and total_page replace the local counters only when page
					// is nonzero.
					if(foundItemActModel.getPage() != 0){
						totalPages = foundItemActModel.getTotal_page();
						currentPage = foundItemActModel.getPage();
					}
				}
			}

			@Override
			public void onFinish() {
				// A failed or rejected load-more undoes the increment, so the next attempt asks
				// for the same page. For example, page 2 failing sets currentPage back to 1.
				if (loadMore && !loaded) {
					currentPage--;
				}
				// Both indicators are ended after every outcome, success or failure, so whichever
				// one is showing stops.
				listView.setRefreshSuccess("加载完成");
				listView.setLoadMoreSuccess();
			}
		};
		ApiServer.getInstance().post(model, handle);
	}

}
