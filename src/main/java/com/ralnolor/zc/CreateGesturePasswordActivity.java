/*
 * Sets a gesture password by asking for the same pattern twice. The first drawing of at least four
 * cells is copied into firstPattern. The second is compared with it: a match saves the pattern
 * through the app's LockPatternUtils and closes the screen, and a mismatch starts over. Wrong
 * drawings show the Wrong display mode and are cleared after two seconds by clearPatternTask.
 * Starting or clearing a drawing cancels that pending clear.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.LockPatternView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势密码：绘制两次相同的图案后保存
 */
public class CreateGesturePasswordActivity extends BaseActivity {

	@ViewInject(R.id.act_gesture_password_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.act_gesture_password_tip)
	private TextView tipText;
	@ViewInject(R.id.act_gesture_password_lockview)
	private LockPatternView patternView;

	/**
	 * 第一次绘制的图案；为null时在等第一次绘制
	 */
	private List<LockPatternView.Cell> firstPattern;

	/**
	 * Posted by showWrong; the pattern listener removes it so a delayed clear cannot wipe a
	 * drawing the user has already begun.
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
		mIsNeedSlideFinishLayout = false;
		setContentView(R.layout.act_gesture_password_draw);
		ViewUtils.inject(this);
		titleView.setTitle("创建手势密码");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
		// The listener field is initialized before onCreate runs, so it is already set when passed
		// here.
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(true);
	}

	protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// Cancels a pending clear from an earlier wrong drawing, so it cannot erase the
			// pattern now being drawn.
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
			// A three-cell drawing, for example, gets the error and leaves firstPattern as it was,
			// so a short second drawing does not discard the first.
			if (pattern.size() < 4) {
				showWrong("至少连接4个点，请重新绘制");
			} else if (firstPattern == null) {
				// The view may reuse its list, so the first drawing is copied.
				firstPattern = new ArrayList<LockPatternView.Cell>(pattern);
				tipText.setText("请再次绘制手势密码");
				// Cleared at once, without the two-second delay, so the second drawing starts on
				// an empty grid.
				patternView.clearPattern();
			} else if (firstPattern.equals(pattern)) {
				patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				App.getInstance().getLockPatternUtils().saveLockPattern(pattern);
				ToastUtils.showToast("手势密码设置成功");
				finish();
			} else {
				// A second drawing that differs starts the setting over.
				firstPattern = null;
				showWrong("与第一次绘制不一致，请重新绘制");
			}
		}
	};

	private void showWrong(String tip) {
		tipText.setText(tip);
		patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		// The wrong pattern stays visible for 2000 ms before clearPatternTask clears it.
		patternView.postDelayed(clearPatternTask, 2000);
	}
}
