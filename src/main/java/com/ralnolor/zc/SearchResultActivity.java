/*
 * Shows a paged, pull-to-refresh list of search results for the SearchModel and search type passed
 * in the launching Intent. onCreate injects the views, then init reads the extras, sets up the
 * title bar, binds a ProjectListAdapter over dealList and starts a refresh. A refresh sets page to
 * 1, and load-more advances page until it passes pageTotal. Both go through loadDeals, which posts
 * one request; its callback rewrites page, pageTotal and dealList and then hands the list to the
 * adapter. searchType chooses both the request action and the adapter's mode.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ProjectListAdapter;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.SearchModel;
import com.ralnolor.zc.model.act.DealsActModel;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 搜索结果
 */
public class SearchResultActivity extends BaseActivity {

	/**
	 * Intent extra keys read in initIntentData: an int search type that defaults to 0 and a
	 * Serializable SearchModel.
	 */
	public static final String EXTRA_SEARCH_TYPE = "search_type";
	public static final String EXTRA_SEARCH_MODEL = "act_search_extra_searchmodel";

	@ViewInject(R.id.act_searchresult_title)
	private SDSimpleTitleView titleView;

	@ViewInject(R.id.act_searchresult_ll_search)
	private LinearLayout searchLayout;

	@ViewInject(R.id.act_searchresult_tv_key)
	private TextView keyTextView;

	@ViewInject(R.id.act_searchresult_list)
	private ZrcListView listView;

	/**
	 * Values 0 and 1 select the request parameters in loadDeals; the value is set once from the
	 * Intent, before the adapter is built.
	 */
	private int searchType;
	private SearchModel searchModel;

	private List<Deal_listModel> dealList = new ArrayList<Deal_listModel>();
	private ProjectListAdapter adapter = null;

	/**
	 * page holds the page last requested or confirmed by the server; pageTotal stays 0 until a
	 * response carrying a page object arrives.
	 */
	private int page = 0;
	private int pageTotal = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_searchresult);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * Order matters here: the adapter needs searchType from the Intent, and the list refresh,
	 * started last, issues a request that needs both searchModel and the adapter.
	 */
	private void init() {
		initIntentData();
		initTitle();
		initAdapter();
		initListView();
	}

	private void initIntentData() {
		searchType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, 0);
		searchModel = (SearchModel) getIntent().getSerializableExtra(
				EXTRA_SEARCH_MODEL);
		// Without a SearchModel the key row stays as laid out and loadDeals later sends nothing; a
		// model with an empty key hides the key row instead.
		if (searchModel != null) {
			String key = searchModel.getKey();
			if (!TextUtils.isEmpty(key)) {
				keyTextView.setText(key);
			} else {
				searchLayout.setVisibility(View.GONE);
			}
		}
	}

	private void initTitle() {
		titleView.setTitle("搜索结果");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				SearchResultActivity.this.finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.ic_header_left, null);
		titleView.setRightLinearLayout(new SDSimpleTitleView.OnRightButtonClickListener() {
			@Override
			public void onRightBtnClick(View v) {
				// Replaces this screen with a new search screen rather than stacking one on top,
				// since finish follows the start.
				startActivity(new Intent(SearchResultActivity.this,
						SearchActivity.class));
				finish();
			}
		});
		titleView.setRightImage(R.drawable.ic_search);
	}

	private void initAdapter() {
		adapter = new ProjectListAdapter(dealList, this, searchType);
		listView.setAdapter(adapter);
	}

	private void initListView() {
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onRefresh();
			}
		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onLoadMore();
			}
		});
		// Called once both listeners are registered, so the refresh it begins can reach onRefresh.
		listView.refresh();
	}

	private void onRefresh() {
		page = 1;
		listView.startLoadMore();
		loadDeals(false);
	}

	/**
	 * Example: with page 2 and pageTotal 2, page becomes 3, which exceeds the total, so loading
	 * stops without a request; page stays advanced until the next refresh resets it to 1.
	 */
	private void onLoadMore() {
		page++;
		if (page > pageTotal) {
			listView.stopLoadMore();
		} else {
			loadDeals(true);
		}
	}

	private void loadDeals(final boolean isLoadMore) {
		if (searchModel != null) {
			RequestModel model = new RequestModel();
			// Type 0 sends the model id as id and the status format as state; type 1 sends the id
			// as cate_id and the equity status as state; any other value adds no parameters here.
			if (searchType == 0) {
				model.put("act", "deals");
				model.put("id", searchModel.getId());
				model.put("page", page);
				model.put("state", searchModel.getStatus_format());
				model.put("key", searchModel.getKey());
			} else if (searchType == 1) {
				model.put("act", "equity_deals");
				model.put("cate_id", searchModel.getId());
				model.put("page", page);
				model.put("state", searchModel.getEquity_status());
				model.put("key", searchModel.getKey());
			}

			RequestCallBack handler = new RequestCallBack<String>() {
				@Override
				public Object onSuccessBackground(ResponseInfo resp) {
					return returnResponse(resp);
				}

				public ResponseInfo<String> returnResponse(ResponseInfo<String> resp) {
					return resp;
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onCancelled() {
				}

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					DealsActModel model = JSON.parseObject(resp.result,
							DealsActModel.class);
					// The body is handled only when checkActResult returns false and the response
					// code is 1.
					if (!ActResultUtil.checkActResult(model)) {
						switch (model.getResponse_code()) {
						case 1:
							if (model.getPage() != null) {
								// Adopts the server's page numbers, so page follows what was
								// actually returned rather than what was asked for.
								page = model.getPage().getPage();
								pageTotal = model.getPage().getPage_total();
							}
							// A refresh replaces the whole list, while load-more appends to it.
							if (!isLoadMore) {
								dealList.clear();
							}
							if (model.getDeal_list() != null
									&& model.getDeal_list().size() > 0) {
								dealList.addAll(model.getDeal_list());
							}
							adapter.updateItems(dealList);
							break;
						default:
							break;
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Undoes the increment from onLoadMore so the next load-more asks for the same
					// page again; for example, a failed request for page 3 sets page back to 2.
					if (isLoadMore) {
						page--;
					}
				}

				@Override
				public void onFinish() {
					// Ends both the refresh and the load-more indicators, marking each as
					// successful.
					listView.setRefreshSuccess("加载完成");
					listView.setLoadMoreSuccess();
				}
			};
			ApiServer.getInstance().post(model, handler);
		}
	}
}
