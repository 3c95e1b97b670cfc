/*
 * Application singleton holding process-wide state. The logged-in user is stored as JSON in a
 * private preferences file and restored in onCreate. Alongside it sit the init, region, box office
 * and tips models, the chosen consignee id and the gesture lock helper. getInstance returns null
 * until onCreate has run. exitApp finishes activities through AppManager and may also end the
 * process.
 */
package com.ralnolor.zc.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ralnolor.zc.download.AppManager;
import com.ralnolor.zc.model.act.BoxOfficeDomesticModel;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.model.act.Region_confActModel;
import com.ralnolor.zc.model.act.ShowTipsModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.LockPatternUtils;
import com.umeng.message.example.UmengPushConfig;

/**
 * 应用程序类：保存登录用户、初始化数据和手势密码设置
 */
public class App extends Application {
	private static final String PREF_NAME = "app";
	private static final String KEY_LOCAL_USER = "local_user";

	private static App mInstance;

	/** 友盟推送的设备号 */
	public static String deviceToken;

	/** 登录用户，保存在 SharedPreferences 中 */
	private UcCenterActModel mLocalUser;
	/**
	 * These models live only in memory and are empty again after a process restart, unlike the
	 * user, which is persisted.
	 */
	private InitActModel mInitActModel;
	private Region_confActModel mRegionConfModel;
	private BoxOfficeDomesticModel mBoxOfficeDomesticModel;
	private ShowTipsModel mShowTipsModel;
	/** 购物车选中的收货地址 id */
	private String mConsigneeId = "";
	private LockPatternUtils mLockPatternUtils;

	public static App getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mLockPatternUtils = new LockPatternUtils(this);
		// A user stored by an earlier run is restored here, and a missing key leaves the user
		// null, which isLogin treats as logged out.
		String json = getPrefs().getString(KEY_LOCAL_USER, null);
		if (json != null) {
			mLocalUser = JSON.parseObject(json, UcCenterActModel.class);
		}
		UmengPushConfig.getInstance().initUMengPush(this);
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public UcCenterActModel getLocalUser() {
		return mLocalUser;
	}

	/**
	 * Memory and storage change together, and commit writes synchronously, so the saved user is on
	 * disk when this returns; null removes the key.
	 */
	public void setLocalUser(UcCenterActModel localUser) {
		mLocalUser = localUser;
		if (localUser == null) {
			getPrefs().edit().remove(KEY_LOCAL_USER).commit();
		} else {
			getPrefs().edit().putString(KEY_LOCAL_USER, JSON.toJSONString(localUser)).commit();
		}
	}

	/**
	 * Login state is just whether a user object is held, so logout makes this false at once.
	 */
	public boolean isLogin() {
		return mLocalUser != null;
	}

	/** 退出登录：清除本地用户 */
	public void logout() {
		setLocalUser(null);
	}

	public InitActModel getInitActModel() {
		return mInitActModel;
	}

	public void setInitActModel(InitActModel initActModel) {
		mInitActModel = initActModel;
	}

	public Region_confActModel getRegionConf() {
		return mRegionConfModel;
	}

	public void setRegionConfModel(Region_confActModel regionConfModel) {
		mRegionConfModel = regionConfModel;
	}

	public BoxOfficeDomesticModel getBoxOfficeDomesticModel() {
		return mBoxOfficeDomesticModel;
	}

	public void setBoxOfficeDomesticModel(BoxOfficeDomesticModel boxOfficeDomesticModel) {
		mBoxOfficeDomesticModel = boxOfficeDomesticModel;
	}

	public ShowTipsModel getShowTipsModel() {
		return mShowTipsModel;
	}

	public void setShowTipsModel(ShowTipsModel showTipsModel) {
		mShowTipsModel = showTipsModel;
	}

	public String getConsigneeId() {
		return mConsigneeId;
	}

	public void setConsigneeId(String consigneeId) {
		mConsigneeId = consigneeId;
	}

	/** 手势密码：是否开启、是否已设置、保存的图案 */
	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

	/** 结束所有界面；isBackground 为 false 时同时结束进程 */
	public void exitApp(boolean isBackground) {
		AppManager.getInstance().finishAllActivities();
		// With isBackground true only the activities end and the process keeps running.
		if (!isBackground) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
