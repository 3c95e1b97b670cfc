/*
 * Shows the outcome of an investor review passed in as an intent extra, followed by a countdown
 * that leads to the next screen automatically. A java.util.Timer fires every second on its own
 * thread. It only posts a message, and the main-looper handler decrements the counter and redraws
 * the seconds text. When the counter reaches zero, or the user taps the jump text, the timer task
 * is cancelled and jumpToNext runs. onDestroy cancels the timer and drops queued ticks.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.model.act.InitActModel;

import java.util.Timer;
import java.util.TimerTask;

public class FinalDecisionActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_INVESTOR_STATUS = "extra_investor_status";

	@ViewInject(R.id.act_final_decision_title)
	private SDSpecialTitleView titleView = null;
	@ViewInject(R.id.act_final_decision_tv_title)
	private TextView titleText = null;
	@ViewInject(R.id.act_final_decision_tv_seconds)
	private TextView secondsText = null;
	@ViewInject(R.id.act_final_decision_tv_jump)
	private TextView jumpText = null;

	/** 显示的提示文字, 因为有倒计时, 所以要把倒计时和提示文字合并在一起显示 */
	private String suffixText;
	/** 投资人审核状态 */
	private int investorStatus;
	/**
	 * 倒计时的初值, 单位为秒
	 */
	private static final int COUNTDOWN_SECONDS = 4;
	/**
	 * 倒计时剩余的秒数
	 */
	private int remainingSeconds = COUNTDOWN_SECONDS;

	/**
	 * The message code used to route timer ticks to tickCountdown. onDestroy removes pending
	 * messages by this code.
	 */
	private static final int MSG_COUNTDOWN = 0;

	/** 定时器对象 */
	private Timer countdownTimer = null;
	/**
	 * 定时器触发的操作, 其中通过handler发送消息,
	 * 最终为了计算剩余的倒计时的秒数、更新textview显示、计时结束后跳转页面
	 */
	private TimerTask countdownTask = null;
	/** 标识倒计时任务是否准备好了,防止被多次调用 */
	private boolean countdownReady = true;
	/** handler对象 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// The handler runs on the main looper, so tickCountdown may update secondsText even
			// though the TimerTask posts from the Timer's thread.
			switch (msg.what) {
			case MSG_COUNTDOWN:
				tickCountdown();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_final_decision);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		initTitleBar();
		showStatusText();
		bindJumpClick();
	}

	private void showStatusText() {
		Intent intent = getIntent();
		// Without the extra, no text is set and the countdown never starts. A status other than 1,
		// 2 or 3 leaves the title and suffix unset but still starts the countdown.
		if (intent.hasExtra(EXTRA_INVESTOR_STATUS)) {
			InitActModel initModel = App.getInstance().getInitActModel();
			investorStatus = intent.getIntExtra(EXTRA_INVESTOR_STATUS, 0);
			switch (investorStatus) {
			case 1:
				String text1 = "恭喜您审核通过了，如有疑问请拨打" + initModel.getKf_phone() + "询问，";
				titleText.setText(text1);
				suffixText = "秒后将自动跳转，  如果没有自动跳转 ";
				break;
			case 2:
				String text2 = "很遗憾，审核未通过，如有疑问请拨打" + initModel.getKf_phone() + "询问，";
				titleText.setText(text2);
				suffixText = "秒后将自动跳转到审核页面，  如果没有自动跳转 ";
				break;
			case 3:
				String text3 = "系统将在1-3个工作日审核通过，如有疑问请拨打" + initModel.getKf_phone() + "询问，";
				titleText.setText(text3);
				suffixText = "秒后将自动跳转，  如果没有自动跳转 ";
				break;

			default:
				break;
			}
			startCountdown();
		}
	}

	private void initTitleBar() {
		titleView.setTitle("审核结果");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(
				getResources()
						.getString(R.string.backtrack), R.drawable.icon_back, null);
	}

	private void bindJumpClick() {
		jumpText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_final_decision_tv_jump:
			jumpToNext();
			break;

		default:
			break;
		}
	}

	private void jumpToNext() {
		// 停止定时器
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}

		// Status 2 (rejected) opens ApplyEntrepreneurActivity and leaves this screen open. Every
		// other status posts the finish event and closes this screen.
		if (investorStatus == 2) {
			Intent intent = new Intent(FinalDecisionActivity.this, ApplyEntrepreneurActivity.class);
			startActivity(intent);
		} else {
			// 发送结束页面的事件
			EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_FINALDECISIONACTIVITY_FINSH.ordinal()));
			finish();
		}

	}

	private void createTimer() {
		countdownTimer = new Timer();
	}

	private void createTimerTask() {
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(MSG_COUNTDOWN);
			}
		};
	}

	public void startCountdown() {
		// countdownReady lets only one task be scheduled at a time. It is set back to true only in
		// finishCountdown.
		if (countdownReady == true) {
			countdownReady = false;
			// Trace: the text first shows 4. Because the delay is 0, the first tick runs at once
			// and shows 3, then 2 and 1 a second apart, and 0 about three seconds after the start.
			secondsText.setText(remainingSeconds + suffixText);
			createTimerTask();
			// The Timer is created lazily and reused across runs. Each run gets a new TimerTask,
			// because a cancelled TimerTask cannot be scheduled again.
			if (countdownTimer == null) {
				createTimer();
			}
			// 开始计时
			countdownTimer.schedule(countdownTask, 0, 1000);
		}
	}

	private void tickCountdown() {
		remainingSeconds--;
		secondsText.setText(remainingSeconds + suffixText);
		// Uses "<= 0" rather than "== 0", so a tick that arrives after the counter already reached
		// zero still ends the countdown.
		if (remainingSeconds <= 0) {
			// 计时结束
			finishCountdown();
		}
	}

	public void finishCountdown() {
		// 停止定时器
		countdownTask.cancel();
		countdownTask = null;
		remainingSeconds = 0;
		secondsText.setText(remainingSeconds + suffixText);
		// 此时, 倒计时任务准备好了, 允许再次调用startCountdown
		countdownReady = true;
		// 跳转界面
		jumpToNext();
	}

	@Override
	protected void onDestroy() {
		// 离开页面时停止倒计时
		if (countdownTimer != null) {
			// Cancelling the Timer stops its scheduled task. Removing MSG_COUNTDOWN drops ticks
			// already queued, so tickCountdown cannot run after destroy.
			countdownTimer.cancel();
		}
		handler.removeMessages(MSG_COUNTDOWN);
		super.onDestroy();
	}
}
