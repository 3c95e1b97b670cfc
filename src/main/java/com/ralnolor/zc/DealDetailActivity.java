/*
 * Shows the detail page for one project whose id arrives as an intent extra. onCreate reads the
 * id, publishes it to DealState, wires the floating title and collect bar and the click listeners,
 * then posts a "deal_detail" request through ApiServer. A successful reply fills seven fragment
 * containers and the follow controls, and caches share and SEO text. Tapping collect posts
 * "uc_account_delfocus" for a logged-in user or opens login for result; a success code or a
 * matching login result calls reload(true, false), which refreshes follow state and cached text
 * without touching fragments. An "event_tuandetail_id" event closes the page.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.FloatingScrollView;
import com.ralnolor.zc.customview.NewFloatingAction;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.fragment.DealDetailCommentFragment;
import com.ralnolor.zc.fragment.DealDetailDoubtsFragment;
import com.ralnolor.zc.fragment.DealDetailDynamicFragment;
import com.ralnolor.zc.fragment.DealDetailSecondFragment;
import com.ralnolor.zc.fragment.DealDetailSupportFragment;
import com.ralnolor.zc.fragment.DealDetailTopFragment;
import com.ralnolor.zc.fragment.DealDetailVideoFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.FragmentUtils;
import com.ralnolor.zc.util.ToastUtils;

/**
 * 项目详情页
 */
public class DealDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key for the project id; initData reads it, and reload sends no request when the
	 * value is null or empty.
	 */
	public static final String EXTRA_ID = "extra_id";
	private String dealId;
	private NewFloatingAction mFloatingAction;
	private DealDetailTopFragment mDealDetailTopFragment; // 项目详细介绍的
	// fragment
	private DealDetailSupportFragment mDealDetailSupportFragment; // 项目详细支持的
	// fragment
	private DealDetailDynamicFragment mDealDetailDynamicFragment;
	private DealDetailDoubtsFragment mDealDetailDoubtsFragment;
	private DealDetailVideoFragment mDealDetailVideoFragment;
	private DealDetailSecondFragment mDealDetailSecondFragment;
	private DealDetailCommentFragment mDealDetailCommentFragment;
	/**
	 * Serves both as the request code passed to LoginActivity and as the result code
	 * onActivityResult expects back, so a reload happens only when both equal 1.
	 */
	public final static int REQUEST_LOGIN = 1;
	private static boolean loaded = false;
	/**
	 * Filled from each successful deal_detail reply.
	 */
	private String shareUrl;
	private String wxShareUrl;
	private String dealName;
	private String dealImage;
	private String dealBrief;
	private String seoTitle;
	private String seoDescription;
	@ViewInject(R.id.act_dealdetail_sd_title)
	private SDSimpleTitleView sd_title;
	@ViewInject(R.id.act_dealdetail_fsv_scroll)
	private FloatingScrollView fsv_scroll;
	@ViewInject(R.id.collect_and_share)
	private LinearLayout collect_layout;
	@ViewInject(R.id.collect)
	private LinearLayout collect;
	@ViewInject(R.id.tv_collect)
	private TextView myCollecttextView;
	@ViewInject(R.id.image_collect)
	private ImageView myCollectImageView;
	@ViewInject(R.id.share)
	private LinearLayout share;
	private Deal_listModel mDeal_listModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_deal_detail);
		// Injection must come before initFloatingAction and initAction, which read the @ViewInject
		// fields and would otherwise see null views.
		ViewUtils.inject(this);
		loaded = true;
		initData();
		// Runs after initData so DealState receives the id from the intent rather than null.
		shareDealId();
		// Must precede reload, because the success callback calls
		// mFloatingAction.setDeal_listModel.
		initFloatingAction();
		initAction();
		// With false, false the first successful reply adds fragments through showFragments
		// instead of replacing them.
		reload(false, false);
	}

	private void shareDealId() {
		// A static field, so each newly created DealDetailActivity overwrites the id published by
		// the previous one.
		DealState.dealId = this.dealId;
	}

	/**
	 * 点击事件
	 */
	private void initAction() {
		collect.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	private void initData() {
		dealId = getIntent().getStringExtra(EXTRA_ID);
	}

	/**
	 * Links the scroll view to the title bar and the collect/share layout; onDestroy releases it.
	 */
	private void initFloatingAction() {
		mFloatingAction = NewFloatingAction.from(this)
				.listenTo(fsv_scroll).titleBar(sd_title).csView(collect_layout)
				.build();

	}

	/**
	 * Sends act "uc_account_delfocus" with the project id; the "email" parameter carries the local
	 * user's mobile number. On response code 1 it shows the server's info text and re-requests the
	 * detail so the follow label matches the new state.
	 */
	private void cancelFocus(final String dealId) {
		RequestModel model = new RequestModel();
		if (App.getInstance().getLocalUser() != null) {
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		}
		model.put("act", "uc_account_delfocus");
		model.put("id", dealId);
		RequestCallBack c = new RequestCallBack<String>() {

			// Each callback instance owns its dialog: created in onStart and dismissed in
			// onFinish; the null check covers a finish without a start.
			private Dialog dialog = null;

			@Override
			public void onStart() {
				dialog =  DialogUtil.showProgressDialog("");
			}

			public ResponseInfo<String> passThrough(ResponseInfo<String> t) {
				return t;
			}

			@Override
			public Object onSuccessBackground(ResponseInfo<String> t) {
				// Hands the ResponseInfo on unchanged, so onSuccess parses the raw result string.
				return passThrough(t);
			}

			@Override
			public void onSuccess(ResponseInfo<String> object) {
				BaseActModel actModel = JSON.parseObject(
						object.result, BaseActModel.class);
				// A false result from checkActResult means the reply passed the check; only
				// response_code 1 then acts, and any other code is ignored.
				if (!ActResultUtil.checkActResult(actModel)) {
					switch (actModel.getResponse_code()) {
					case 1:
						ToastUtils.showToast(actModel.getInfo());
						reloadDetail();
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
		ApiServer.getInstance().post(model, c);

	}

	/**
	 * @param updateUI
	 *            为true时只刷新关注状态
	 * @param refreshFragment
	 *            没有必要进行重建的时候，直接传false即可。
	 */
	private void reload(final boolean updateUI, final boolean refreshFragment) {
		// A null or empty id skips the request entirely, so no progress dialog appears.
		if (hasDealId()) {
			RequestModel model = new RequestModel();
			if (App.getInstance().getLocalUser() != null) {
				// putUser adds the user's credentials only when someone is logged in; anonymous
				// requests carry just act and id.
				model.putUser();
			}
			model.putAct("deal_detail");
			model.put("id", dealId);
			RequestCallBack c = new RequestCallBack<String>() {

				private Dialog dialog;

				@Override
				public void onStart() {
					dialog = DialogUtil.showProgressDialog("正在载入中");
				}

				@Override
				public void onSuccess(ResponseInfo<String> object) {
					String result = object.result;
					DealDetailActModel actModel = JSON
							.parseObject(result, DealDetailActModel.class);
					if (!ActResultUtil.checkActResult(actModel)) {
						// Three paths: updateUI true refreshes follow state only; false with
						// refreshFragment true replaces fragments; false, false adds them. Every
						// path then stores the share fields.
						if (updateUI) {
							updateFollowState(actModel);
						} else {
							// On the first load this runs before any fragment exists, so
							// mDealDetailSecondFragment is null and only the collect bar label
							// changes; the new second fragment instead gets actModel directly.
							updateFollowState(actModel);
							if (refreshFragment) {
								replaceFragments(actModel);
							} else {
								showFragments(actModel);
							}
						}
						shareUrl = actModel.getShare_url();
						wxShareUrl = actModel.getWx_share_url();
						dealName = actModel.getDeal_list().getName();
						dealImage = actModel.getDeal_list().getImage();
						dealBrief = actModel.getDeal_list().getBrief();
						seoTitle = actModel.getDeal_list().getSeo_title();
						seoDescription = actModel.getDeal_list()
								.getSeo_description();

						// Keeps the floating bar's model in step with each reload.
						mFloatingAction.setDeal_listModel(actModel
								.getDeal_list());
						Log.e("TAG", actModel.getDeal_list()
								.getCalculator_type() + "/");
					}
				}

				@Override
				public void onFinish() {
					if (dialog != null) {
						dialog.dismiss();
					}
				}

			};
			ApiServer.getInstance().post(model, c);
		}
	}

	/**
	 * Creates a new instance for every container and attaches it with addFragment; reload reaches
	 * it only on the false, false path used by onCreate.
	 */
	public void showFragments(DealDetailActModel actModel) {

		mDealDetailTopFragment = new DealDetailTopFragment();
		mDealDetailTopFragment.setmDeal_listModel(actModel.getDeal_list());
		mDealDetailTopFragment.setmDealDetailActModel(actModel);
		mDealDetailTopFragment.setId(dealId);
		addFragment(mDealDetailTopFragment, R.id.act_dealdetail_fl_up);

		mDealDetailVideoFragment = new DealDetailVideoFragment();
		// 给fragment传递数据
		Bundle bundle = new Bundle();
		bundle.putString("url", actModel.getDeal_list().getSource_vedio());
		bundle.putString("img", actModel.getDeal_list().getCoverImage());
		// The video container is filled by FragmentUtils from the class and a bundle holding "url"
		// and "img".
		Class<?> clazz = DealDetailVideoFragment.class;
		FragmentUtils.replaceFragment(getSupportFragmentManager(),
				R.id.act_dealdetail_video, clazz, bundle);

		mDealDetailSecondFragment = new DealDetailSecondFragment();
		mDealDetailSecondFragment.setmDeal_listModel(actModel.getDeal_list());
		mDealDetailSecondFragment.setmDealDetailActModel(actModel);
		addFragment(mDealDetailSecondFragment, R.id.act_dealdetail_second);
		mDealDetailSupportFragment = new DealDetailSupportFragment();
		mDeal_listModel = actModel.getDeal_list();
		// Marks the shared deal_list object, which other fragments also hold, with cate_id "1";
		// the derivative page sets "2" on the same field.
		mDeal_listModel.setCate_id("1");
		mDealDetailSupportFragment.setmDeal_listModel(mDeal_listModel);
		mDealDetailSupportFragment.setmDealId(dealId);
		addFragment(mDealDetailSupportFragment, R.id.act_dealdetail_fl_center);

		mDealDetailCommentFragment = new DealDetailCommentFragment();
		mDealDetailCommentFragment.setModel(actModel);
		addFragment(mDealDetailCommentFragment, R.id.act_dealdetail_fl_dynamic);
		mDealDetailCommentFragment.setmId(dealId);
		mDealDetailDynamicFragment = new DealDetailDynamicFragment();
		mDealDetailDynamicFragment.setModel(actModel);
		addFragment(mDealDetailDynamicFragment, R.id.act_dealdetail_fl_down);
		mDealDetailDynamicFragment.setmId(dealId);

		mDealDetailDoubtsFragment = new DealDetailDoubtsFragment();
		addFragment(mDealDetailDoubtsFragment, R.id.act_dealdetail_fl_duobts);
		mDealDetailDoubtsFragment.setmId(dealId);
	}

	/**
	 * Same layout as showFragments but uses replaceFragmentNormal, so existing fragments are
	 * swapped out; here the top fragment gets no setId call.
	 */
	private void replaceFragments(DealDetailActModel actModel) {

		mDealDetailTopFragment = new DealDetailTopFragment();
		mDealDetailTopFragment.setmDeal_listModel(actModel.getDeal_list());
		mDealDetailTopFragment.setmDealDetailActModel(actModel);
		replaceFragmentNormal(mDealDetailTopFragment,R.id.act_dealdetail_fl_up);

		mDealDetailVideoFragment = new DealDetailVideoFragment();
		// 给fragment传递数据
		Bundle bundle = new Bundle();
		bundle.putString("url", actModel.getDeal_list().getSource_vedio());
		bundle.putString("img", actModel.getDeal_list().getCoverImage());
		Class<?> clazz = DealDetailVideoFragment.class;
		FragmentUtils.replaceFragment(getSupportFragmentManager(),
				R.id.act_dealdetail_video, clazz, bundle);

		mDealDetailSecondFragment = new DealDetailSecondFragment();
		mDealDetailSecondFragment.setmDeal_listModel(actModel.getDeal_list());
		mDealDetailSecondFragment.setmDealDetailActModel(actModel);
		replaceFragmentNormal(mDealDetailSecondFragment, R.id.act_dealdetail_second);

		mDealDetailSupportFragment = new DealDetailSupportFragment();
		mDeal_listModel = actModel.getDeal_list();
		mDeal_listModel.setCate_id("1");
		mDealDetailSupportFragment.setmDeal_listModel(mDeal_listModel);
		mDealDetailSupportFragment.setmDealId(dealId);
		replaceFragmentNormal(mDealDetailSupportFragment,
				R.id.act_dealdetail_fl_center);

		mDealDetailCommentFragment = new DealDetailCommentFragment();
		mDealDetailCommentFragment.setModel(actModel);
		replaceFragmentNormal(mDealDetailCommentFragment,
				R.id.act_dealdetail_fl_dynamic);
		mDealDetailCommentFragment.setmId(dealId);
		mDealDetailDynamicFragment = new DealDetailDynamicFragment();
		mDealDetailDynamicFragment.setModel(actModel);
		replaceFragmentNormal(mDealDetailDynamicFragment,
				R.id.act_dealdetail_fl_down);
		mDealDetailDynamicFragment.setmId(dealId);

		mDealDetailDoubtsFragment = new DealDetailDoubtsFragment();
		replaceFragmentNormal(mDealDetailDoubtsFragment,
				R.id.act_dealdetail_fl_duobts);
		mDealDetailDoubtsFragment.setmId(dealId);
	}

	// 更新关注数和关注状态
	private void updateFollowState(DealDetailActModel actModel) {
		// The second fragment's follow count and icon update only once that fragment exists and
		// the reply has a deal_list.
		if ((actModel.getDeal_list() != null)
				&& (mDealDetailSecondFragment != null)) {
			mDealDetailSecondFragment.refreshmTvFollowNumber((actModel
					.getDeal_list().getFocus_count()));
			mDealDetailSecondFragment.refreshmTvFollowImage(actModel
					.getIs_focus());
		}
		// is_focus 0 shows "关注", 1 shows "取消关注", and any other value leaves the label unchanged;
		// both branches need mFloatingAction, which onCreate sets.
		if (actModel.getIs_focus() == 0) {// 未收藏
			if (mFloatingAction != null) {
				myCollecttextView.setText("关注");
				myCollectImageView.setBackgroundResource(R.drawable.ic_action_important);
			}
		} else if (actModel.getIs_focus() == 1) {// 已收藏
			if (mFloatingAction != null) {
				myCollecttextView.setText("取消关注");
				myCollectImageView.setBackgroundResource(R.drawable.ic_action_important);
			}
		}
	}

	private void reloadDetail() {
		reload(true, false);
	}

	private boolean hasDealId() {
		return !TextUtils.isEmpty(dealId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// LoginActivity must finish with result code 1 for the follow state to reload here.
		if (requestCode == REQUEST_LOGIN && resultCode == REQUEST_LOGIN) {
			reloadDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mFloatingAction is null if onCreate failed before building it.
		if (mFloatingAction != null) {
			mFloatingAction.onDestroy();
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void shareDeal() {
		String title = dealName;
		String image = dealImage;
		String url = shareUrl;
		String wxUrl = wxShareUrl;
	}

	private void toggleFollow() {
		// A logged-in user posts the follow request; otherwise a toast appears and login opens
		// with REQUEST_LOGIN so its result can trigger a reload.
		if (App.getInstance().getLocalUser() != null) {
			cancelFocus(dealId);
		} else {
			ToastUtils.showToast("亲!先登录哦!");
			startActivityForResult(new Intent(this, LoginActivity.class),
					REQUEST_LOGIN);
		}
	}

	@Override
	public void onEventMainThread(EventMessage message) {
		super.onEventMainThread(message);
		// Any other event tag is left to the base class only.
		if ("event_tuandetail_id".equals(message.getTag())) {
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect:
			//收藏
			toggleFollow();
			break;
		case R.id.share:
			//分享
			shareDeal();
			break;
		}
	}
}
