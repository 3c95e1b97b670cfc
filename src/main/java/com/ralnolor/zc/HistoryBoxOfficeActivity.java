/*
 * Shows a paged list of past box-office movies in two tabs, type 1 and type 2, fetched from the
 * "deals"/"get_history_movie" API. Tab clicks and pull-to-refresh both go through reloadData,
 * which goes back to page 1 and clears the shared movieItems list. Scrolling to the end calls
 * loadMore, which moves to the next page and stops once it passes totalPage. Each callback appends
 * the results and takes the server's page and total_page. On finish it rolls page back if a
 * load-more attempt got no accepted response.
 */
package com.ralnolor.zc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.HistoryMovieAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.HistoryActModel;
import com.ralnolor.zc.model.HistoryMovieItemmodel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.ActResultUtil;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 
 * @Description 历史票房
 * 
 */
public class HistoryBoxOfficeActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.query_box_rl)
	private RelativeLayout queryBoxLayout;

	@ViewInject(R.id.box_office_estimate_rl)
	private RelativeLayout estimateLayout;

	@ViewInject(R.id.query_box_tv)
	private TextView queryBoxText;

	@ViewInject(R.id.box_office_estimate_tv)
	private TextView estimateText;

	@ViewInject(R.id.query_box_iv)
	private ImageView queryBoxIcon;

	@ViewInject(R.id.box_office_estimate_iv)
	private ImageView estimateIcon;

	/**
	 * Tab selector sent as the "type" request field: 1 for the query tab, 2 for the estimate tab.
	 */
	private int type;

	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<HistoryMovieItemmodel> movieItems = new ArrayList<HistoryMovieItemmodel>();

	private HistoryMovieAdapter adapter;

	@ViewInject(R.id.movie_history_lv)
	private ZrcListView listView = null;

	private int page = 1;

	/**
	 * Stays zero until the first successful response, so any load-more before then stops at once.
	 */
	private int totalPage = 0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_history_box_office);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		// The adapter must exist before initTabs, because the tab and refresh handlers call
		// reloadData, which uses adapter.updateItems.
		initAdapter();
		initTabs();
	}

	/**
	 * 初始化tab值
	 */
	private void initTabs() {
		// 初始化进来显示查票房
		setType(1);

		initListView();
		queryBoxLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryBoxText.setTextColor(getResources().getColor(
						R.color.white));
				// "#90ffffff" is white with alpha 0x90, so the inactive tab label is dimmed.
				estimateText.setTextColor(Color.parseColor("#90ffffff"));
				queryBoxIcon.setVisibility(View.VISIBLE);
				estimateIcon.setVisibility(View.INVISIBLE);
				setType(1);
				reloadData();
			}
		});
		estimateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryBoxText.setTextColor(Color.parseColor("#90ffffff"));
				estimateText.setTextColor(getResources().getColor(
						R.color.white));
				queryBoxIcon.setVisibility(View.INVISIBLE);
				estimateIcon.setVisibility(View.VISIBLE);
				setType(2);
				reloadData();
			}
		});

	}

	private void initListView() {
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		// 加载更多事件回调
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				loadMore();
			}
		});

		// 下拉刷新事件回调
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				reloadData();
			}
		});
		// 第一次进来进行加载
		listView.refresh();
	}

	/**
	 * 重新加载数据
	 */
	private void reloadData() {
		page = 1;
		movieItems.clear();
		adapter.updateItems(movieItems);
		listView.startLoadMore();
		loadHistory(false);

	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Example: with totalPage 3 and page 3, page becomes 4, which exceeds the total, so
		// loading stops. Page stays 4 until reloadData resets it to 1.
		page++;
		if (page > totalPage) {
			System.out.println("分页" + page + "总页数" + totalPage);
			listView.stopLoadMore();
			return;
		}
		loadHistory(true);
	}

	private void loadHistory(final boolean isLoadMore) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("deals", "get_history_movie");
		model.put("type", getType());
		model.put("page", page);
		RequestCallBack<String> handler = new RequestCallBack<String>() {

			private boolean loaded = false;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				HistoryActModel actModel = JSON.parseObject(responseInfo.result,
						HistoryActModel.class);
				if (ActResultUtil.checkActResult(actModel)) {
					return;
				}
				// Set only once the response passes checkActResult; onFinish reads it to decide
				// whether to undo the page increment.
				loaded = true;

				if (actModel.getLists() != null && actModel.getLists().size() > 0) {
					if (!isLoadMore) {// 非加载更多情况下，数据重新初始化
						movieItems.clear();
					}
					movieItems.addAll(actModel.getLists());
					if (movieItems.size() != 0) {
						adapter.updateItems(movieItems);
					}
				}

				if (actModel.getPage() != 0) {
					// 分页与总页数
					totalPage = actModel.getTotal_page();
					// The server's page replaces the local counter so later load-more requests
					// stay in step; a returned page of 0 leaves both counters as they were.
					page = actModel.getPage();

				}
			}

			@Override
			public void onFinish() {
				// A failed load-more, say for page 3, puts page back to 2, so the next scroll asks
				// for page 3 again.
				if (isLoadMore && !loaded) {
					page--;
				}
				listView.setRefreshSuccess("加载完成");
				listView.setLoadMoreSuccess();
			}

		};
		ApiServer.getInstance().post(model, handler);
	}

	private void initAdapter() {
		adapter = new HistoryMovieAdapter(movieItems, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
	}

}
