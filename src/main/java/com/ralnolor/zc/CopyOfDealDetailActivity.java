/*
 * Deal detail screen. It reads the deal id from the intent, copies it into DealState and posts a
 * deal_detail request, adding user credentials when a local user exists. The page is built from
 * five fragments (top, video, support, comment, dynamic). showDealDetail adds them to their
 * containers; replaceDealDetail swaps fresh ones in. A NewFloatingAction links the scroll view to
 * the title bar and the collect/share bar and is released in onDestroy. Tapping collect sends an
 * unfollow request when a user is stored; otherwise it opens login for a result, and a returned
 * code of 1 reloads the detail with isCheckAuth true.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.FloatingScrollView;
import com.ralnolor.zc.customview.NewFloatingAction;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.fragment.DealDetailCommentFragment;
import com.ralnolor.zc.fragment.DealDetailDynamicFragment;
import com.ralnolor.zc.fragment.DealDetailSecondFragment;
import com.ralnolor.zc.fragment.DealDetailSupportFragment;
import com.ralnolor.zc.fragment.DealDetailTopFragment;
import com.ralnolor.zc.fragment.DealDetailVideoFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ToastUtils;

public class CopyOfDealDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.act_dealdetail_sd_title)
	private SDSimpleTitleView titleView;

	@ViewInject(R.id.act_dealdetail_fsv_scroll)
	private FloatingScrollView scrollView;

	@ViewInject(R.id.collect_and_share)
	private LinearLayout collectAndShareLayout;

	@ViewInject(R.id.collect)
	private LinearLayout collectLayout;

	@ViewInject(R.id.tv_collect)
	private TextView collectText;

	@ViewInject(R.id.image_collect)
	private ImageView collectImage;

	@ViewInject(R.id.share)
	private LinearLayout shareLayout;

	private NewFloatingAction floatingAction;

	private DealDetailTopFragment topFragment;
	private DealDetailVideoFragment videoFragment;
	private DealDetailSupportFragment supportFragment;
	private DealDetailCommentFragment commentFragment;
	private DealDetailDynamicFragment dynamicFragment;
	private DealDetailSecondFragment secondFragment;

	/**
	 * Static, so it is shared by all instances; init sets it to true.
	 */
	private static boolean isPageShown = false;

	public static final int REQUEST_CODE_LOGIN = 1;

	public static final String EXTRA_ID = "extra_id";

	private String dealId;

	String shareTitle;
	String shareContent;
	String shareImageUrl;
	String shareUrl;

	String dealName;
	String dealImage;
	String dealPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_deal_detail);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		isPageShown = true;
		readIntentExtras();
		initFloatingAction();
		// ===============================设置监听器（Start）==========================
		setClickListeners();
		// ===============================设置监听器（End）===========================
		// ===============================数据加载（Start）==========================
		loadDealDetail(false, false);
		// ===============================数据加载（End）===========================
		saveDealId();
	}

	private void saveDealId() {
		// Writes the id into DealState's static field, where other code can read it without a
		// reference to this activity. A later instance overwrites it.
		DealState.dealId = dealId;
	}

	private void setClickListeners() {
		collectLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
	}

	private void readIntentExtras() {
		dealId = getIntent().getStringExtra(EXTRA_ID);
	}

	private void initFloatingAction() {
		floatingAction = NewFloatingAction.from(this).listenTo(scrollView).titleBar(titleView)
				.csView(collectAndShareLayout).build();
	}

	/**
	 * The user's mobile number is sent under "email" and the stored password under "pwd", but only
	 * when a local user exists; the act and id are always sent.
	 */
	private void unfollowDeal(String id) {
		RequestModel params = new RequestModel();
		if (App.getInstance().getLocalUser() != null) {
			params.put("email", App.getInstance().getLocalUser().getMobile());
			params.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		}
		params.put("act", "uc_account_delfocus");
		params.put("id", id);
		UnfollowCallback handler = new UnfollowCallback(this);
		ApiServer.getInstance().post(params, handler);
	}

	private void loadDealDetail(boolean isCheckAuth, boolean isFirstRefresh) {
		// With a null or empty id, no request is posted and no fragments are ever created.
		if (hasDealId()) {

			RequestModel params = new RequestModel();
			if (App.getInstance().getLocalUser() != null) {
				params.putUser();
			}
			params.putAct("deal_detail");
			params.put("id", dealId);
			// The two flags go only to the callback, letting it tell a reload after login
			// (isCheckAuth true) from the first load.
			DealDetailCallback handler = new DealDetailCallback(this, isCheckAuth, isFirstRefresh);
			ApiServer.getInstance().post(params, handler);
		}
	}

	/**
	 * Each fragment gets its own container id. The support, comment and dynamic fragments receive
	 * the deal id; the top fragment receives the whole model and its deal list.
	 */
	private void showDealDetail(DealDetailActModel model) {
		topFragment = new DealDetailTopFragment();
		topFragment.setmDeal_listModel(model.getDeal_list());
		topFragment.setmDealDetailActModel(model);
		addFragment(topFragment, R.id.act_dealdetail_fl_up);
		videoFragment = new DealDetailVideoFragment();
		addFragment(videoFragment, R.id.act_dealdetail_video);
		supportFragment = new DealDetailSupportFragment();
		supportFragment.setmDealId(dealId);
		addFragment(supportFragment, R.id.act_dealdetail_fl_center);

		commentFragment = new DealDetailCommentFragment();
		addFragment(commentFragment, R.id.act_dealdetail_fl_dynamic);
		commentFragment.setmId(dealId);
		dynamicFragment = new DealDetailDynamicFragment();
		addFragment(dynamicFragment, R.id.act_dealdetail_fl_down);
		dynamicFragment.setmId(dealId);
	}

	/**
	 * Same layout as showDealDetail, but it replaces rather than adds and builds new instances, so
	 * no state from earlier fragments is reused.
	 */
	final void replaceDealDetail(DealDetailActModel model) {
		topFragment = new DealDetailTopFragment();
		topFragment.setmDeal_listModel(model.getDeal_list());
		topFragment.setmDealDetailActModel(model);
		replaceFragmentNormal(topFragment, R.id.act_dealdetail_fl_up);
		videoFragment = new DealDetailVideoFragment();
		replaceFragmentNormal(videoFragment, R.id.act_dealdetail_video);
		supportFragment = new DealDetailSupportFragment();
		supportFragment.setmDealId(dealId);
		replaceFragmentNormal(supportFragment, R.id.act_dealdetail_fl_center);

		commentFragment = new DealDetailCommentFragment();
		replaceFragmentNormal(commentFragment, R.id.act_dealdetail_fl_dynamic);
		commentFragment.setmId(dealId);
		dynamicFragment = new DealDetailDynamicFragment();
		replaceFragmentNormal(dynamicFragment, R.id.act_dealdetail_fl_down);
		dynamicFragment.setmId(dealId);

	}

	final void updateFocusState(DealDetailActModel model) {
		if (model.getDeal_list() != null) {
		}
		// Only is_focus values 0 and 1 change the label; any other value, or a null
		// floatingAction, leaves the text and icon as they were. Both states use the same icon.
		if (model.getIs_focus() == 0 && floatingAction != null) {
			collectText.setText("关注");
			collectImage.setBackgroundResource(R.drawable.ic_action_important);

		} else if (model.getIs_focus() == 1 && floatingAction != null) {
			collectText.setText("取消关注");
			collectImage.setBackgroundResource(R.drawable.ic_action_important);
		}
	}

	final void reloadDealDetail() {
		loadDealDetail(true, false);
	}

	private boolean hasDealId() {
		return !TextUtils.isEmpty(dealId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Checks for a literal 1 rather than RESULT_OK (-1), so only a login screen that returns 1
		// triggers the reload.
		if (requestCode == REQUEST_CODE_LOGIN && resultCode == 1) {
			reloadDealDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the floating action created in init.
		if (floatingAction != null) {
			floatingAction.onDestroy();
		}
	}

	private void share() {
		String share_title = shareTitle;
		String share_url = shareUrl;
		String share_content = shareContent;
		String share_imgurl = shareImageUrl;
	}

	@Override
	public void onEventMainThread(EventMessage event) {
		super.onEventMainThread(event);
		// Any screen can close this one by posting an EventMessage tagged event_tuandetail_id.
		if ("event_tuandetail_id".equals(event.getTag())) {
			finish();
		}
	}

	// 收藏
	private void toggleFocus() {
		// Login is judged by a stored local user, the same test unfollowDeal uses for credentials.
		if (App.getInstance().getLocalUser() != null) {
			unfollowDeal(dealId);
		} else {
			ToastUtils.showToast("亲!先登录哦!");
			startActivityForResult(new Intent(CopyOfDealDetailActivity.this, LoginActivity.class),
					REQUEST_CODE_LOGIN);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect:
			toggleFocus();
			break;
		case R.id.share:
			share();
			break;
		}
	}
}
