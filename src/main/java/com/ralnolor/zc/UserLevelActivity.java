/*
 * Shows the signed-in user's level screen: name, level label, level description, points still
 * needed, a background chosen by level band, an animated progress bar and a highlighted label for
 * the current level. requestLevel posts point/get_user_level. A response with code 1 is passed to
 * bindLevel, and the parsed model is kept in levelModel. The nameplate and crown screens receive
 * levelModel as the "level_model" extra, so it stays null until a response has been parsed. Every
 * tap handler ignores taps for which ClickUtils.isFastClick returns true.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.AnimateHorizontalProgressBar;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.LevelActModel;

/**
 * 用户等级
 */
public class UserLevelActivity extends BaseActivity {
	@ViewInject(R.id.shengjixianjinquan_iv)
	private ImageView cashBadgeIv;
	@ViewInject(R.id.mingpai_iv)
	private ImageView nameplateIv;
	@ViewInject(R.id.huangguan_iv)
	private ImageView crownIv;
	@ViewInject(R.id.animateHorizontalProgressBar)
	private AnimateHorizontalProgressBar levelProgress;
	@ViewInject(R.id.experience_value_rl)
	private RelativeLayout experienceLayout;
	@ViewInject(R.id.experience_value_difference_tv)
	private TextView differenceText;
	@ViewInject(R.id.level_tv01)
	private TextView levelText1;
	@ViewInject(R.id.level_tv02)
	private TextView levelText2;
	@ViewInject(R.id.level_tv03)
	private TextView levelText3;
	@ViewInject(R.id.level_tv04)
	private TextView levelText4;
	@ViewInject(R.id.level_tv05)
	private TextView levelText5;
	@ViewInject(R.id.level_tv06)
	private TextView levelText6;
	@ViewInject(R.id.level_tv07)
	private TextView levelText7;
	@ViewInject(R.id.level_tv08)
	private TextView levelText8;
	@ViewInject(R.id.level_tv09)
	private TextView levelText9;
	@ViewInject(R.id.level_tv10)
	private TextView levelText10;
	@ViewInject(R.id.act_user_lever_SDTitle)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.user_level_tv)
	private TextView userLevelText;
	@ViewInject(R.id.user_level_desc_tv)
	private TextView userLevelDescText;
	@ViewInject(R.id.user_name_tv)
	private TextView userNameText;
	@ViewInject(R.id.user_info_rl)
	private RelativeLayout userInfoLayout;
	/**
	 * Set by the last parsed response, even one whose code is not 1, and handed to the nameplate
	 * and crown screens.
	 */
	private LevelActModel levelModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_user_lever_two);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		initTitleAndProgress();
		initClickListeners();
		loadData();
	}

	private void initTitleAndProgress() {
		initTitleBar();
		// The max is 100, so the ratio from the server is shown on a 0–100 scale.
		levelProgress.setMax(100);
	}

	private void initTitleBar() {
		titleView.setTitle("等级");
		titleView
				.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

					@Override
					public void onLeftBtnClick(View v) {
						finish();
					}
				});
		titleView.setLeftButton(null, R.drawable.icon_back, null);
	}

	private void initClickListeners() {
		cashBadgeIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 跳转到升级现金券页面，未登录时先登录
				if (!ClickUtils.isFastClick()) {
					// Only this entry checks login: a guest is sent to LoginActivity instead of
					// UpgradeCashActivity.
					if (App.getInstance().isLogin()) {
						startActivity(new Intent(UserLevelActivity.this,
								UpgradeCashActivity.class));
					} else {
						startActivity(new Intent(UserLevelActivity.this,
								LoginActivity.class));
					}
				}
			}
		});
		nameplateIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 跳转到身份名牌页面
				if (!ClickUtils.isFastClick()) {
					Intent i = new Intent(UserLevelActivity.this,
							IdentityNameplateActivity.class);
					// If tapped before the response arrives, levelModel is still null, and so is
					// the extra.
					i.putExtra("level_model", levelModel);
					startActivity(i);
				}
			}
		});
		crownIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {// 跳转到专属皇冠页面
				if (!ClickUtils.isFastClick()) {
					Intent i = new Intent(UserLevelActivity.this,
							ExclusiveCrownActivity.class);
					i.putExtra("level_model", levelModel);
					startActivity(i);
				}
			}
		});
		experienceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick()) {
					startActivity(new Intent(UserLevelActivity.this,
							CreditDetailsActivity.class));
				}
			}
		});
	}

	private void loadData() {
		requestLevel();
	}

	private void requestLevel() {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("point", "get_user_level");
		model.putUser();
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			private Dialog progressDialog;

			@Override
			public void onStart() {
				this.progressDialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (!TextUtils.isEmpty(response.result)) {
					levelModel = JSON.parseObject(response.result,
							LevelActModel.class);
					if (levelModel != null) {
						// Code 1 fills the screen; any other code only shows the server's
						// response_info as a toast.
						if (levelModel.getResponse_code() == 1) {
							bindLevel(levelModel);
						}else {
							ToastUtils.showToast(levelModel.getResponse_info());
						}
					}
				}
			}

			@Override
			public void onFinish() {
				// The null check covers the case where onStart never assigned the dialog.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	protected void bindLevel(LevelActModel levelModel) {
		if (levelModel != null) {
			String level = levelModel.getLevel();

			// 设置信息
			ViewHelper.setTextOrDefault(userLevelText, "V" + level, "");
			ViewHelper.setTextOrDefault(userNameText,
					levelModel.getUser_name(),
					"");
			ViewHelper.setTextOrDefault(userLevelDescText, levelModel.getName(),
					"");
			
			// Integer.valueOf throws NumberFormatException for a null or non-numeric level. Level
			// 10 or higher shows the top-level message; lower levels fill
			// experience_value_difference with point and limit.
			int tmpLevel = Integer.valueOf(level);
			// 提升等级需要多少经验值，当前还差多少经验值
			if (tmpLevel >= 10) {
				differenceText.setText("您已达到最高等级");
			} else {
				String tmp = String.format(
						getString(R.string.experience_value_difference),
						levelModel.getPoint(), levelModel.getLimit());
				differenceText.setText(tmp);
			}

			// 设置背景图片
			if (tmpLevel >= 0 && tmpLevel < 4) {
				userInfoLayout
						.setBackgroundResource(R.drawable.shenfenmingpai_v1_v3);
			} else if (tmpLevel >= 4 && tmpLevel < 7) {
				userInfoLayout
						.setBackgroundResource(R.drawable.shenfenmingpai_v4_v6);
			} else {
				userInfoLayout
						.setBackgroundResource(R.drawable.shenfenmingpai_v7_v10);
			}
			
			levelProgress.setProgressWithAnim(levelModel.getRatio());
			highlightLevel(level);
		}
	}

	/**
	 * Colors only the label that matches the level and never resets the others. A level outside
	 * 1–10 highlights nothing, and an empty level skips the parse.
	 */
	private void highlightLevel(String level) {
		if (!TextUtils.isEmpty(level)) {
			switch (Integer.valueOf(level)) {
			case 1:
				highlightText(levelText1);
				break;
			case 2:
				highlightText(levelText2);
				break;
			case 3:
				highlightText(levelText3);
				break;
			case 4:
				highlightText(levelText4);
				break;
			case 5:
				highlightText(levelText5);
				break;
			case 6:
				highlightText(levelText6);
				break;
			case 7:
				highlightText(levelText7);
				break;
			case 8:
				highlightText(levelText8);
				break;
			case 9:
				highlightText(levelText9);
				break;
			case 10:
				highlightText(levelText10);
				break;
			default:
				break;
			}
		}
	}

	private void highlightText(TextView levelText) {
		levelText.setTextColor(getResources().getColor(R.color.user_lever));

	}
}
