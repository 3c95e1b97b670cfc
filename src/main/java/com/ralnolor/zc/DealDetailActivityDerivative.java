/*
 * Shows the detail page for a derivative product. onCreate reads "extra_id", wires the toolbar
 * buttons and posts a "deal_detail" request. A successful reply builds the content and support
 * fragments, loads the content into the sliding menu and caches SEO and share text for the share
 * board. The follow button posts "uc_account_delfocus" and then reload(true, false), which
 * replaces only the content fragment and redraws the follow icon. The support button opens
 * DerivativeSupportActivity, with a one-second lockout that ClickDelayThread clears through
 * isFinished.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.YsnowScrollViewPageOne;
import com.ralnolor.zc.customview.YsnowSlidingMenu;
import com.ralnolor.zc.customview.YsnowWebView;
import com.ralnolor.zc.fragment.DealDerivativeSupportFragment;
import com.ralnolor.zc.fragment.DerivativeContentFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.umeng.socialize.media.UMImage;

/**
 * 项目详情页（衍生产品）
 */
public class DealDetailActivityDerivative extends BaseShareActivity {
	private final static String CLASS_TAG = DealDetailActivityDerivative.class
			.getSimpleName();
	@ViewInject(R.id.YsnowSlidingMenu)
	private YsnowSlidingMenu YsnowSlidingMenu;
	@ViewInject(R.id.YsnowScrollViewPageOne)
	private YsnowScrollViewPageOne YsnowScrollViewPageOne;
	@ViewInject(R.id.ysnowswebview)
	private YsnowWebView ysnowswebview;
	private String dealId;
	private DealDetailActModel actModel;
	private DerivativeContentFragment mDerivativeContentFragment;
	private DealDerivativeSupportFragment mDealDerivativeSupportFragment; // 衍生产品的Fragment帮支持
	private Deal_listModel mDeal_listModel;
	private String shareUrl;
	private String seoTitle;
	private String seoKeyword;
	private String seoDescription;
	/**
	 * Set by cancelFocus; reload's onFinish also dismisses it, so the progress dialog can close
	 * after the follow reply or after the later refresh.
	 */
	private Dialog dialog;
	/**
	 * True means the support button accepts a tap; a tap clears it and ClickDelayThread sets it
	 * back after 1000 ms.
	 */
	private boolean isFinished = true;// 帮支持点击时间的限制
	@ViewInject(R.id.act_dericative_rl_back)
	private ImageButton act_dericative_rl_back;
	@ViewInject(R.id.act_dericative_rl_custom_srevice)
	private ImageButton act_dericative_rl_custom_srevice;
	@ViewInject(R.id.act_dericative_rl_share)
	private ImageButton act_dericative_rl_share;
	@ViewInject(R.id.act_dericative_rl_foucs)
	private ImageButton act_dericative_rl_foucs;
	@ViewInject(R.id.act_dericative_rl_support)
	private Button act_dericative_rl_support;
	@ViewInject(R.id.top_btn)
	private Button top_btn;// 回到顶部按钮
	/**
	 * deal_list marked with cate_id "2", passed to DerivativeSupportActivity; null until the first
	 * successful reply.
	 */
	private Deal_listModel support_dealModel;// 帮支持时用到的dealModel

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_derivative);
		ViewUtils.inject(this);
		// onRefresh reads the id before posting the request, so the request carries the intent's
		// id.
		onRefresh();
	}

	/**
	 * 页面数据刷新
	 */
	private void onRefresh() {
		initData();
		action();// 点击事件
		requestData();
	}

	private void initData() {
		dealId = getIntent().getStringExtra("extra_id");
	}

	// 事件监听
	private void action() {
		// 回到顶部监听
		top_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets all three scrolling views so the page returns fully to its top.
				YsnowSlidingMenu.smoothScrollTo(0, 0);
				YsnowScrollViewPageOne.smoothScrollTo(0, 0);
				ysnowswebview.scrollTo(0, 0);
			}
		});
		// 返回监听
		act_dericative_rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 客服监听
		act_dericative_rl_custom_srevice
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A logged-out user goes to the app's LoginActivity; a logged-in user
						// opens com.easemob.ui.LoginActivity.
						if (!App.getInstance().isLogin()) {
							Intent intent = new Intent(
									DealDetailActivityDerivative.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(
									DealDetailActivityDerivative.this,
									com.easemob.ui.LoginActivity.class);
							startActivity(intent);
						}
					}
				});
		// 分享监听
		act_dericative_rl_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDeal();
			}
		});
		// 关注监听
		act_dericative_rl_foucs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (App.getInstance().getLocalUser() != null) {
					String dealId = DealDetailActivityDerivative.this.dealId;
					cancelFocus(dealId);
				} else {
					Intent intent = new Intent(
							DealDetailActivityDerivative.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		act_dericative_rl_support
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!App.getInstance().isLogin()) {
							Intent intent = new Intent(
									DealDetailActivityDerivative.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							// Taps inside the one-second window after a launch are ignored.
							if (isFinished) {
								Intent intent = new Intent(
										DealDetailActivityDerivative.this,
										DerivativeSupportActivity.class);
								intent.putExtra("id", dealId);
								// actModel and support_dealModel are still null if the tap comes
								// before requestData succeeds.
								intent.putExtra("actModel", actModel);
								intent.putExtra("model", support_dealModel);
								startActivity(intent);
								isFinished = false;// 一秒后才能再次点击
								new ClickDelayThread().start();
							}
						}
					}
				});

	}

	/**
	 * 请求项目详情数据
	 */
	private void requestData() {
		// Unlike reload, this request is posted even when dealId is empty.
		RequestModel model = new RequestModel();

		if (App.getInstance().getLocalUser() != null) {
			model.putUser();
		}
		model.putAct("deal_detail");
		model.put("id", dealId);
		RequestCallBack c = new RequestCallBack<String>() {

			private Dialog dialog;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> object) {
				actModel = JSON.parseObject(
						object.result, DealDetailActModel.class);
				if (!ActResultUtil.checkActResult(actModel)) {
					mDerivativeContentFragment = new DerivativeContentFragment();
					mDerivativeContentFragment.setmDeal_listModel(actModel
							.getDeal_list());
					mDerivativeContentFragment
							.setmDealDetailActModel(actModel);
					addFragment(mDerivativeContentFragment,
							R.id.derivative_content_fr);

					mDealDerivativeSupportFragment = new DealDerivativeSupportFragment();
					support_dealModel = actModel.getDeal_list();
					// The content fragment holds this same deal_list object, so it also sees
					// cate_id "2".
					support_dealModel.setCate_id("2");
					mDealDerivativeSupportFragment
							.setmDeal_listModel(support_dealModel);
					mDealDerivativeSupportFragment.setmDealId(dealId);
					addFragment(mDealDerivativeSupportFragment,
							R.id.derivative_support_fr);

					// The sliding menu loads the deal's content field.
					YsnowSlidingMenu.setUrl(actModel.getDeal_list()
							.getContent());
					seoTitle = actModel.getDeal_list().getSeo_title();
					seoKeyword = actModel.getDeal_list().getSeo_keyword();
					shareUrl = actModel.getShare_url();
					seoDescription = actModel.getDeal_list()
							.getSeo_description();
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

	// 分享到各个界面
	private void shareDeal() {
		// The share image is built from seoKeyword, and the title, description and link come from
		// the cached SEO and share fields.
		UMImage imageContent = new UMImage(this, seoKeyword);
		openShareBoard(seoTitle, seoDescription, shareUrl, imageContent,
				shareListener);
	}

	// 取消关注或者关注
	private void cancelFocus(final String dealId) {
		// The dialog is shown at once and kept in the field so either callback can dismiss it.
		dialog = DialogUtil.showProgressDialog("");
		RequestModel model = new RequestModel();
		// Credentials are added unconditionally; the only caller checks for a local user first.
		model.putUser();
		model.put("act", "uc_account_delfocus");
		model.put("id", dealId);
		RequestCallBack c = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> object) {
				BaseActModel actModel = JSON.parseObject(
						object.result, BaseActModel.class);
				if (!ActResultUtil.checkActResult(actModel)) {
					switch (actModel.getResponse_code()) {
					case 1:
						ToastUtils.showToast(actModel.getInfo());
						// The icon follows the reply text: "关注成功" gives zbxqdt_icon1, any other
						// text zbxqdt_icon3; refreshDetail then sets it again from is_focus.
						if (actModel.getInfo().equals("关注成功")) {
							act_dericative_rl_foucs.setBackgroundResource(R.drawable.zbxqdt_icon1);
						} else {
							act_dericative_rl_foucs.setBackgroundResource(R.drawable.zbxqdt_icon3);
						}
						refreshDetail();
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

	// 刷新页面
	private void refreshDetail() {
		reload(true, false);
	}

	/**
	 * Replaces only the content fragment; the support fragment and the cached SEO and share fields
	 * stay from the first load.
	 */
	private void reload(boolean updateUI, boolean refreshFragment) {
		if (hasDealId()) {
			RequestModel model = new RequestModel();
			if (App.getInstance().getLocalUser() != null) {
				model.putUser();
			}
			model.putAct("deal_detail");
			model.put("id", dealId);
			RequestCallBack c = new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> object) {
					String result = object.result;
					DealDetailActModel actModel = JSON
							.parseObject(result, DealDetailActModel.class);

					if (!ActResultUtil.checkActResult(actModel)) {
						DerivativeContentFragment derivativeContentFragment = new DerivativeContentFragment();
						derivativeContentFragment.setmDeal_listModel(actModel
								.getDeal_list());
						derivativeContentFragment
								.setmDealDetailActModel(actModel);
						replaceFragmentNormal(derivativeContentFragment,
								R.id.derivative_content_fr);
						// 更新关注按钮
						updateFocusIcon(actModel.getIs_focus());
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Dismisses the dialog field left by cancelFocus, since this callback shows
					// none of its own.
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			};
			ApiServer.getInstance().post(model, c);
		}
	}

	/**
	 * 更新关注按钮
	 * 
	 * @param is_focus
	 *            获取的[0,1]关注状态值
	 */
	public void updateFocusIcon(int is_focus) {
		// 1 gives zbxqdt_icon1; 0 or any other value gives zbxqdt_icon3.
		if (is_focus == 1) {
			act_dericative_rl_foucs.setBackgroundResource(R.drawable.zbxqdt_icon1);
		} else {
			act_dericative_rl_foucs.setBackgroundResource(R.drawable.zbxqdt_icon3);
		}
	}

	private boolean hasDealId() {
		return !TextUtils.isEmpty(dealId);
	}

	private class ClickDelayThread extends Thread {

		@Override
		public void run() {
			try {
				// If the sleep is interrupted, isFinished stays false and the support button keeps
				// ignoring taps.
				Thread.sleep(1000);
				isFinished = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
