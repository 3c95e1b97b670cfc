package com.ralnolor.zc;

import android.content.Intent;

/**
 * 解锁页的修改手势密码：先绘制原手势密码，正确后进入首页并设置新的
 */
public class VerifyLockGesturePasswordActivity extends ReUnlockGesturePasswordActivity {

	@Override
	protected void onOldPatternDrawn() {
		// The unlock screen is gone, so the app opens underneath the new-pattern screen.
		startActivity(new Intent(this, MainActivity.class));
		startActivity(new Intent(this, CreateGesturePasswordActivity.class));
	}
}
