/*
 * Asks for the saved gesture pattern before opening the main screen, and onResume sends the user
 * to the guide screen when no pattern is saved. patternListener checks each finished pattern: a
 * match opens MainActivity, and a mismatch of four or more cells counts an error. After five
 * errors lockoutTask disables the pattern view for a 30-second countdown, which then enables it
 * again and resets the count. The forget link logs out and clears the lock before opening login,
 * and the change link opens the verify screen.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.ralnolor.zc.app.App;
import com.ralnolor.zc.cache.RecommendProjectActCache;
import com.ralnolor.zc.customview.LockPatternView;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.util.ToastUtils;

import java.util.List;

/**
 * 手势解锁
 */
public class UnlockGesturePasswordActivity extends BaseActivity {

	private LockPatternView patternView;
	private TextView tipText;
	private TextView forgetPasswordView;
	private TextView changePasswordView;
	private Animation shakeAnimation;
	/**
	 * Counts wrong patterns of at least four cells since the last lockout; reaching 5 starts the
	 * lockout.
	 */
	private int errorCount = 0;
	private CountDownTimer countDownTimer = null;
	/**
	 * Runs the delayed lockout task; onDestroy removes it so it does not fire after the screen is
	 * destroyed.
	 */
	private Handler handler = new Handler();

	private void showToast(CharSequence message) {
		ToastUtils.showToast(message);
	}
	/**
	 * Posted on the pattern view two seconds after a wrong attempt; onPatternStart and
	 * onPatternCleared remove it so a new drawing is not wiped.
	 */
	private Runnable clearPatternTask = new Runnable() {
		@Override
		public void run() {
			patternView.clearPattern();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsNeedSlideFinishLayout = false;
		setContentView(R.layout.gesturepassword_unlock);

		patternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		patternView.setOnPatternListener(patternListener);
		patternView.setTactileFeedbackEnabled(true);

		tipText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		forgetPasswordView = (TextView) findViewById(R.id.forget_password);
		forgetPasswordView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts the logout event, then clears cached recommendations, the session and the
				// saved pattern, so the login screen opens with no lock saved.
				EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_LOGOUT_SUCCESS.ordinal()));
				RecommendProjectActCache.delete();
				App.getInstance().logout();
				App.getInstance().getLockPatternUtils().clearLock();
				startActivity(new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class));

			}

		});

		changePasswordView = (TextView) findViewById(R.id.change_password);
		changePasswordView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UnlockGesturePasswordActivity.this, VerifyLockGesturePasswordActivity.class));
				UnlockGesturePasswordActivity.this.finish();

			}

		});

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 如果尚未有手势密码则跳转到引导页
		if (App.getInstance().getLockPatternUtils().savedPatternExists() == false) {
			startActivity(new Intent(this, GuideGesturePasswordActivity.class));
			// 销毁自己
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(lockoutTask);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			patternView.removeCallbacks(clearPatternTask);
			resetStatus();
		}

		private void resetStatus() {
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

			if (pattern != null) {

				// 手势正确
				if (App.getInstance().getLockPatternUtils().checkPattern(pattern)) {

					patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
					showToast("解锁成功");
					Intent intent = new Intent();
					intent.setClass(UnlockGesturePasswordActivity.this, MainActivity.class);
					UnlockGesturePasswordActivity.this.startActivity(intent);
					UnlockGesturePasswordActivity.this.finish();
				} else {

					// 手势错误
					patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

					// Patterns under four cells only get a retry toast and do not count as errors.
					if (pattern.size() >= 4) {
						errorCount++;
						// Example: the third counted error gives leftCount 2, shown as "还可以再输入2次",
						// and the fifth gives 0 plus the 30-second toast. Once errorCount passes
						// 5, leftCount is negative and the tip text stays unchanged.
						int leftCount = 5 - errorCount;
						if (leftCount >= 0) {
							// 输错五次
							if (leftCount == 0) {

								showToast("您已5次输错密码，请30秒后再试");
							}
							tipText.setText("密码错误，还可以再输入" + leftCount + "次");
							tipText.setTextColor(Color.RED);
							tipText.startAnimation(shakeAnimation);
						}

					} else {

						showToast("输入长度不够，请重试");
					}

					// At five or more errors the lockout takes the place of the usual clear, and
					// removing any pending lockout first keeps only one scheduled.
					if (errorCount >= 5) {

						// 密码输错超过限制次数

						handler.removeCallbacks(lockoutTask);
						handler.postDelayed(lockoutTask, 2000);
					} else {

						// 2秒后重置状态
						patternView.postDelayed(clearPatternTask, 2000);
					}
				}
			}
		}

	};

	Runnable lockoutTask = new Runnable() {

		@Override
		public void run() {
			patternView.clearPattern();
			// 无法解锁
			patternView.setEnabled(false);

			// Runs 30001 ms with 1-second ticks, and onTick takes 1 from the whole seconds left. A
			// tick near 30000 ms shows 29, and ticks below 2000 ms switch the tip back to the
			// drawing prompt in white.
			countDownTimer = new CountDownTimer(30001L, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					int score = (int) (millisUntilFinished / 1000) - 1;
					if (score > 0) {
						tipText.setText(score + " 秒后重试");
					} else {
						tipText.setText("请绘制手势密码");
						tipText.setTextColor(Color.WHITE);
					}
				}

				// Re-enables drawing and resets errorCount, so a further five wrong patterns are
				// needed for the next lockout.
				@Override
				public void onFinish() {
					// 设置可以解锁
					patternView.setEnabled(true);
					// 重置错误次数,从最后一次密码输入处开始再计数
					errorCount = 0;
				}

			}.start();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns false and is not marked as handled here; every other key,
		// including a repeated back, returns true and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return true;
	}

}
