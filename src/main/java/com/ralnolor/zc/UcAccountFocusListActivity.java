/*
 * Shows the logged-in user's followed deals in a list that reloads on pull, loads more pages at
 * the bottom, and lets each row be swiped to reveal one cancel-follow button. Pulling to refresh
 * resets page to 1 and clears dealList, then loadFocusList posts "uc_account_focus". Loading more
 * advances page and stops once it passes totalPage. dealList is shared by the adapter, the
 * item-click handler and cancelFocus, which removes a row after a successful "uc_account_delfocus"
 * reply. Both requests send the stored mobile number and password, and open LoginActivity instead
 * when no user is logged in.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeRightMenu;
import com.baoyz.swipemenulistview.SwipeRightMenuCreator;
import com.baoyz.swipemenulistview.SwipeRightMenuItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.DealFocusAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Uc_account_projectActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class UcAccountFocusListActivity extends BaseActivity implements View.OnClickListener
{

	// -------------------------------------title--------------------------------
	@ViewInject(R.id.act_uc_account_project_list_sdstv_title)
	private SDSpecialTitleView titleView = null;
	// -------------------------------------title--------------------------------

	// -------------------------------------占位--------------------------------
	@ViewInject(R.id.act_uc_account_project_list_iv_empty)
	private ImageView emptyView = null;
	// -------------------------------------占位--------------------------------

	// -------------------------------------列表--------------------------------
	@ViewInject(R.id.act_uc_account_project_list_ptrlv_list)
	private SwipeMenuListView listView = null;
	// -------------------------------------列表--------------------------------

	// -------------------------------------分割线--------------------------------
	@ViewInject(R.id.act_uc_account_project_list_v_line)
	private View dividerLine = null;
	// -------------------------------------分割线--------------------------------

	private DealFocusAdapter adapter = null;

	/**
	 * Rows are added, removed and cleared in place on this one list, which the adapter was built
	 * on, so positions reported by the list view index straight into it.
	 */
	private List<Deal_listModel> dealList = new ArrayList<Deal_listModel>();

	// 当前分页
	private int page = 0;
	// 总页数
	private int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_uc_account_focus_list);

		// Injection has to come after setContentView and before initViews, because it fills the
		// @ViewInject fields that initViews dereferences.
		ViewUtils.inject(this);

		initViews();
		// Registers the list with the swipe-back layout as an ignored view, passing 50 dp
		// converted to pixels, so that row swipes for the cancel menu do not compete with the
		// swipe-back gesture.
		getSwipeBackLayout().addIgnoredView(listView, DensityUtil.dp2px(this, 50));

	}

	private void initViews()
	{
		setupTitle();
		initPlaceholder();
		setupListView();
		setupListBehavior();

	}

	private void setupTitle()
	{
		titleView.setTitle("关注项目");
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

	private void initPlaceholder()
	{

	}

	private void setupListView()
	{
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener()
		{

			@Override
			public void onStart()
			{
				refreshList();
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

		// Starting a refresh runs refreshList through the listener above, so the first page is
		// requested as soon as the screen opens.
		listView.refresh();

	}

	private void setupListBehavior()
	{

		SwipeRightMenuCreator creator = new SwipeRightMenuCreator()
		{

			@Override
			public void create(SwipeRightMenu menu)
			{
				// 创建取消关注项
				SwipeRightMenuItem cancelFocusItem = new SwipeRightMenuItem(UcAccountFocusListActivity.this);
				cancelFocusItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// The width is given in dp and converted to pixels, so the button has the same
				// physical size at any screen density.
				cancelFocusItem.setWidth(DensityUtil.dp2px(UcAccountFocusListActivity.this, 86));
				cancelFocusItem.setTitle("取消关注");
				cancelFocusItem.setTitleSize(15);
				cancelFocusItem.setTextColor(Color.WHITE);
				menu.addMenuItem(cancelFocusItem);

			}
		};

		listView.setRightMenuCreator(creator);

		listView.setOnRightMenuOnClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{

			@Override
			public boolean onMenuItemClick(int position, SwipeRightMenu menu, int index)
			{
				// index is the position of the tapped button inside the swipe menu; the creator
				// adds only one button, so index 0 is always cancel-follow.
				switch (index)
				{
					case 0:
						// Both the id and the position are passed; when the reply arrives,
						// cancelFocus finds the row again by id, because the list may have been
						// refreshed in the meantime.
						cancelFocus(dealList.get(position).getId(), position);
						break;
				}
				return false;
			}
		});

		adapter = new DealFocusAdapter(dealList, this, listView);
		listView.setBaseAdapter(adapter);
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener()
		{

			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id)
			{
				Intent in = new Intent();
				String cateId = dealList.get(position).getCate_id();
				// cate_id "1" or "3" opens ProjectDetailActivity and any other value, for example
				// "2", opens DealDetailActivityDerivative. Both screens receive the deal id as
				// "extra_id".
				if (cateId.equals("1") || cateId.equals("3"))
				{
					in.setClass(UcAccountFocusListActivity.this, ProjectDetailActivity.class);
					in.putExtra("extra_id", dealList.get(position).getId());
				} else
				{
					in.setClass(UcAccountFocusListActivity.this, DealDetailActivityDerivative.class);
					in.putExtra("extra_id", dealList.get(position).getId());
				}
				startActivity(in);

			}
		});

	}

	private void refreshList()
	{
		// Resetting page to 1 and clearing the rows first makes the reply's rows replace the old
		// ones instead of being appended to them. startLoadMore switches bottom loading back on
		// after an earlier stopLoadMore at the last page.
		page = 1;
		dealList.clear();
		listView.startLoadMore();

		loadFocusList(false);
	}

	private void loadMore()
	{
		// page is advanced before the check. For example, with page 2 and totalPage 2 it becomes
		// 3, which is greater than 2, so loading stops and nothing is sent. If a load-more request
		// fails, onFailure takes the increment back.
		page++;
		if (page > totalPage)
		{
			listView.stopLoadMore();
		} else
		{
			loadFocusList(true);
		}
	}

	/**
	 * The row is looked up by deal id when the reply comes. It is removed only when the server
	 * answers response_code 1, and the server's info text is toasted for any parsed reply.
	 */
	private void cancelFocus(final String id, final int position)
	{
		// Without a login, nothing is sent and the login screen is opened instead.
		if (App.getInstance().isLogin())
		{
			RequestModel model = new RequestModel();
			model.put("act", "uc_account_delfocus");
			// The "email" parameter is filled with the stored mobile number.
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			model.put("id", id);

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
					JSONObject jo = JSON.parseObject(response.result);
					// fastjson's getIntValue yields 0 for a missing key, so a reply without
					// response_code is treated as not successful and leaves the list untouched.
					int response_code = jo.getIntValue("response_code");
					String info = jo.getString("info");
					if (response_code == 1)
					{
						// Matching by id rather than by the tapped position removes the right row
						// even if the list changed while the request was pending.
						for (int i = 0; i < dealList.size(); i++)
						{
							if (id.equals(dealList.get(i).getId()))
							{
								dealList.remove(i);
								break;
							}
						}
						adapter.notifyDataSetChanged();

					}
					ToastUtils.showToast(info);

				}

				@Override
				public void onFailure(HttpException error, String msg)
				{

				}

				@Override
				public void onFinish()
				{
					// Shows the placeholder image once the last followed deal has been removed.
					if (dealList.size() > 0)
					{
						emptyView.setVisibility(View.GONE);
					} else
					{
						emptyView.setVisibility(View.VISIBLE);
					}
				}

			};

			ApiServer.getInstance().post(model, handler);

		} else
		{
			Intent in = new Intent(this, LoginActivity.class);
			this.startActivity(in);
		}

	}

	/**
	 * isLoadMore only decides whether a failed request takes back the page increment made by
	 * loadMore.
	 */
	private void loadFocusList(final boolean isLoadMore)
	{
		if (App.getInstance().isLogin())
		{
			RequestModel model = new RequestModel();
			model.put("act", "uc_account_focus");
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			model.put("page", page);

			RequestCallBack<String> handler = new RequestCallBack<String>()
			{

				@Override
				public void onStart()
				{
				}

				@Override
				public void onCancelled()
				{

				}

				@Override
				public Object onSuccessBackground(ResponseInfo<String> response)
				{
					return response;
				}

				@Override
				public void onSuccess(ResponseInfo<String> response)
				{
					Uc_account_projectActModel actModel = JSON.parseObject(response.result, Uc_account_projectActModel.class);
					// Rows are handled only when checkActResult returns false and response_code is
					// 1.
					if (!ActResultUtil.checkActResult(actModel))
					{
						switch (actModel.getResponse_code())
						{
							case 1:
								if (actModel.getPage() != null)
								{
									// The server's page overrides the local counter, so the next
									// load-more continues from it. For example, a reply of page 2
									// with page_total 5 makes the next loadMore ask for page 3.
									page = actModel.getPage().getPage();
									totalPage = actModel.getPage().getPage_total();
								}
								if (actModel.getDeal_list() != null && actModel.getDeal_list().size() > 0)
								{
									// Rows are appended to dealList; a refresh has already cleared
									// it, so page 1 replaces the old rows.
									dealList.addAll(actModel.getDeal_list());
									adapter.updateItems(dealList);
								}
								break;
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					if (isLoadMore)
					{
						// Undoing loadMore's increment makes the next load-more ask for the same
						// page again. A failed refresh keeps page at 1.
						page--;
					}
				}

				@Override
				public void onFinish()
				{
					if (dealList.size() > 0)
					{
						emptyView.setVisibility(View.GONE);
					} else
					{
						emptyView.setVisibility(View.VISIBLE);
					}
					// Both the refresh indicator and the load-more indicator are ended, whichever
					// of them started the request.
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
	public void onClick(View view)
	{
		switch (view.getId())
		{

	
		}

	}

	private void reserved()
	{

	}
}
