/*
 * Hosts a two-tab screen that swaps fragments in act_user_level_score_content: UserScoreFragment
 * for the score tab and UserLevelFragmentTwo for the level tab. Each tab tap makes its own text
 * white and the other translucent white, and shows only its own indicator icon. It then calls
 * switchFragment with the fragment currently shown and stores the returned fragment in
 * currentFragment, so the next switch knows what it is replacing. On start the score fragment is
 * shown.
 */
package com.ralnolor.zc;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.fragment.UserLevelFragmentTwo;
import com.ralnolor.zc.fragment.UserScoreFragment;

/**
 * 用户积分和等级界面
 */
public class UserLevelAndScoreActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.query_box_rl)
	private RelativeLayout queryBoxLayout;
	@ViewInject(R.id.box_office_estimate_rl)
	private RelativeLayout boxOfficeLayout;
	@ViewInject(R.id.query_box_tv)
	private TextView queryBoxText;
	@ViewInject(R.id.box_office_estimate_tv)
	private TextView boxOfficeText;
	@ViewInject(R.id.query_box_iv)
	private ImageView queryBoxIcon;
	@ViewInject(R.id.box_office_estimate_iv)
	private ImageView boxOfficeIcon;
	/**
	 * Null until showDefaultFragment runs; it always holds the fragment most recently returned by
	 * switchFragment.
	 */
	private Fragment currentFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mIsNeedSlideFinishLayout = false;
		setContentView(R.layout.act_user_level_score);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		initTabClicks();
		showDefaultFragment();
	}

	private void initTabClicks() {
		queryBoxLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				queryBoxText
						.setTextColor(
								getResources().getColor(R.color.white));
				boxOfficeText.setTextColor(Color.parseColor("#90ffffff"));
				queryBoxIcon.setVisibility(View.VISIBLE);
				boxOfficeIcon.setVisibility(View.INVISIBLE);
				// The result must be stored back, or the next tap would pass a stale fragment to
				// switchFragment.
				currentFragment = switchFragment(
						R.id.act_user_level_score_content, currentFragment,
						UserScoreFragment.class, null);
			}
		});
		boxOfficeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryBoxText.setTextColor(Color.parseColor("#90ffffff"));
				boxOfficeText
						.setTextColor(
								getResources().getColor(R.color.white));
				queryBoxIcon.setVisibility(View.INVISIBLE);
				boxOfficeIcon.setVisibility(View.VISIBLE);
				currentFragment = switchFragment(
						R.id.act_user_level_score_content, currentFragment,
						UserLevelFragmentTwo.class, null);
			}
		});
	}

	/**
	 * Opens on the score tab, the same fragment that queryBoxLayout selects.
	 */
	private void showDefaultFragment() {
		currentFragment = switchFragment(R.id.act_user_level_score_content,
				currentFragment, UserScoreFragment.class, null);
	}

	@Override
	public void onClick(View v) {

	}
}
