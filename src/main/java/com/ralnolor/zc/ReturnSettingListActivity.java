/*
 * Lists the rewards already set for a deal and lets the user add more or submit the project. The
 * deal id arrives as "extra_id". The pull-to-refresh list calls refresh for page 1 and loadMore
 * for later pages; both go through loadItems, which updates currentPage, totalPage and dealId from
 * the server reply. Adding opens ReturnIncreaseActivity, and any RESULT_OK that comes back reloads
 * the list. Submitting requires at least one listed reward, then posts submit_project and on
 * success returns to the project list.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ReturnSettingAdapter;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Project_itemModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.ReturnSettingListModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class ReturnSettingListActivity extends BaseActivity implements
		View.OnClickListener
{
	@ViewInject(R.id.zrc_list)
	private ZrcListView listView;

	@ViewInject(R.id.title)
	private SDSimpleTitleView titleView;

	@ViewInject(R.id.tv_addreturnsetting)
	private TextView addReturnButton;

	@ViewInject(R.id.tv_look)
	private TextView lookButton;

	private ReturnSettingAdapter adapter;

	/**
	 * Shared with the adapter from creation and refilled in place; a page-one load clears it,
	 * later pages append to it.
	 */
	private List<Project_itemModel> returnItems;

	private int dealId;

	/**
	 * 1-based once loaded; currentPage and totalPage both start at 0 until a reply sets them.
	 */
	private int currentPage = 0;

	private int totalPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_resultreturnsetting);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews()
	{
		bindClickListeners();
		initTitle();
		readDealId();
		initAdapter();
		initListView();
	}

	private void bindClickListeners()
	{
		addReturnButton.setOnClickListener(this);
		lookButton.setOnClickListener(this);
	}

	private void readDealId()
	{
		dealId = getIntent().getExtras().getInt("extra_id");
	}

	private void initTitle()
	{
		titleView.setTitle("回报列表");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener()
		{
			@Override
			public void onLeftBtnClick(View titleView)
			{
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.ic_header_left, null);

	}

	private void initAdapter()
	{
		returnItems = new ArrayList<>();
		adapter = new ReturnSettingAdapter(returnItems, this);
		listView.setAdapter(adapter);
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

	protected void loadMore()
	{
		// Example: with totalPage 3 and currentPage 3, the page becomes 4, which exceeds the
		// total, so load-more stops without a request.
		currentPage = currentPage + 1;
		if (currentPage > totalPage)
		{
			listView.stopLoadMore();
		} else
		{
			loadItems(true);
		}
	}

	public void refresh()
	{
		currentPage = 1;
		// Turns load-more back on, so later pages can load again after an earlier stopLoadMore.
		listView.startLoadMore();
		loadItems(false);
	}

	public void loadItems(final boolean isLoadMore)
	{
		RequestModel model = new RequestModel();
		model.putUser();
		model.putActAndAct_2("project_item", "index");
		model.put("deal_id", dealId);
		model.put("page", currentPage);

		RequestCallBack<String> handler = new RequestCallBack<String>()
		{

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				ReturnSettingListModel actModel = JSON.parseObject(
						responseInfo.result, ReturnSettingListModel.class);
				if (!ActResultUtil.checkActResult(actModel))
				{
					// The reply's page and deal id replace the local values, so the next page
					// number follows the server.
					dealId = actModel.getDeal_id();
					if (actModel.getPage() != null)
					{
						currentPage = actModel.getPage().getPage();
						totalPage = actModel.getPage().getPage_total();
					}
					// A refresh replaces the list; load-more appends the new page to it.
					if (!isLoadMore)
					{
						returnItems.clear();
					}
					returnItems.addAll(actModel.getDeal_item_list());
					adapter.updateItems(returnItems);
				}
			}

			@Override
			public void onFailure(HttpException arg0,
					String arg1)
			{
				super.onFailure(arg0, arg1);
				// Any network failure empties the list, even during load-more.
				returnItems.clear();
				adapter.updateItems(returnItems);
			}

			@Override
			public void onFinish()
			{
				// Both indicators are finished on every outcome, so neither spinner keeps running.
				listView.setRefreshSuccess("加载完成");
				listView.setLoadMoreSuccess();
			}
		};
		ApiServer.getInstance().post(model, handler);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_look:
			onLookClick();
			break;
		case R.id.tv_addreturnsetting:
			openAddReturn();
			break;
		default:
			break;
		}
	}

	private void onLookClick()
	{
		if (hasReturnItems())
		{
			submitProject();
		}
	}

	private void openAddReturn()
	{
		Intent intent = new Intent(this, ReturnIncreaseActivity.class);
		intent.putExtra("extra_id", dealId);
		// The request code is not checked on return; onActivityResult refreshes for any RESULT_OK.
		startActivityForResult(intent, 1);
	}

	private boolean hasReturnItems()
	{
		boolean isSuccess = false;
		// An empty list blocks submission and shows a toast instead.
		if (returnItems.size() <= 0)
		{
			ToastUtils.showToast("亲,请先添加回报哦!");
		} else
		{
			isSuccess = true;
		}

		return isSuccess;
	}

	private void submitProject()
	{

		RequestModel model = new RequestModel();
		model.putUser();
		model.putActAndAct_2("project", "submit_project");
		model.put("deal_id", dealId);
		RequestCallBack<String> handler = new RequestCallBack<String>()
		{
			private Dialog dialog;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				BaseActModel actModel = JSON.parseObject(responseInfo.result,
						BaseActModel.class);
				if (!ActResultUtil.checkActResult(actModel))
				{
					ToastUtils.showToast(actModel.getInfo());
					switch (actModel.getStatus())
					{
					case 1:
						Intent intent = new Intent(ReturnSettingListActivity.this,
								UcAccountProjectListActivity.class);
						// CLEAR_TOP removes any screens above an existing project list instance
						// before showing it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						break;

					default:
						break;
					}
				}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			refresh();
		}
	}

}
