/*
 * Shows the detail screen of one equity deal, whose id arrives as an intent extra. Each load posts
 * the equity_deal_detail request, adding the local user's credentials when one is logged in. On
 * success it fills the title bar, the follow label and up to four fragments from the response. The
 * title bar's refresh button rebuilds the fragments. The collect button sends an unfollow request,
 * or opens the login screen when no user is logged in. Unfollowing and a successful login both
 * reload the detail with a flag that changes only the follow label.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.FloatingScrollView;
import com.ralnolor.zc.customview.NewFloatingAction;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.fragment.DealDetailCommentFragment;
import com.ralnolor.zc.fragment.DealDetailDynamicFragment;
import com.ralnolor.zc.fragment.EquityDetailCenterFragment;
import com.ralnolor.zc.fragment.EquityDetailUpFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.model.act.EquityDealActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

/**
 * 股权项目详情
 * 
 */
public class EquityDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the deal id string. readIntentExtras reads it once, and every request
	 * sends it as "id".
	 */
	public static final String EXTRA_ID = "extra_id";
	/**
	 * Request code for LoginActivity. onActivityResult matches it to reload the follow state after
	 * a login.
	 */
	public static final int REQUEST_LOGIN = 1;

	@ViewInject(R.id.act_equity_detail_fsv_scroll)
	private FloatingScrollView scrollView;
	// 上部分
	@ViewInject(R.id.act_equity_detail_fl_up)
	private FrameLayout upFrame;
	// 中间部分
	@ViewInject(R.id.act_equity_detail_fl_center)
	private FrameLayout centerFrame;
	// 股权项目的动态
	@ViewInject(R.id.act_equity_detail_fl_dynamic)
	private FrameLayout dynamicFrame;
	// 下部分 评论
	@ViewInject(R.id.act_equity_detail_fl_down)
	private FrameLayout downFrame;

	@ViewInject(R.id.act_equity_detail_sd_title)
	private SDSimpleTitleView titleView;
	@ViewInject(R.id.collect_and_share)
	private LinearLayout collectAndShareLayout;
	@ViewInject(R.id.collect)
	private LinearLayout collectLayout;
	@ViewInject(R.id.tv_collect)
	private TextView collectText;
	@ViewInject(R.id.share)
	private LinearLayout shareLayout;

	/**
	 * Holds the latest successful detail response. The fragments and the follow label are built
	 * from it.
	 */
	private EquityDealActModel dealModel;
	// 动态、评论两个Fragment读详情接口的同一应答
	private DealDetailActModel detailModel;
	private EquityDetailUpFragment upFragment;
	private EquityDetailCenterFragment centerFragment;
	private DealDetailDynamicFragment dynamicFragment;
	private DealDetailCommentFragment commentFragment;
	private NewFloatingAction floatingAction;

	private String dealId;
	private String dealName;
	/**
	 * These are refreshed from every successful detail response. shareDeal reads them.
	 */
	private String shareUrl;
	private String wxShareUrl;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_equity_detail);
		ViewUtils.inject(this);
		init();

	}

	/**
	 * 初始化
	 */
	private void init() {
		// The id must be read before loadDealDetail puts it in the request. initTitleBar builds
		// floatingAction, which updateFocusButton requires to be non-null before it changes the
		// label.
		readIntentExtras();
		initTitleBar();
		setClickListeners();
		loadDealDetail(false, false);
	}

	/**
	 * 注册按钮的监听
	 */
	private void setClickListeners() {
		collectLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
	}

	/**
	 * 读取传过来的Id
	 */
	private void readIntentExtras() {
		// Without the extra, dealId stays null.
		if (getIntent().hasExtra(EXTRA_ID)) {
			dealId = getIntent().getStringExtra(EXTRA_ID);
		}
	}

	/**
	 * 初始化title
	 */
	private void initTitleBar() {
		titleView.setTitle("股权项目详情");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				EquityDetailActivity.this.finish();
			}
		});
		titleView.setLeftButton(getResources().getString(
				R.string.backtrack), R.drawable.ic_header_left, null);
		titleView.setRightButton("刷新", null, null);
		titleView.setRightLinearLayout(new SDSimpleTitleView.OnRightButtonClickListener() {
			@Override
			public void onRightBtnClick(View v) {
				// The refresh button passes isRefresh, so the fragments are rebuilt with
				// replaceFragmentNormal rather than added again. This path does not update the
				// follow label.
				loadDealDetail(false, true);
			}
		});
		// Built from the scroll view, the title bar and the collect/share bar. updateFocusButton
		// checks that it exists, and onDestroy releases it.
		floatingAction = NewFloatingAction.from(this).listenTo(scrollView)
				.titleBar(titleView).csView(collectAndShareLayout).build();
	}

	/**
	 * 取消关注接口
	 */
	private void cancelFocus(String id) {
		RequestModel model = new RequestModel();
		// Credentials are sent only for a logged-in user. toggleFocus calls this method only in
		// that case.
		if (App.getInstance().getLocalUser() != null) {
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		}
		model.put("act", "uc_account_delfocus");
		model.put("id", id);
		RequestCallBack<String> handle = new RequestCallBack<String>() {
			private Dialog progressDialog;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData) {
				BaseActModel actModel = JSON.parseObject(responseData.result,
						BaseActModel.class);
				// The request counts as successful only when checkActResult does not reject the
				// result and response_code is 1. Any other code is ignored without a message.
				if (!ActResultUtil.checkActResult(actModel)) {
					switch (actModel.getResponse_code()) {
					case 1:
						ToastUtils.showToast(actModel.getInfo());
						// Reloads with isOnlyFocus set, so only the follow label changes and the
						// fragments stay as they are.
						refreshDetail();
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, handle);
	}

	/**
	 * 展示详情
	 */
	private void loadDealDetail(final boolean isOnlyFocus, final boolean isRefresh) {
		// The two flags choose what a successful response updates. (true, any) updates only the
		// label, as after an unfollow or a login. (false, true) replaces the fragments, as from
		// the refresh button. (false, false) sets the label and adds the fragments; init uses this
		// once.
		RequestModel model = new RequestModel();
		model.put("act", "equity_deal_detail");
		if (App.getInstance().getLocalUser() != null) {
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		}
		model.put("id", dealId);
		RequestCallBack<String> handle = new RequestCallBack<String>() {
			private Dialog progressDialog = null;

			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseData) {
				// The same JSON is parsed twice: into EquityDealActModel for this screen, and into
				// DealDetailActModel for the dynamic and comment fragments.
				dealModel = JSON.parseObject(responseData.result,
						EquityDealActModel.class);
				detailModel = JSON.parseObject(responseData.result, DealDetailActModel.class);
				if (!ActResultUtil.checkActResult(dealModel)) {
					switch (dealModel.getResponse_code()) {
					case 1:
						// The share fields, deal name and image are updated in all three modes,
						// before the branch.
						shareUrl = dealModel.getShare_url();
						wxShareUrl = dealModel.getWx_share_url();
						dealName = dealModel.getDeal_info().getName();
						imageUrl = dealModel.getDeal_info().getImage();
						if (isOnlyFocus) {
							updateFocusButton(dealModel);
						} else if (isRefresh) {
							replaceFragments(dealModel);
						} else {
							updateFocusButton(dealModel);
							showFragments(dealModel);
						}

						break;

					default:
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, handle);
	}

	/**
	 * 刷新详情
	 */
	private void refreshDetail() {
		loadDealDetail(true, false);
	}

	/**
	 * 更新关注按钮的状态
	 */
	private void updateFocusButton(EquityDealActModel equityDealModel) {
		// is_focus 0 shows the follow text and 1 shows the unfollow text. Any other value, or a
		// null floatingAction, leaves the label unchanged.
		if (equityDealModel.getIs_focus() == 0 && floatingAction != null) {
			collectText.setText("关注");
		} else if (equityDealModel.getIs_focus() == 1 && floatingAction != null) {
			collectText.setText("取消关注");
		}
	}

	/**
	 * 添加详情页的Fragment
	 */
	private void showFragments(EquityDealActModel model) {
		// 上部分 基本信息
		upFragment = new EquityDetailUpFragment();
		upFragment.setEquityDealInfoActModel(dealModel);
		addFragment(upFragment, R.id.act_equity_detail_fl_up);
		// Only access equal to 1 adds the center, dynamic and comment sections. Otherwise only the
		// basic-info fragment appears and those three frames stay empty.
		if (model.getAccess() == 1) {
			// 中部分
			centerFragment = new EquityDetailCenterFragment();
			centerFragment.setEquityDealActModel(model);
			addFragment(centerFragment, R.id.act_equity_detail_fl_center);

			// 股权详情动态
			dynamicFragment = new DealDetailDynamicFragment();
			addFragment(dynamicFragment, R.id.act_equity_detail_fl_dynamic);
			// The deal id and the shared detail model are set on the same instance, right after
			// addFragment is called with it.
			dynamicFragment.setmId(dealId);
			dynamicFragment.setModel(detailModel);
			// 底部分 评论
			commentFragment = new DealDetailCommentFragment();
			addFragment(commentFragment, R.id.act_equity_detail_fl_down);
			commentFragment.setmId(dealId);
			commentFragment.setModel(detailModel);
		}

	}

	/**
	 * 替换Fragment更新
	 */
	private void replaceFragments(EquityDealActModel model) {
		// 上部分 基本信息
		upFragment = new EquityDetailUpFragment();
		upFragment.setEquityDealInfoActModel(dealModel);
		replaceFragmentNormal(upFragment, R.id.act_equity_detail_fl_up);
		// 中部分
		if (dealModel.getAccess() == 1) {
			// Reached only when access is 1. Otherwise this refresh leaves the center, dynamic and
			// comment frames holding whatever they already showed.
			centerFragment = new EquityDetailCenterFragment();
			centerFragment.setEquityDealActModel(model);
			replaceFragmentNormal(centerFragment, R.id.act_equity_detail_fl_center);
			// 股权动态
			dynamicFragment = new DealDetailDynamicFragment();
			replaceFragmentNormal(dynamicFragment, R.id.act_equity_detail_fl_dynamic);
			dynamicFragment.setmId(dealId);
			dynamicFragment.setModel(detailModel);
			// 底部分
			commentFragment = new DealDetailCommentFragment();
			replaceFragmentNormal(commentFragment, R.id.act_equity_detail_fl_down);
			commentFragment.setmId(dealId);
			commentFragment.setModel(detailModel);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A login that returns RESULT_FIRST_USER triggers a label-only reload. That request now
		// carries the new user's credentials, so the follow state belongs to that user.
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_FIRST_USER) {
			loadDealDetail(true, false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击分享时调用
	 */
	private void shareDeal() {
		String title_msg = dealName;
		String image_url = imageUrl;
		String toUrl = shareUrl;

	}

	/**
	 * 收藏项目
	 */
	private void toggleFocus() {
		// A logged-in user triggers the unfollow request for this deal. Otherwise a toast asks the
		// user to log in, and LoginActivity is started under REQUEST_LOGIN.
		if (App.getInstance().getLocalUser() != null) {
			cancelFocus(dealId);
		} else {
			ToastUtils.showToast("亲!先登录哦!");
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (floatingAction != null) {
			// Releases the helper built in initTitleBar.
			floatingAction.onDestroy();
		}
		
	}

	@Override
	public void onEventMainThread(EventMessage event) {
		super.onEventMainThread(event);
		String tag = event.getTag();
		// Any event tagged event_tuandetail_id closes this screen.
		if ("event_tuandetail_id".equals(tag)) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The collect button goes through toggleFocus, and the share button calls shareDeal.
		case R.id.collect:
			toggleFocus();
			break;
		case R.id.share:
			shareDeal();
			break;

		default:
			break;
		}

	}
}
