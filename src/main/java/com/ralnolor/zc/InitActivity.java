/*
 * Launch screen: onCreate binds the views and starts push setup, and that setup stores the device
 * token, wires the skip label and asks ActApi for init data. When the init callback succeeds, any
 * InitActModel it returns is copied into AppConfig. Only if the device is online does the callback
 * then request the welcome image and start a five-second countdown. The countdown ending and a tap
 * on the skip label both leave through the same test on guideShown, which is read from shared
 * preferences before the timer starts.
 */
package com.ralnolor.zc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.model.act.WelcomeImage;
import com.ralnolor.zc.network.NetworkUtil;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.example.UmengPushConfig;

/**
 * 初始化页面，app的入口
 *
 */
public class InitActivity extends Activity {

    /**
     * Bound by ViewUtils.inject in onCreate, so these fields are null before that call.
     */
    @ViewInject(R.id.countdown_tv)
    private TextView countdownText;
    @ViewInject(R.id.act_init_wel_image)
    private RelativeLayout welcomeImageLayout;

    /**
     * Created only in the init callback, and only when online; it is set back to null after each
     * cancel, so onDestroy cancels only a timer that is still live.
     */
    private SkipCountDown countDownTimer;

    /**
     * Selects the exit route: true sends the user to AppGuideActivity, false to goToMain; it is
     * read before the timer is created, so both the tap and the timeout see the same value.
     */
    private boolean guideShown;

    /**
     * Passed to ActApi.loadInit; if data is null or another type, AppConfig is left as it was, but
     * the online check below still runs.
     */
    private ActApi.ResultCallback initCallback = new ActApi.ResultCallback() {
        @Override
        public void onSuccess(Object data) {
            if (data != null) {
                if (data instanceof InitActModel) {
                    applyInitData((InitActModel) data);
                }
            }

            if (NetworkUtil.isConnected(InitActivity.this)) {
                loadWelcomeImage();
                // The key argument is this class's name, which is never empty, so isGuideShown
                // always reaches the preference read here.
                guideShown = isGuideShown(InitActivity.this, InitActivity.this.getClass().getName());
                // 5000 ms in total, with onTick about every 1000 ms; onFinish then navigates.
                countDownTimer = new SkipCountDown(5000, 1000);
                // The label is made visible only here, once the countdown exists.
                countdownText.setVisibility(View.VISIBLE);
                countDownTimer.start();
            }

        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_init);
        ViewUtils.inject(this);

        // Skip binding and the init request run from inside initPush, so they happen after push
        // startup and token capture.
        initPush();

    }

    /**
     * Posts act "deals" / act_2 "getinitimage"; the countdown does not wait for it, and the image
     * becomes the layout background only when checkActResult returns false for the parsed
     * WelcomeImage.
     */
    private void loadWelcomeImage() {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("deals", "getinitimage");
        RequestCallBack responseCallback = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                WelcomeImage startImage = JSON.parseObject(response.result, WelcomeImage.class);
                if (!ActResultUtil.checkActResult(startImage)) {
                    ViewHelper.loadBackgroundImage(welcomeImageLayout, startImage.getImage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        };
        ApiServer.getInstance().post(model,responseCallback);
    }

    private void initPush() {
        UmengPushConfig.getInstance().startUmengPush();
        String device_token = UmengPushConfig.getInstance().getdevice_token(this);
        Log.e("APP",device_token);
        // Kept in the static App.deviceToken field.
        App.deviceToken = device_token;
        bindSkipClick();
        registerInitCallback();
    }

    /**
     * Cancelling first stops SkipCountDown.onFinish from also navigating; the branch that follows
     * is the same as the one in onFinish.
     */
    private void bindSkipClick() {
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                countDownTimer = null;
                if (guideShown) {
                    goToGuide();
                } else {
                    goToMain();
                }
            }
        });
    }

    /**
     * Preference file and key that isGuideShown reads; this class only reads them.
     */
    private static final String prefName = "my_pref";
    private static final String guideKey = "guide_activity";

    /**
     * @param activityName activity key
     * @return default true
     */
    private boolean isGuideShown(Context context, String activityName) {
        // A null context, or a null or empty name, yields false, which routes to goToMain.
        if (context == null || activityName == null || "".equalsIgnoreCase(activityName)) return false;
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A missing key reads as "", so the result is true; only the exact stored string "false"
        // gives false. Example: fresh install, no key, true, so goToGuide is called.
        return !sharedpreferences.getString(guideKey, "").equals("false");
    }

    /*
     * 跳转页面
	 */
    private void goToMain() {
        // Goes to the unlock screen only when the lock is on and a pattern is saved; otherwise it
        // goes to MainActivity.
        Intent intent = new Intent();
        // 判断是否开启手势密码
        if (App.getInstance().getLockPatternUtils().isLock() && App.getInstance().getLockPatternUtils().savedPatternExists()) {
            intent.setClass(this, UnlockGesturePasswordActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
        // Finishing removes the launch screen, so Back from the next screen does not return here.
        finish();
    }

    /*
     * 跳转引导页
	 */
    private void goToGuide() {
        Intent intent = new Intent();
        intent.setClass(
                this,
                AppGuideActivity.class
        );
        startActivity(intent);
        finish();
    }

    /*
     * 注册初始化回调
	 */
    private void registerInitCallback() {

        // 同步服务端控制
        ActApi.loadInit(initCallback);
        // Region config is requested with no callback, alongside the init request.
        ActApi.loadRegionConf();
    }

    /*
     * 应用初始化数据
	 */
    private void applyInitData(InitActModel content) {
        // 投资检测
        AppConfig.getInstance().setSysInvestStatus(content.getSys_invest_status());
        // Copies three server fields into the AppConfig singleton.
        AppConfig.getInstance().setUserVerify(content.getUser_verify());
        AppConfig.getInstance().setGqName(content.getGq_name());
    }

    /**
     * 跳过倒计时
     *
     */
    class SkipCountDown extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时总时间（单位：毫秒）
         * @param countDownInterval 回调间隔（单位：毫秒）
         */
        public SkipCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (guideShown) {
                goToGuide();
            } else {
                goToMain();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the seconds: 4300 ms left shows "4 跳过".
            countdownText.setText(millisUntilFinished / 1000 + " 跳过");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both analytics agents are resumed here and paused in onPause as a pair.
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops pending ticks and onFinish, so a destroyed activity cannot start
        // another screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
