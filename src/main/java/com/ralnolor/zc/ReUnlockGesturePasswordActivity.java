/*
 * First step of changing the gesture password: the user must redraw the current pattern. A match
 * checked through the app's LockPatternUtils opens CreateGesturePasswordActivity and closes this
 * screen; a miss shows an error tip, marks the pattern wrong and clears it after two seconds
 * unless a new stroke begins.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.LockPatternView;
import com.ralnolor.zc.customview.SDSpecialTitleView;

import java.util.List;

/**
 * 修改手势密码：先绘制原手势密码，正确后去设置新的
 */
public class ReUnlockGesturePasswordActivity extends BaseActivity {

	@ViewInject(R.id.act_gesture_password_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.act_gesture_password_tip)
	private TextView tipText;
	@ViewInject(R.id.act_gesture_password_lockview)
	private LockPatternView patternView;

	/**
	 * Posted on patternView after a wrong pattern and removed whenever a new pattern starts or the
	 * view clears, so a fresh attempt is not wiped mid-stroke.
	 */
	private Runnable clearPatternTask = new Runnable() {
		@Override
		public void run() {
			patternView.clearPattern();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set right after super.onCreate and before the layout is set.
		mIsNeedSlideFinishLayout = false;
		setContentView(R.layout.act_gesture_password_draw);
		ViewUtils.inject(this);
		titleView.setTitle("修改手势密码");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
		tipText.setText("请绘制原手势密码");
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(true);
	}

	/**
	 * As a field initializer this runs at construction, so it is already set when onCreate hands
	 * it to patternView despite being declared below.
	 */
	protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			patternView.removeCallbacks(clearPatternTask);
		}

		@Override
		public void onPatternCleared() {
			patternView.removeCallbacks(clearPatternTask);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {
				return;
			}
			if (App.getInstance().getLockPatternUtils().checkPattern(pattern)) {
				patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				onOldPatternDrawn();
				// finish follows the start, so backing out of the new-pattern screen skips this
				// check.
				finish();
			} else {
				tipText.setText("密码错误，请重新绘制");
				patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// The 2000 ms delay keeps the wrong pattern on show before it clears.
				patternView.postDelayed(clearPatternTask, 2000);
			}
		}
	};

	/** 原手势密码正确：去设置新的 */
	protected void onOldPatternDrawn() {
		// Runs only after a correct old pattern; being protected, a subclass can send the user
		// elsewhere.
		startActivity(new Intent(this, CreateGesturePasswordActivity.class));
	}
}
