/*
 * Shows the signed-in user's recommended projects as a paged, pull-to-refresh list whose rows can
 * be swiped away to delete them. Refresh and load-more events from the list view both go to
 * loadRecommend, which posts the uc_recommend request and, on success, replaces or extends
 * recommendList. recommendList is shared with the adapter. The page and pageTotal fields carry
 * paging state from the server's replies into onLoadMore. Swiping a row posts uc_delete_recommend,
 * and tapping a row opens a detail screen chosen by the item's deal type.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.RecommendAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.UcRecommendActRecommend_infoModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcRecommendActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;
import zrc.widget.ZrcSwipeDismissListView;

public class UcRecommendActivity extends BaseActivity implements View.OnClickListener 
{
	@ViewInject(R.id.act_uc_recommend_title) private SDSimpleTitleView titleView = null;
	@ViewInject(R.id.act_uc_recommend_list) private ZrcSwipeDismissListView listView = null;
	@ViewInject(R.id.act_uc_recommend_iv_empty) private ImageView emptyView = null;

	/**
	 * Backing list handed to RecommendAdapter. Every load and delete edits this same list, and the
	 * empty view is shown or hidden by its size.
	 */
	private List<UcRecommendActRecommend_infoModel> recommendList = new ArrayList<>();

	private RecommendAdapter adapter = null;

	/**
	 * Current page, reset to 1 by refresh and bumped by load-more. After each successful load it
	 * is overwritten with the page number the server returns.
	 */
	private int page = 0;
	/**
	 * Total page count from the last successful load; stays 0 until one arrives, so load-more
	 * stops at once before any response.
	 */
	private int pageTotal = 0;

	protected void onCreate(android.os.Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_uc_recommend);
		ViewUtils.inject(this);
		init();
		// Registers the list view as an ignored view on the swipe-back layout, passing 50dp
		// converted to pixels for this screen's density.
		getSwipeBackLayout().addIgnoredView(listView, DensityUtil.dp2px(this, 50));
	}

	private void init() 
	{
		initTitle();
		// initData is empty, so init's real work is the adapter setup followed by the list setup.
		initData();
		// The adapter must be attached before initListView, because that method ends with
		// listView.refresh(), which starts the first load.
		initAdapter();
		initListView();
	}

	private void initTitle() 
	{
		titleView.setTitle("推荐的项目");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() 
		{
			@Override
			public void onLeftBtnClick(View v) 
			{
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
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
				onRefresh();
			}
		});

		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart() 
			{
				onLoadMore();
			}
		});

		// Triggers the refresh listener above, so the first page loads as soon as the screen is
		// created.
		listView.refresh();
	}

	private void initAdapter() 
	{
		adapter = new RecommendAdapter(recommendList, UcRecommendActivity.this);
		listView.setAdapter(adapter);
		
		// 滑动删除
		listView.setOnDismissCallback(new ZrcSwipeDismissListView.OnDismissCallback() 
		{
			@Override
			public void onDismiss(int position) 
			{
				// A swiped-away row is sent to the server for deletion; the row only leaves
				// recommendList if the server answers with code 1.
				deleteRecommend(position);
			}
		});
		
		//item点击事件
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) 
			{
				Intent intent = new Intent();
				// Deal type 0 opens the plain deal detail screen and type 1 opens the equity
				// detail screen; both get the deal id under extra_id.
				if(recommendList.get(position).getDeal_type() == 0)
				{
					intent.setClass(UcRecommendActivity.this, DealDetailActivity.class);
					intent.putExtra("extra_id", recommendList.get(position).getDeal_id());
				}
				else if(recommendList.get(position).getDeal_type() == 1)
				{ 
					intent.setClass(UcRecommendActivity.this, EquityDetailActivity.class);
					intent.putExtra("extra_id", recommendList.get(position).getDeal_id());
				}
				startActivity(intent);
			}
		});

	}

	private void onRefresh()
	{
		// Refresh always restarts at page 1. Passing false to loadRecommend makes a non-empty
		// reply replace the list instead of appending to it.
		page = 1;
		listView.startLoadMore();
		loadRecommend(false);
	}

	private void onLoadMore()
	{
		// Advances first and then checks the limit. For example, with pageTotal 3 and page 3, the
		// page becomes 4, which is over 3, so the load-more indicator just stops and no request is
		// sent.
		page += 1;
		if(page > pageTotal)
		{
			listView.stopLoadMore();
		}
		else
		{
			loadRecommend(true);
		}
	}
	
	private void deleteRecommend(final int position)
	{
		// If no user is logged in, the login screen opens and nothing is sent.
		if(!App.getInstance().isLogin())
		{
			Intent intent = new Intent(UcRecommendActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		else
		{
			RequestModel model = new RequestModel();
			model.put("act", "uc_delete_recommend");
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			model.put("id", recommendList.get(position).getId());
			
			RequestCallBack callback = new RequestCallBack<String>()
			{
				@Override
				public Object onSuccessBackground(ResponseInfo<String> resp)
				{
					return parseResponse(resp);
				}
	
				public ResponseInfo<String> parseResponse(ResponseInfo<String> resp)
				{
					return resp;
				}
	
				@Override
				public void onSuccess(ResponseInfo<String> resp)
				{
					BaseActModel model = JSON.parseObject(resp.result, BaseActModel.class);
					if(!ActResultUtil.checkActResult(model))
					{
						switch (model.getResponse_code()) 
						{
						case 1:
							// The item is looked up through the adapter at the swiped position and
							// removed from recommendList. The list is then redrawn and the
							// server's info message is shown as a toast.
							recommendList.remove(adapter.getItem(position));
							break;
						}
						adapter.notifyDataSetChanged();
						ToastUtils.showToast(model.getInfo());
					}
				}
	
				@Override
				public void onFinish()
				{
					// Runs after success or failure alike, so the empty image tracks whatever
					// recommendList holds after the delete attempt.
					if (recommendList.size() > 0)
					{
						emptyView.setVisibility(View.GONE);
					}
					else 
					{
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			};
			ApiServer.getInstance().post(model, callback);
		}
	}

	private void loadRecommend(final boolean isLoadMore)
	{
		if(!App.getInstance().isLogin())
		{
			// Without a login, the refresh and load-more indicators are closed before opening the
			// login screen, so the list does not stay in its loading state.
			listView.setRefreshSuccess("加载完成");
			listView.setLoadMoreSuccess();
			Intent intent = new Intent(UcRecommendActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		else
		{
			RequestModel model = new RequestModel();
			model.put("act", "uc_recommend");
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			// Sends the page chosen by onRefresh or onLoadMore together with the stored user's
			// credentials.
			model.put("page", page);
			
			RequestCallBack callback = new RequestCallBack<String>()
			{
				@Override
				public Object onSuccessBackground(ResponseInfo<String> resp)
				{
					return parseResponse(resp);
				}

				@Override
				public void onStart()
				{
				}

				@Override
				public void onCancelled()
				{
				}

				public ResponseInfo<String> parseResponse(ResponseInfo<String> resp)
				{
					return resp;
				}

				@Override
				public void onSuccess(ResponseInfo<String> resp)
				{
					UcRecommendActModel model = JSON.parseObject(resp.result, UcRecommendActModel.class);
					// The reply is only handled when ActResultUtil.checkActResult returns false,
					// and list data is only applied for response code 1.
					if(!ActResultUtil.checkActResult(model))
					{
						switch (model.getResponse_code())
						{
						case 1:

							if (model.getPage() != null)
							{
								// Adopts the server's page numbers so that the next onLoadMore
								// compares against the real total.
								page = model.getPage().getPage();
								pageTotal = model.getPage().getPage_total();

							}
							
							if (model.getRecommend_info() != null && model.getRecommend_info().size() > 0) 
							{
								// A refresh clears the old rows before adding new ones, while
								// load-more appends. An empty or missing recommend_info leaves the
								// list as it was, even on refresh.
								if (!isLoadMore) 
								{
									recommendList.clear();
								}
								recommendList.addAll(model.getRecommend_info());
								adapter.updateItems(recommendList);
							}
							break;
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
				}

				@Override
				public void onFinish()
				{
					// Called whatever the outcome. It updates the empty image, closes both list
					// indicators, and then calls the onLoadFinished hook.
					if (recommendList.size() > 0) 
					{
						emptyView.setVisibility(View.GONE);
					}
					else 
					{
						emptyView.setVisibility(View.VISIBLE);
					}

					listView.setRefreshSuccess("加载完成");
					listView.setLoadMoreSuccess();
					onLoadFinished();
				}
			};
			ApiServer.getInstance().post(model, callback);
		}
	}

	private void onLoadFinished()
	{
	}

	private void initData() 
	{
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		default:
			break;
		}

	}

}
