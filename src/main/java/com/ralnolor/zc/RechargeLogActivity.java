/*
 * Shows the account balance and a pull-to-refresh, paged list of money log entries. The balance
 * comes from a "uc_center" request shown under a progress dialog. Log pages come from
 * "uc_money_log" requests for page currentPage, and the server's page data then overwrites
 * currentPage and pageTotal. A refresh goes back to page 1 and replaces the list, while load-more
 * moves to the next page and appends until the page passes pageTotal. The static justCreated flag
 * makes onResume skip reloading on the first resume after creation but rerun init on later ones.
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
import com.ralnolor.zc.adapter.RechargeLogAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.LogListItemModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.model.act.Uc_Money_LogActModel;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ListUtil;
import com.ralnolor.zc.util.ViewHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class RechargeLogActivity extends BaseActivity {

	@ViewInject(R.id.act_recharge_log_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.act_recharge_log_lsv_recharge_log)
	private ZrcListView listView;
	@ViewInject(R.id.act_recharge_log_txt_empty)
	private TextView emptyView;
	@ViewInject(R.id.act_recharge_log_money)
	private TextView moneyView;
	private RechargeLogAdapter logAdapter;

	/**
	 * The adapter receives this same list object, and loadLogs edits it in place before handing it
	 * back.
	 */
	private List<LogListItemModel> logList = new ArrayList<LogListItemModel>();

	private int currentPage = 0;
	private int pageTotal = 0;
	/**
	 * Static, so it is shared by every instance of this screen, and any instance's init sets it.
	 */
	private static boolean justCreated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recharge_log);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		justCreated = true;
		setupTitleBar();
		setupListView();
		setupAdapter();
		loadBalance();
	}

	private void loadBalance() {
		UcCenterActModel m = App.getInstance().getLocalUser();
		if (m == null) {
			return;
		}

		RequestModel model = new RequestModel();
		model.putAct("uc_center");
		model.putUser();

		RequestCallBack callback = new RequestCallBack<String>() {
			private Dialog dialog;

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				UcCenterActModel m = JSON.parseObject(response.result,
						UcCenterActModel.class);

				// The money value goes through its string form into BigDecimal, so a value that
				// prints as 12.5 shows as "￥12.5".
				String money = String.valueOf(m.getMoney());
				BigDecimal bd = new BigDecimal(money);
				ViewHelper.setText2(moneyView, "\uffe5" + bd);
			}

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	private void setupAdapter() {
		logAdapter = new RechargeLogAdapter(logList, this);
		listView.setAdapter(logAdapter);
	}

	private void setupListView() {
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				// Restarts at page 1 and re-enables load-more, which may have been stopped on the
				// last page; false tells loadLogs to replace the list.
				currentPage = 1;
				listView.startLoadMore();
				loadLogs(false);
			}
		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				// With pageTotal 3 and currentPage 3, this makes 4, which exceeds 3, so loading
				// stops and no request is sent.
				currentPage++;
				if (currentPage > pageTotal) {
					listView.stopLoadMore();
				} else {
					loadLogs(true);
				}
			}
		});
		// Fires the refresh listener above, which makes the first page request.
		listView.refresh();
	}

	private void loadLogs(final boolean refresh) {
		UcCenterActModel m = App.getInstance().getLocalUser();
		// Without a stored user name and password no request is sent, so no callback runs to end
		// the refresh or update the empty view.
		if (m == null || m.getUser_name() == null
				|| m.getUser_pwd() == null) {
			return;
		}
		RequestModel model = new RequestModel();
		model.put("act", "uc_money_log");
		model.putUser();
		model.put("p", currentPage);

		RequestCallBack callback = new RequestCallBack<String>() {
			@Override
			public void onCancelled() {
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(HttpException e, String msg) {
				if (refresh) {
					// refresh is true for load-more calls; rolling back here makes the next
					// load-more ask for the same page again.
					currentPage--;
				}
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so both list indicators always stop and the empty
				// view matches the list.
				listView.setRefreshSuccess("加载完成");
				listView.setLoadMoreSuccess();
				updateEmptyView();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Uc_Money_LogActModel m = JSON.parseObject(response.result,
						Uc_Money_LogActModel.class);
				// The response is only handled when checkBankVerifyResult returns false.
				if (!ActResultUtil.checkBankVerifyResult(m)) {
					switch (m.getResponse_code()) {
					case 1:
						if (m.getPage() != null) {
							currentPage = m.getPage().getPage();
							pageTotal = m.getPage().getPage_total();
						}
						if (m.getLog_list() != null
								&& m.getLog_list().size() > 0) {
							// An empty page in the response leaves the current entries untouched,
							// even on a refresh.
							if (!refresh) {
								logList.clear();
							}
							logList.addAll(m.getLog_list());
							logAdapter.setLogList(logList);
						}
						break;
					case 0:
						break;
					}
				}
			}

			public ResponseInfo<String> parseResponse(ResponseInfo<String> response) {
				return response;
			}

			@Override
			public Object onSuccessBackground(ResponseInfo<String> response) {
				return parseResponse(response);
			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	private void setupTitleBar() {
		titleView.setTitle("余额");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		// 左上角按钮
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);

		// 右上角按钮
		titleView.setRightText("提现", null);

		titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {

			@Override
			public void onRightBtnClick(View v) {
				Intent i = new Intent(RechargeLogActivity.this,
						PresentRecordActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Changes visibility only when the current state differs from what the list needs.
	 */
	protected void updateEmptyView() {
		if (ListUtil.isNotEmpty(logList)) {
			if (emptyView.getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			if (emptyView.getVisibility() == View.GONE) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		if (justCreated) {
			justCreated = false;
		} else {
			// A later resume reruns all of init (new adapter, listeners, list refresh, balance
			// load) and then calls loadBalance again, so the balance is requested twice.
			init();
			justCreated = false;
			loadBalance();
		}
		super.onResume();
	};
}
