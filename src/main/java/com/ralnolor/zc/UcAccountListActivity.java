/*
 * Lists the logged-in user's paginated order records ("uc_account") for one project. The project
 * id and cate_id come from the launching intent: cate_id goes to the adapter and the id goes into
 * every request. refresh returns to page 1 with an empty list, loadMore advances page until
 * totalPage, and requestList posts the request, merges the reply rows into orderList and copies
 * the server's page counters back. Each accepted reply also stores its real_name in the static
 * DealState.realName. A REQUEST_REFRESH result with RESULT_OK reloads the list.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.adapter.UcAccountOrderAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.Uc_accountActOrder_listModel;
import com.ralnolor.zc.model.act.Uc_accountActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class UcAccountListActivity extends BaseActivity
{
	// -------------------------------------标题--------------------------------
	@ViewInject(R.id.act_uc_account_project_list_sdstv_title)
	private SDSpecialTitleView titleView;
	// -------------------------------------标题--------------------------------
	
	// -------------------------------------占位--------------------------------
	@ViewInject(R.id.act_uc_account_project_list_iv_empty)
	private ImageView emptyView;
	// -------------------------------------占位--------------------------------
	
	// -------------------------------------列表--------------------------------
	@ViewInject(R.id.act_uc_account_project_list_ptrlv_list)
	private SwipeMenuListView listView;
	// -------------------------------------列表--------------------------------
	
	// -------------------------------------分割线--------------------------------
	@ViewInject(R.id.act_uc_account_project_list_v_line)
	private View dividerLine;
	// -------------------------------------分割线--------------------------------
	public static final int REQUEST_REFRESH = 1;

	// 列表适配器
	private UcAccountOrderAdapter adapter;
	// 业务数据
	private List<Uc_accountActOrder_listModel> orderList;
	// 当前页
	private int page = 0;
	// 总页数
	private int totalPage = 0;
	// 分类id
	private String cateId;
	//项目id
	private String projectId;
	// 账户数据
	Uc_accountActModel accountModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_account_list);

		// Injection must come before initData, which uses the injected title view and list view.
		ViewUtils.inject(this);
		initData();
		getSwipeBackLayout().addIgnoredView(listView, DensityUtil.dp2px(this, 50));

	}

	private void initData()
	{
		// The extras are read before initAdapter, because the adapter is constructed with cateId
		// and every request sends projectId.
		cateId = getIntent().getStringExtra("cate_id");
		projectId = getIntent().getStringExtra("id");
		initTitle();
		initAdapter();
		initListView();
	}

	private void initTitle()
	{

		titleView.setTitle("投资详情");

		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
		{

			@Override
			public void onLeftBtnClick(View v)
			{
				finish();

			}
		});

		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}

	private void initAdapter()
	{
		orderList = new ArrayList<Uc_accountActOrder_listModel>();
		// The adapter must exist before initListView calls listView.refresh(), because refresh()
		// calls adapter.updateItems right away.
		adapter = new UcAccountOrderAdapter(orderList, this, listView, cateId);
		listView.setBaseAdapter(adapter);
	}

	private void initListView()
	{
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				refresh();
			}
		});

		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				loadMore();
			}
		});
		listView.refresh();
	}

	public void refresh()
	{

		page = 1;
		orderList.clear();
		// Handing the emptied list to the adapter at once clears the old rows while the request is
		// in flight.
		adapter.updateItems(orderList);
		listView.startLoadMore();
		requestList(false);
	}

	private void loadMore()
	{
		page++;
		// For example, with page 1 and totalPage 1, page becomes 2, which is greater than 1, so
		// loading stops and no request is sent.
		if (page > totalPage)
		{
			listView.stopLoadMore();
		} else
		{
			requestList(true);
		}
	}

	private void requestList(final boolean isLoadMore)
	{
		if (App.getInstance().isLogin())
		{
			RequestModel model = new RequestModel();
			model.put("act", "uc_account");
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			// The page number is sent as "p", and "id" carries the project id from the intent.
			model.put("p", page);
			model.put("id", projectId);

			RequestCallBack<String> handler = new RequestCallBack<String>()
			{

				@Override
				public Object onSuccessBackground(ResponseInfo<String> response)
				{
					return response;
				}

				@Override
				public void onSuccess(ResponseInfo<String> response)
				{
					accountModel = JSON.parseObject(response.result, Uc_accountActModel.class);
					if (!ActResultUtil.checkActResult(accountModel))
					{
						// realName is written before response_code is checked, so any reply that
						// passes checkActResult sets it, not only code 1.
						DealState.realName = accountModel.getReal_name();
						switch (accountModel.getResponse_code())
						{
							case 1:
								if (accountModel.getOrder_list() != null && accountModel.getOrder_list().size() > 0)
								{
									// A non-load-more reply replaces whatever the list holds,
									// while load-more rows are appended. An empty order_list
									// leaves the current rows unchanged.
									if (!isLoadMore)
									{
										orderList.clear();
									}
									orderList.addAll(accountModel.getOrder_list());

									if (orderList.size() != 0)
									{
										adapter.updateItems(orderList);
									}
								}
								if (accountModel.getPage() != null)
								{
									// As with the rows, the server's page numbers replace the
									// local ones and drive the next loadMore check.
									page = accountModel.getPage().getPage();
									totalPage = accountModel.getPage().getPage_total();
								}
								break;
						}
					}
				}

				@Override
				public void onFinish()
				{
					if (orderList.size() > 0)
					{
						emptyView.setVisibility(View.GONE);
					} else
					{
						emptyView.setVisibility(View.VISIBLE);
					}
					// Both indicators are ended after every request, whichever one started it.
					listView.setRefreshSuccess("加载完成");
					listView.setLoadMoreSuccess();
				}

			};

			ApiServer.getInstance().post(model, handler);

		} else
		{
			Intent in = new Intent(this, LoginActivity.class);
			this.startActivity(in);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_REFRESH && resultCode == RESULT_OK)
		{
			// Reloading through the list view runs refresh() via the listener and also shows the
			// pull indicator.
			listView.refresh();
		}
	}
}
