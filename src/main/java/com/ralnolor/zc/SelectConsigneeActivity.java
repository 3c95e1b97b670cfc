/*
 * Lists the logged-in user's delivery addresses and lets one be picked. loadConsignees fetches the
 * list once from onCreate and again on every onResume; each success replaces consigneeList and
 * pushes it to the ConsigneeAdapter. Picking a row stores its id on the App singleton and closes
 * the screen with result code 1. The add buttons open the address detail screen, and a return
 * carrying code 1 triggers another fetch. Add taps are debounced through clickEnabled, which a
 * background thread resets after two seconds.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ConsigneeAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.model.ConsigneeModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.ConsigneeActModel;

import java.util.ArrayList;
import java.util.List;

public class SelectConsigneeActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.act_consignee_title)
	private SDSpecialTitleView titleView;

	@ViewInject(R.id.act_consigness_list)
	private ListView listView;

	@ViewInject(R.id.act_select_consigness_btn_add)
	private LinearLayout addLayout;

	@ViewInject(R.id.act_select_consigness_btn_nomal_add)
	private LinearLayout addNormalLayout;

	@ViewInject(R.id.act_consigness_select_nomal_add)
	private Button addNormalButton;

	private ConsigneeAdapter adapter;
	private List<ConsigneeModel> consigneeList = new ArrayList<ConsigneeModel>();

	/**
	 * Serves as the request code for the detail screen and as the result code this screen returns;
	 * onActivityResult compares incoming result codes against it.
	 */
	public static final int REQUEST_CODE = 1;

	// 防连点
	private boolean clickEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_consignee);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		bindClickListeners();
		initTitle();
		initListView();
		loadConsignees(false);
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		addLayout.setOnClickListener(this);
		addNormalButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// onResume follows onCreate, so the first launch sends two requests; this one passes true,
		// so it never opens the login screen.
		loadConsignees(true);
		super.onResume();
	}

	/**
	 * 标题以及按钮
	 */
	private void initTitle() {
		titleView.setTitle("选择收货地址");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				// Back returns result code 1, the same code a row selection returns.
				setResult(REQUEST_CODE);
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		adapter = new ConsigneeAdapter(consigneeList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes consigneeList directly, which holds the same items the adapter
				// was last given.
				App.getInstance().setConsigneeId(consigneeList.get(position).getId());
				setResult(REQUEST_CODE);
				finish();
			}
		});
	}

	/**
	 * 加载收货地址
	 */
	private void loadConsignees(final boolean isRefresh) {
		// When logged out, only the non-refresh call from init opens login; the refresh calls from
		// onResume and onActivityResult do nothing.
		if (!App.getInstance().isLogin()) {
			if (!isRefresh) {
				startActivity(new Intent(this, LoginActivity.class));
			}
		} else {
			RequestModel model = new RequestModel();
			model.put("act", "consignee");
			// Credentials come from the local user: the email parameter carries its mobile number
			// and pwd carries its stored password.
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());

			RequestCallBack handler = new RequestCallBack<String>() {

				private Dialog progressDialog = null;

				@Override
				public Object onSuccessBackground(ResponseInfo resp) {
					return returnResponse(resp);
				}

				@Override
				public void onStart() {
					progressDialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onCancelled() {
				}

				public ResponseInfo<String> returnResponse(ResponseInfo<String> resp) {
					return resp;
				}

				@Override
				public void onSuccess(ResponseInfo<String> resp) {
					ConsigneeActModel model = JSON.parseObject(
							resp.result, ConsigneeActModel.class);
					// Add-button visibility is set from the list before the result check: an empty
					// or missing list shows the normal add layout, otherwise the compact add
					// button.
					if (model.getConsignee_list() == null
							|| model.getConsignee_list().size() == 0) {
						addLayout.setVisibility(View.GONE);
						addNormalLayout.setVisibility(View.VISIBLE);
					} else {
						addLayout.setVisibility(View.VISIBLE);
						addNormalLayout.setVisibility(View.GONE);
					}
					if (!ActResultUtil.checkActResult(model)) {
						switch (model.getResponse_code()) {
						case 1:
							// With response code 1 and a non-null list the old rows are replaced;
							// a null list keeps the rows already shown.
							if (model.getConsignee_list() != null) {
								consigneeList.clear();
								consigneeList.addAll(model.getConsignee_list());
								adapter.updateItems(consigneeList);
							}
							break;
						default:
							break;
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Shows the failure message passed to the callback; the list keeps its
					// previous rows.
					Toast.makeText(SelectConsigneeActivity.this, msg,
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}
			};
			ApiServer.getInstance().post(model, handler);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning screen with result code 1 triggers a refresh, whatever the request code.
		if (resultCode == REQUEST_CODE) {
			loadConsignees(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Both add controls share one path; a tap within two seconds of the last accepted one is
		// ignored.
		switch (v.getId()) {
		case R.id.act_select_consigness_btn_add:
			if (clickEnabled) {
				startConsigneeDetail();
				clickEnabled = false;
				new ClickDelayThread().start();
			}
			break;
		case R.id.act_consigness_select_nomal_add:
			if (clickEnabled) {
				startConsigneeDetail();
				clickEnabled = false;
				new ClickDelayThread().start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转到收货地址列表
	 */
	private void startConsigneeList() {
		if (!App.getInstance().isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			startActivityForResult(new Intent(this, ConsigneeActivity.class),
					REQUEST_CODE);
		}
	}

	/**
	 * 跳转到收货地址详情
	 */
	private void startConsigneeDetail() {
		// Logged-out users go to login without a result, so no reload follows.
		if (!App.getInstance().isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			startActivityForResult(new Intent(this,
					ConsigneeDetailActivity.class), REQUEST_CODE);
		}
	}

	/**
	 * 点击按钮两秒内防连点
	 */
	private class ClickDelayThread extends Thread {
		@Override
		public void run() {
			try {
				// Re-enables taps from this background thread 2000 ms after the accepted tap.
				Thread.sleep(2000);
				clickEnabled = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
