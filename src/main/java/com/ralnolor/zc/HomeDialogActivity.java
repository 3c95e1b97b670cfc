/*
 * Shows a promo popup whose image comes from a deal passed as a serialized intent extra, and lets
 * the user either dismiss it or open the deal's page. onCreate sets the layout and injects the
 * annotated views, then initData reads the extra, loads the image and wires the two click
 * listeners. Opening the deal goes through a login check: a deal flagged as needing login sends a
 * signed-out user to LoginActivity. Otherwise HomeFanActivities is started with the deal's share
 * data and its URL, with the user's mobile appended when login was required.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.NewHomeDealListModel;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 首页广告弹窗
 *
 */
public class HomeDialogActivity extends BaseActivity {
	@ViewInject(R.id.goto_act_iv)
	private ImageView gotoActIv;
	@ViewInject(R.id.close_iv)
	private ImageView closeIv;
	private NewHomeDealListModel homeDeal;
	private boolean appendMobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_home_dialog);
        // Fills the @ViewInject fields; initData has to run after this because showBanner and
        // bindListeners use those views.
        ViewUtils.inject(this);
        initData();
	}
	private void initData() {
		readIntentExtras();
		showBanner();
		bindListeners();
	}
	private void readIntentExtras() {
		Bundle data = getIntent().getExtras();
        if (data != null) {
            // Stays null when the extra is missing, and showBanner then loads no image.
            homeDeal = (NewHomeDealListModel )data.getSerializable("newHomeDealListModel");
        }
	}
	
	/**
	 * 显示弹窗内容
	 */
	private void showBanner() {
		if(homeDeal != null) {
			ViewHelper.loadImage(gotoActIv, homeDeal.getImg());
		}
	}
	
	private void bindListeners() {
		closeIv.setOnClickListener(new CloseClickListener(this));
		gotoActIv.setOnClickListener(new GotoActClickListener(this));
	}
	
	/**
	 * Touches not consumed by a child view finish the activity; returning true marks them handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	
	
	 // 需要登录时先检查登录状态，已登录则打开活动页
	protected void openDeal() {
		// Only the string "1" counts as requiring login; any other value opens the page directly
		// without the mobile parameter.
		if (homeDeal.getIs_need_login().equals("1")) {
			if (!App.getInstance().isLogin()) {
				Intent intent = new Intent(this, LoginActivity.class);
				// The deal page is not started in this branch.
				startActivity(intent);
			} else {
				appendMobile = true;
				launchFanActivity(homeDeal, appendMobile);
			}
		} else {
			appendMobile = false;
			launchFanActivity(homeDeal, appendMobile);
		}
	}
	
	/**
	 * 打开活动页
	 */
	private void launchFanActivity(NewHomeDealListModel fanDeal, boolean appendMobile) {
		Intent intent = new Intent(this, HomeFanActivities.class);
		if (appendMobile) {
			// The parameter is joined with "&", so it assumes the deal URL already has a query
			// string; e.g. "page?id=5" becomes "page?id=5&mobile=" followed by the user's number.
			intent.putExtra("video", fanDeal.getUrl() + "&mobile=" + App.getInstance().getLocalUser().getMobile());	
		} else {
			intent.putExtra("video", fanDeal.getUrl());
		}
		intent.putExtra("brief", fanDeal.getShare_brief());
		intent.putExtra("share_title", fanDeal.getShare_name());
		intent.putExtra("img", fanDeal.getShare_img());
		intent.putExtra("is_share", fanDeal.getIs_share());
		// The numeric id is passed as a String extra.
		intent.putExtra("deal_id", String.valueOf(fanDeal.getId()));
		intent.putExtra("is_support", fanDeal.getIs_support());
		intent.putExtra("share_url", fanDeal.getShare_url());
		startActivity(intent);
	}
}
