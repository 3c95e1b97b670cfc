/*
 * Shows the user's membership nameplate from a LevelActModel passed as a serializable extra under
 * LEVEL_MODEL_KEY. The level string fills the "V" labels and picks one of three background images
 * by range.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.model.act.LevelActModel;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 
 * @Description 身份铭牌
 * 
 */
public class IdentityNameplateActivity extends BaseActivity {

	@ViewInject(R.id.act_identity_nameplate_title)
	private SDSpecialTitleView titleBar;

	@ViewInject(R.id.identity_nameplate_level_tv)
	private TextView levelText;

	@ViewInject(R.id.identity_nameplate_name_tv)
	private TextView nameText;

	@ViewInject(R.id.for_the_crowd_desc_tv)
	private TextView descText;

	@ViewInject(R.id.identity_nameplate_info_rl)
	private RelativeLayout infoLayout;

	private LevelActModel levelModel;

	/**
	 * Callers put the LevelActModel under this key, and loadLevelModel reads it back.
	 */
	public static final String LEVEL_MODEL_KEY = "level_model";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_identity_nameplate);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		// The model must be loaded before bindLevel, which sets only the title when the model is
		// null.
		loadLevelModel();
		bindLevel();
	}

	/***
	 * 获取身份铭牌跳转数据
	 */
	private void loadLevelModel() {
		Intent intent = getIntent();
		if (intent != null) {
			levelModel = (LevelActModel) intent
					.getSerializableExtra(LEVEL_MODEL_KEY);
		}
	}

	/**
	 * 绑定会员等级
	 */
	private void bindLevel() {
		initTitle();
		if (levelModel != null) {

			String level = levelModel.getLevel();

			// Labels are "V" plus the level, so level "5" gives "V5" here and "V5会员" below.
			ViewHelper.setTextOrDefault(levelText, "V" + level, "");

			ViewHelper.setTextOrDefault(nameText, levelModel.getUser_name(), "");

			ViewHelper.setTextOrDefault(descText,
					"V" + levelModel.getLevel() + "会员", "");

			// The level must be a decimal integer string for Integer.valueOf.
			int intLevel = Integer.valueOf(level);

			// 0 to 3 use the v1_v3 image, and 4 to 6 the v4_v6 image. Anything else, including
			// negatives and 7 or more, gets the v7_v10 image; for example, 5 picks v4_v6.
			if (intLevel >= 0 && intLevel < 4) {

				infoLayout
						.setBackgroundResource(R.drawable.shenfenmingpai_v1_v3);
			} else if (intLevel >= 4 && intLevel < 7) {
				infoLayout
						.setBackgroundResource(R.drawable.shenfenmingpai_v4_v6);
			} else {
				infoLayout
						.setBackgroundResource(R.drawable.shenfenmingpai_v7_v10);
			}

		}

	}

	private void initTitle() {
		titleBar.setTitle(getResources().getString(R.string.identity_nameplate));
		// 返回
		titleBar
				.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

					@Override
					public void onLeftBtnClick(View v) {
						IdentityNameplateActivity.this.finish();
					}
				});
		titleBar.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);
	}
}
