/*
 * Lists the user's shareable deals in a grid and opens a certificate screen for the tapped one.
 * init sets up the grid, adapter and click listener before loadDeals posts the request, so the
 * adapter exists when the response arrives. The activity owns the deals list and hands the same
 * instance to the adapter. A successful response refills that list and switches between the scroll
 * view and the empty layout. The parsed response is kept in shareActModel because item clicks read
 * the identify name from it.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ShareProjectAdapter;
import com.ralnolor.zc.customview.NoScrollGridview;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deals;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.ShareActivityActModel;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareProjectActivity extends BaseActivity {
	@ViewInject(R.id.act_share_project_sdtitle)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.sv)
	private ScrollView scrollView;
	@ViewInject(R.id.share_no_scroll_gv)
	private NoScrollGridview gridView;
	@ViewInject(R.id.empty_rl)
	private RelativeLayout emptyLayout;

	private ShareProjectAdapter dealsAdapter;
	private ShareActivityActModel shareActModel;
	/**
	 * The list is refilled in place rather than reassigned, so the adapter and the activity always
	 * share one instance.
	 */
	private List<Deals> deals = new ArrayList<Deals>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_project);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		initGrid();
		initItemClick();
		loadDeals();
	}

	private void initGrid() {
		initTitle();
		gridView.setFocusable(false);
		// A transparent selector removes the default highlight drawn on a pressed cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dealsAdapter = new ShareProjectAdapter(deals, this);
		gridView.setAdapter(dealsAdapter);
	}

	private void initItemClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Deals deal = (Deals) parent.getAdapter().getItem(position);
				// The item is read first, but a rapid second tap returns before anything is
				// launched.
				if (ClickUtils.isFastClick()) {
					return;
				}

				// Each extra comes from the tapped deal except the user name, which comes from the
				// last parsed response; the deal color becomes the background type on the
				// certificate screen.
				Intent intent = new Intent(ShareProjectActivity.this,
						ShareProjectCertificateActivity.class);
				intent.putExtra(ShareProjectCertificateActivity.EXTRA_PNAME,
						deal.getDeal_name());
				intent.putExtra(ShareProjectCertificateActivity.EXTRA_USERNAME,
						shareActModel.getIdentify_name());
				/**
				 * bg=1对应普通证书 bg=2对应银证书 bg=3对应金证书
				 * */
				intent.putExtra(ShareProjectCertificateActivity.EXTRA_BG,
						deal.getColor());
				intent.putExtra(
						ShareProjectCertificateActivity.EXTRA_SHARE_TITLE,
						deal.getShare_title());
				intent.putExtra(ShareProjectCertificateActivity.EXTRA_DEAL_ID,
						deal.getDeal_id());
				intent.putExtra(ShareProjectCertificateActivity.EXTRA_LINK,
						deal.getLink());
				startActivity(intent);

			}
		});
	}

	private void initTitle() {
		titleView.setTitle("我的荣誉");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);

	}

	private void loadDeals() {
		RequestModel model = new RequestModel();
		// The request is act "home" with act_2 "deal_share", plus the user fields added by
		// putUser.
		model.putActAndAct_2("home", "deal_share");
		model.putUser();

		ApiServer.getInstance().post(model, new RequestCallBack<String>() {
			private Dialog progressDialog = null;
			@Override
			public void onStart() {
				progressDialog =DialogUtil.showProgressDialog("");
			}
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// An empty body or an unparsable one changes nothing on screen.
				if (!TextUtils.isEmpty(result.result)) {
					shareActModel = JSON.parseObject(result.result,
							ShareActivityActModel.class);

					if (shareActModel != null) {
						// Response code 1 means success; any other code shows the server's
						// response_info as a toast and leaves the current grid untouched.
						if (shareActModel.getResponse_code() == 1) {
							// After the refill, a non-empty list shows the grid and hides the
							// empty layout; an empty result shows the empty layout instead.
							deals.clear();
							deals.addAll(shareActModel.getDeals());
							if (deals != null && deals.size() > 0) {
								dealsAdapter.updateItems(deals);
								scrollView.setVisibility(View.VISIBLE);
								emptyLayout.setVisibility(View.GONE);
							} else {
								scrollView.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
							}
						} else {
							ToastUtils.showToast(shareActModel.getResponse_info());
						}

					}
				}
			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}
}
