/*
 * Settings screen for clearing the image cache, opening the about page and logging in or out. At
 * creation the logout button's text is chosen by whether a local user exists. onEventMainThread
 * then keeps that text in step with login, register-and-login and logout events. onClick drops
 * rapid repeat taps and dispatches on the view id. Logging out goes through a confirm dialog
 * before the session is torn down.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.greenrobot.event.EventBus;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.cache.RecommendProjectActCache;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.SettingItemView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.download.ImageLoaderHolder;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.ToastUtils;

/**
 * 设置Activity
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.act_settings_SDTitle)
	private SDSpecialTitleView titleView;
	
	@ViewInject(R.id.account_and_security_siv)
	private SettingItemView accountSecurityItem;
	
	@ViewInject(R.id.clear_cache_siv)
	private SettingItemView clearCacheItem;
	
	@ViewInject(R.id.about_us_siv)
	private SettingItemView aboutUsItem;
	
	@ViewInject(R.id.logout_btn)
	private Button logoutButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_settings);
		ViewUtils.inject(this);
		initTitle();
		initClickListeners();
	}
	
	private void initTitle(){
		titleView.setTitle("设置");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
		
		if (App.getInstance().getLocalUser() != null) {
			logoutButton.setText("退出账号");
		}else {
			logoutButton.setText("登录");
		}
	}
	
	private void initClickListeners(){
		accountSecurityItem.setOnClickListener(this);
		clearCacheItem.setOnClickListener(this);
		aboutUsItem.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}
	
	/**
	 * 根据登录状态的变化更新按钮文字
	 */
	@Override
	public void onEventMainThread(EventMessage localEvent) {
		// The event code is an AppEvent ordinal, so reordering that enum changes which branch
		// runs; unmatched codes change nothing here.
		switch (AppEvent.fromOrdinal(localEvent.getCode())) {
		case EVENT_LOGIN_SUCCESS:
			logoutButton.setText("退出账号");
			break;
		case EVENT_REGISTER_AND_LOGIN_SUCCESS:
			logoutButton.setText("退出账号");
			break;
		case EVENT_LOGOUT_SUCCESS:
			logoutButton.setText("登录");
			break;
		default:
			break;
		}
		// The superclass still receives every event after the button text is updated.
		super.onEventMainThread(localEvent);
	}

	@Override
	public void onClick(View v) {
		// The fast-click guard covers every item, so a double tap cannot open two about pages or
		// two confirm dialogs.
		if (ClickUtils.isFastClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.clear_cache_siv:
			ImageLoaderHolder.getInstance().clearCache();
			ToastUtils.showToast("清除完毕");
			break;
		case R.id.about_us_siv:
			Intent intent=new Intent(this,NewAboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.logout_btn:
			if(App.getInstance().getLocalUser() != null){
				CustomDialog.confirm("确定要退出账户?", "确定", "取消", new CustomDialog.OnConfirmListener() {
					
					@Override
					public void onConfirmListener() {
						// The logout event is posted before any state is cleared; subscribers such
						// as onEventMainThread here use it to switch the button back to the login
						// label. Chat logout, deletion of the recommended-project cache, app
						// session logout and clearing the lock pattern then run in that order.
						EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_LOGOUT_SUCCESS.ordinal()));
						ToastUtils.showToast( "成功退出账号!");
						EMChatManager.getInstance().logout();
						RecommendProjectActCache.delete();
						App.getInstance().logout();
						App.getInstance().getLockPatternUtils().clearLock();
					}
				}, null);
				
			}else {
				// Without a local user the same button opens the login screen; its text changes
				// later through the login events.
				startActivity(new Intent(this,LoginActivity.class));
			}
			
			break;

		default:
			break;
		}
	}
}
