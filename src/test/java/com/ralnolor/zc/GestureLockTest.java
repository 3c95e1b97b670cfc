package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The gesture password: set, change, unlock at start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureLockTest {
	private final AppLauncher phone = new AppLauncher();

	@Before
	public void boot() throws Exception {
		phone.boot();
		phone.login();
	}

	@After
	public void stop() {
		phone.stop();
	}

	/** Draws a pattern on the screen's lock view with a finger (dots 0-8, the action's cells 1-9). */
	private void draw(int... dots) throws Exception {
		StringBuilder cells = new StringBuilder();
		for (int dot : dots) {
			cells.append(dot + 1);
		}
		String id = phone.top() instanceof UnlockGesturePasswordActivity ? "gesturepwd_unlock_lockview" : "act_gesture_password_lockview";
		phone.perform("draw " + id + " " + cells);
	}

	private String tip() {
		String id = phone.top() instanceof UnlockGesturePasswordActivity ? "gesturepwd_unlock_text" : "act_gesture_password_tip";
		return ((TextView) phone.find(id)).getText().toString();
	}


	/** Sets pattern dots twice on the create screen the phone shows. */
	private void create(int... dots) throws Exception {
		assertEquals(CreateGesturePasswordActivity.class, phone.top().getClass());
		draw(dots);
		draw(dots);
		assertEquals("手势密码设置成功", AppLauncher.toast());
	}

	/** Set from the settings through the guide (too short, then twice), then the next start asks for it. */
	@Test
	public void setThenUnlockAtStart() throws Exception {
		phone.perform("open MoreActivity");
		phone.perform("click act_more_setting_item_lock_pattern_cell");
		assertEquals(GuideGesturePasswordActivity.class, phone.top().getClass());
		phone.perform("click gesturepwd_guide_btn");
		assertEquals(CreateGesturePasswordActivity.class, phone.top().getClass());
		draw(0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", tip());
		draw(0, 1, 2, 5, 8);
		assertEquals("请再次绘制手势密码", tip());
		draw(0, 1, 2, 5, 8);
		assertEquals("手势密码设置成功", AppLauncher.toast());
		assertEquals(MoreActivity.class, phone.top().getClass());

		// 已经看过引导页的手机再次启动
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit()
				.putString("guide_activity", "false").commit();
		phone.start();
		assertEquals(UnlockGesturePasswordActivity.class, phone.top().getClass());
		draw(0, 3, 6, 7);
		assertEquals("密码错误，还可以再输入4次", tip());
		phone.run(2000);
		draw(0, 1, 2, 5, 8);
		assertEquals("解锁成功", AppLauncher.toast());
		assertEquals(MainActivity.class, phone.top().getClass());
	}

	/** Change from the settings: the old pattern first (a wrong one is refused), then the new one twice. */
	@Test
	public void changeFromSettings() throws Exception {
		phone.perform("open CreateGesturePasswordActivity");
		create(0, 1, 2, 5);
		phone.perform("open MoreActivity");
		phone.perform("click act_more_setting_item_lock_pattern_cell");
		assertEquals(ReUnlockGesturePasswordActivity.class, phone.top().getClass());
		draw(6, 7, 8, 5);
		assertEquals("密码错误，请重新绘制", tip());
		draw(0, 1, 2, 5);
		create(6, 7, 8, 5);

		phone.perform("open UnlockGesturePasswordActivity");
		draw(0, 1, 2, 5);
		assertEquals("密码错误，还可以再输入4次", tip());
		draw(6, 7, 8, 5);
		assertEquals(MainActivity.class, phone.top().getClass());
	}

	/** Change from the unlock screen: the old pattern opens the app under the create screen. */
	@Test
	public void changeFromUnlockScreen() throws Exception {
		phone.perform("open CreateGesturePasswordActivity");
		create(0, 4, 8, 7);
		phone.perform("open UnlockGesturePasswordActivity");
		phone.perform("click change_password");
		assertEquals(VerifyLockGesturePasswordActivity.class, phone.top().getClass());
		draw(0, 4, 8, 7);
		// The app starts MainActivity, then the create screen over it.
		assertEquals(CreateGesturePasswordActivity.class, phone.top().getClass());
		create(2, 4, 6, 7);

		phone.perform("open UnlockGesturePasswordActivity");
		draw(2, 4, 6, 7);
		assertEquals(MainActivity.class, phone.top().getClass());
	}

	/** Five wrong patterns lock the board: even the right one then does nothing. */
	@Test
	public void fiveWrongPatternsLockTheBoard() throws Exception {
		phone.perform("open CreateGesturePasswordActivity");
		create(0, 1, 2, 5);
		phone.perform("open UnlockGesturePasswordActivity");
		draw(0, 1);
		assertEquals("输入长度不够，请重试", AppLauncher.toast());
		for (int i = 0; i < 5; i++) {
			draw(6, 7, 8, 5);
		}
		assertEquals("您已5次输错密码，请30秒后再试", AppLauncher.toast());
		phone.run(3000);
		assertTrue(tip(), tip().endsWith("秒后重试"));
		draw(0, 1, 2, 5);
		assertEquals(UnlockGesturePasswordActivity.class, phone.top().getClass());
	}

	/** Forgetting the pattern at a start logs out and clears the lock; logged in again, a new pattern is set and the app opens. */
	@Test
	public void forgetLogsOutAndClearsTheLock() throws Exception {
		phone.perform("open CreateGesturePasswordActivity");
		create(0, 1, 2, 5);
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit()
				.putString("guide_activity", "false").commit();
		phone.start();
		assertEquals(UnlockGesturePasswordActivity.class, phone.top().getClass());
		phone.perform("click forget_password");
		assertEquals(LoginActivity.class, phone.top().getClass());
		phone.perform("open MoreActivity");
		assertTrue(phone.screen(), phone.screen().contains("设置手势密码"));
		phone.perform("back");
		phone.perform("type act_login_et_user_name 13800000000");
		phone.perform("type act_login_et_pwd 123456");
		phone.perform("click act_login_btn_login");
		assertEquals(GuideGesturePasswordActivity.class, phone.top().getClass());
		phone.perform("click gesturepwd_guide_btn");
		create(3, 4, 5, 8);
		assertEquals(MainActivity.class, phone.top().getClass());
	}
}
