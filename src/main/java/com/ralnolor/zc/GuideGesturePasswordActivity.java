/*
 * Shows the gesture-password guide screen. Its button opens CreateGesturePasswordActivity and
 * closes this guide, and the title bar's left area just finishes the activity.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnolor.zc.customview.SDSpecialTitleView;

/**
 * 
 * @Description 手势密码引导页面
 *
 */
public class GuideGesturePasswordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_guide);
		findViewById(R.id.gesturepwd_guide_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								GuideGesturePasswordActivity.this,
								CreateGesturePasswordActivity.class);
						startActivity(intent);
						// Finishing right after starting the create screen takes the guide off the
						// back stack, so backing out of creation does not return here.
						finish();
					}
				});
		initTitle();
	}

	private void initTitle() {
		SDSpecialTitleView titleBar = (SDSpecialTitleView) findViewById(R.id.title);
		titleBar.setTitle("创建手势密码");
		// 返回
		titleBar
				.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

					@Override
					public void onLeftBtnClick(View v) {
						GuideGesturePasswordActivity.this.finish();
					}
				});
		// Only the text and icon come from here, with a null third argument; the back action comes
		// from the left-layout listener registered above.
		titleBar.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);
	}
}
