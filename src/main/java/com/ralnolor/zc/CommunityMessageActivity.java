/*
 * Lists the user's new community replies in a pull-to-refresh list whose title shows the count
 * passed in the intent. loadReplies posts community/new_reply_list for the current page and, on
 * response code 1, replaces or extends replyList, which the adapter shares. Tapping an item opens
 * SubjectReplyActivity for logged-in users. A long press asks for confirmation, then deleteReply
 * posts delete_new_notice and reloads from page 1.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CommunityMessageAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.SDSpecialTitleView.OnLeftButtonClickListener;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.customview.dialog.CustomDialog.OnCancelsListener;
import com.ralnolor.zc.customview.dialog.CustomDialog.OnConfirmListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.NewReplyListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.CommunityMessageActModel;
import com.ralnolor.zc.model.act.DeleteTopicActModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 * 
 */
public class CommunityMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	/**
	 * Intent extra holding the new-reply count; CommunityDetailActivity writes it from its last
	 * poll.
	 */
	public final static String newReplyKey = "newReply";

	/**
	 * Filled by ViewUtils.inject in onCreate, which must run before initAll uses these views.
	 */
	@ViewInject(R.id.act_community_message_title)
	private SDSpecialTitleView titleView;

	@ViewInject(R.id.community_message_list)
	private PullToRefreshListView listView;

	private ListView innerListView;
	private CommunityMessageAdapter replyAdapter;
	private int newReplyCount;

	private List<NewReplyListModel> replyList = new ArrayList<NewReplyListModel>();

	/**
	 * The page is advanced before a pull-up request and overwritten by the server's page info.
	 * totalPages stays 0 until a response provides it, which disables the end-of-list check.
	 */
	private int page = 1;
	private int totalPages;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_message);
		ViewUtils.inject(this);
		initAll();
	}

	private void initAll()
	{
		readIntentData();
		initTitle();
		initList();
		bindListeners();
		loadInitial();
	}

	private void readIntentData()
	{
		newReplyCount = getIntent().getIntExtra(newReplyKey, 0);
	}

	private void initTitle()
	{
		// A count of 0 or less shows the plain title.
		if (newReplyCount > 0)
		{
			titleView.setTitle("消息(" + newReplyCount + ")");
		}
		else
		{
			titleView.setTitle("消息");
		}
		titleView.setLeftLinearLayout(new OnLeftButtonClickListener()
		{

			@Override
			public void onLeftBtnClick(View v)
			{
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}

	private void initList()
	{
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		listView.setRefreshingLabel("正在加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setRefreshingLabel("正在刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		listView.setReleaseLabel("放开加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listView.setReleaseLabel("放开刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		innerListView = listView.getRefreshableView();

		replyAdapter = new CommunityMessageAdapter(replyList, this);
		listView.setAdapter(replyAdapter);
	}

	private void bindListeners()
	{
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
			{
				if (App.getInstance().isLogin())
				{
					NewReplyListModel model = (NewReplyListModel) parent.getAdapter().getItem(position);
					if (model != null)
					{
						Intent intent = new Intent(CommunityMessageActivity.this, SubjectReplyActivity.class);
						// Extras use the keys "1", "2", "4" and "5" for the reply id, topic id,
						// type and show type, and "3" is always 1 from this screen.
						intent.putExtra("1", model.getId());
						intent.putExtra("2", model.getT_id());
						intent.putExtra("4", model.getType());
						intent.putExtra("5", model.getShow_type());
						intent.putExtra("3", 1);
						startActivity(intent);
					}
					// The count in the title is cleared once an item is tapped, even if the item
					// was null.
					titleView.setTitle("消息");
				}
				else
				{
					startActivity(new Intent(CommunityMessageActivity.this, LoginActivity.class));
				}
			}
		});
		// Returns true to consume the long press so it does not also fire the item click. The item
		// is not null-checked before its id is read.
		innerListView.setOnItemLongClickListener(new OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				NewReplyListModel model = (NewReplyListModel) parent.getAdapter().getItem(position);
				confirmDelete(model.getId());
				return true;
			}
		});
	}

	/**
	 * Logged-in users get a confirmation dialog whose confirm button deletes the reply and whose
	 * cancel does nothing; others are sent to login.
	 */
	protected void confirmDelete(final String id)
	{
		if (App.getInstance().isLogin())
		{
			CustomDialog.deleteTopic(null, new OnConfirmListener()
			{

				@Override
				public void onConfirmListener()
				{
					deleteReply(id);
				}
			}, new OnCancelsListener()
			{

				@Override
				public void onCancelListener()
				{

				}
			});
		}
		else
		{
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * On response code 1 it shows a toast and reloads page 1, replacing the list. Any other code
	 * shows response_info.
	 */
	protected void deleteReply(String id)
	{
		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "delete_new_notice");
		model.putUser();
		model.put("id", id);

		ApiServer.getInstance().request(HttpRequest.HttpMethod.POST, model, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				if (responseData.result != null)
				{
					DeleteTopicActModel actModel = JSON.parseObject(responseData.result, DeleteTopicActModel.class);
					if (actModel != null)
					{
						if (actModel.getResponse_code() == 1)
						{
							ToastUtils.showToast("删除成功");
							page = 1;
							loadReplies(false);
						}
						else
						{
							// 显示错误信息
							ToastUtils.showToast(actModel.getResponse_info());
						}
					}
				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
			}
		});
	}

	private void loadInitial()
	{
		loadReplies(false);
	}

	/**
	 * Page info is applied before the response code is checked. When not appending the list is
	 * cleared even if the server returns no items, and when appending only non-empty results are
	 * added.
	 */
	private void loadReplies(final boolean append)
	{
		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "new_reply_list");
		model.putUser();
		model.put("page", page);

		ApiServer.getInstance().post(model, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData)
			{
				if (responseData.result != null)
				{
					CommunityMessageActModel actModel = JSON.parseObject(responseData.result, CommunityMessageActModel.class);
					if(actModel.getPage() != null)
					{
						page = actModel.getPage().getPage();
						totalPages = actModel.getPage().getPage_total();
					}
					if (actModel.getResponse_code() == 1)
					{
						List<NewReplyListModel> l = actModel.getNew_reply_list();
						if (!append)
						{
							replyList.clear();
						}
						if (l != null && l.size() > 0)
						{
							replyList.addAll(l);
						}
						replyAdapter.updateItems(replyList);
					}
				}
			}

			@Override
			public void onFinish()
			{
				// Stops the refresh indicator whether or not the request succeeded.
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		page = 1;
		loadReplies(false);
	}

	/**
	 * For example, with totalPages 2 on page 2, page becomes 3 > 2, so a toast appears and the
	 * spinner stops without a request. With totalPages still 0 the request is always sent.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		page++;
		if (page > totalPages && totalPages != 0)
		{
			ToastUtils.showToast("没有更多数据了!");
			listView.onRefreshComplete();
		}
		else
		{
			loadReplies(true);
		}
	}
}
