/*
 * Builds the settings screen as a column of item views and routes each tap to its action: clearing
 * the image disk cache, opening gesture-lock setup or change, opening security settings, starting
 * an upgrade check, opening the about page, or logging in and out. The lock-pattern and account
 * labels are chosen from the saved pattern and the local user at creation. Login, register and
 * logout events later keep the account label in step. All taps share the clickEnabled flag: each
 * handled tap clears it and a one-second ClickCooldownThread sets it again, so further taps within
 * that second are ignored.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.greenrobot.event.EventBus;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSimpleSetItemView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.download.ImageLoaderHolder;
import com.ralnolor.zc.cache.RecommendProjectActCache;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.service.AppUpgradeService;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.act_more_SDTitle)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.act_more_setting_item_clear_cache)
    private SDSimpleSetItemView clearCacheItem;
    @ViewInject(R.id.act_more_setting_item_about_us)
    private SDSimpleSetItemView aboutUsItem;
    @ViewInject(R.id.act_more_setting_item_lock_pattern_cell)
    private SDSimpleSetItemView lockPatternItem;
    @ViewInject(R.id.act_more_setting_item_check_version)
    private SDSimpleSetItemView checkVersionItem;
    @ViewInject(R.id.act_more_setting_item_send_opinion)
    private SDSimpleSetItemView sendOpinionItem;
    @ViewInject(R.id.act_more_item_exit_account)
    private SDSimpleSetItemView exitAccountItem = null;

    private String pendingText = null;
    /**
     * Shared gate for every item tap. onClick clears it after an action runs and
     * ClickCooldownThread restores it about one second later, so a second tap on any item in that
     * window does nothing.
     */
    private boolean clickEnabled = true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mIsNeedFinishWhenOffLine = false;
        setContentView(R.layout.act_more);
        // Fills the @ViewInject fields from the layout. It must follow setContentView and precede
        // initViews and bindListeners, which dereference those views.
        ViewUtils.inject(this);
        initViews();
        bindListeners();
    }

    /**
     * Every item reports to this activity's onClick, which tells them apart by view id.
     */
    private void bindListeners() {
        clearCacheItem.setOnClickListener(this);
        exitAccountItem.setOnClickListener(this);
        aboutUsItem.setOnClickListener(this);
        lockPatternItem.setOnClickListener(this);
        checkVersionItem.setOnClickListener(this);
        sendOpinionItem.setOnClickListener(this);
    }

    private void initViews() {
        initTitleBar();
        initItemStyles();
    }

    /**
     * Each item gets icon, title, right arrow and background. The lock and account titles reflect
     * app state only as of creation.
     */
    private void initItemStyles() {

        clearCacheItem.setTitleImage(R.drawable.sz1_qchc);
        clearCacheItem.setTitleText("清除缓存");
        clearCacheItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        clearCacheItem.setBackgroundImage(R.drawable.selector_single_item_middle);
//密码管理
        sendOpinionItem.setTitleImage(R.drawable.sz1_yjfk);
        sendOpinionItem.setTitleText("密码管理");
        sendOpinionItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        sendOpinionItem.setBackgroundImage(R.drawable.selector_single_item_middle);

        lockPatternItem.setTitleImage(R.drawable.sz1_xgssmm);
//手势密码
        if (!App.getInstance().getLockPatternUtils().savedPatternExists()) {
            lockPatternItem.setTitleText("设置手势密码");
        } else {
            lockPatternItem.setTitleText("修改手势密码");

        }
        lockPatternItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        lockPatternItem.setBackgroundImage(R.drawable.selector_single_item_middle);

        checkVersionItem.setTitleImage(R.drawable.jc_xhdpi);
        checkVersionItem.setTitleText("版本检测");
        checkVersionItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        checkVersionItem.setBackgroundImage(R.drawable.selector_single_item_middle);

        aboutUsItem.setTitleImage(R.drawable.sz1_gywm);
        aboutUsItem.setTitleText("关于我们");
        aboutUsItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        aboutUsItem.setBackgroundImage(R.drawable.selector_single_item_middle);

        exitAccountItem.setTitleImage(R.drawable.sz1_aqtc);
        exitAccountItem.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        exitAccountItem.setBackgroundImage(R.drawable.selector_single_item_middle);

        // A null local user means nobody is logged in, so the item offers login instead of logout.
        // logout2 uses the same test to pick its branch.
        if (!(App.getInstance().getLocalUser() == null)) {
            exitAccountItem.setTitleText("退出账号");
        } else {
            exitAccountItem.setTitleText("登录");
        }
    }

    /**
     * Converts the event code back to an AppEvent by ordinal, matching the ordinal() posted in
     * logout2, and relabels the account item. Every event, handled or not, is then passed to the
     * base handler after the relabel.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        AppEvent appEvent = AppEvent.fromOrdinal(event.getCode());
        switch (appEvent) {
            case EVENT_LOGIN_SUCCESS:
                exitAccountItem.setTitleText("退出账号");
                break;
            case EVENT_REGISTER_AND_LOGIN_SUCCESS:
                exitAccountItem.setTitleText("退出账号");
                break;
            case EVENT_LOGOUT_SUCCESS:
                exitAccountItem.setTitleText("登录");
                break;
            default:
                break;
        }

        super.onEventMainThread(event);
    }

    private void initTitleBar() {
        titleView.setTitle("设置");

        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });

        titleView.setLeftButton(
                getResources().getString(R.string.backtrack),
                R.drawable.icon_back,
                null
        );


    }

    /**
     * Each case runs its action only while clickEnabled is true, then closes the gate and starts a
     * cooldown thread. The break sits inside the if, so when the gate is closed control falls
     * through the later cases, whose checks fail the same way, down to default, and no action
     * runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_more_setting_item_clear_cache:
                if (clickEnabled) {
                    clearCache();
                    clickEnabled = false;
                    new ClickCooldownThread().start();
                    break;

                }

            case R.id.act_more_setting_item_lock_pattern_cell:
                if (clickEnabled) {
                    openGesturePassword();

                    clickEnabled = false;
                    new ClickCooldownThread().start();
                    break;

                }
            case R.id.act_more_setting_item_send_opinion:

                if (clickEnabled) {
                    openSecurityInfo();
                    clickEnabled = false;
                    new ClickCooldownThread().start();
                    break;

                }
            case R.id.act_more_setting_item_check_version:
                if (clickEnabled) {
                    checkVersion();
                    clickEnabled = false;
                    new ClickCooldownThread().start();
                    break;

                }

            case R.id.act_more_setting_item_about_us:
                if (clickEnabled) {
                    openAboutUs();
                    clickEnabled = false;
                    new ClickCooldownThread().start();
                    break;

                }

            case R.id.act_more_item_exit_account:
                if (clickEnabled) {
                    logout2();
                    clickEnabled = false;
                    new ClickCooldownThread().start();
                    break;

                }

            default:
                break;

        }
    }

    /**
     * Runs off the main thread: it sleeps 1000 ms, then reopens clickEnabled. A new thread is
     * started for each accepted tap.
     */
    private class ClickCooldownThread extends Thread {

        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                clickEnabled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * 打开用户服务
     */
    private void openUserService() {
        Intent intent = new Intent(MoreActivity.this, UserServiceActivity.class);
        startActivity(intent);
    }

    /**
     * 设置手势密码
     */
    private void openGesturePassword() {
        // Requires a logged-in user; without one it shows a toast and opens LoginActivity instead.
        // With no saved pattern it starts the guide screen, otherwise the re-unlock screen.
        if (!(App.getInstance().getLocalUser() == null)) {

            if (!App.getInstance().getLockPatternUtils().savedPatternExists()) {
                Intent intent = new Intent(MoreActivity.this, GuideGesturePasswordActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MoreActivity.this, ReUnlockGesturePasswordActivity.class);
                startActivity(intent);
            }
        } else {
            ToastUtils.showToast("亲!先登录哦!");
            Intent intent = new Intent(MoreActivity.this, LoginActivity.class);
            startActivity(intent);

        }
    }

    private void clearCache() {
        // The progress dialog is shown on the calling thread. A worker thread then waits one
        // second before clearing the image loader's disk cache, dismissing that dialog and showing
        // a toast. An interrupted sleep is only logged, and the clearing still runs.
        final Dialog dialog = DialogUtil.showProgressDialog("");
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
               ImageLoaderHolder.getImageLoader().getDiskCache().clear();
                dialog.dismiss();

                ToastUtils.showToast("清除完毕");

            }
        }).start();
    }

    private void openAboutUs() {
        Intent intent = new Intent(MoreActivity.this, NewAboutUsActivity.class);
        startActivity(intent);
    }


    //退出账号方法
    private void logout2() {
        // With nobody logged in, the account item acts as a login entry and opens LoginActivity
        // directly.
        if (!(App.getInstance().getLocalUser() == null)) {

            CustomDialog.confirm("确定要退出账户?", "确定", "取消", new CustomDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener() {
                    // Runs only after the user confirms; cancel has no listener. The logout event
                    // is posted first, so this activity's own handler relabels the item to login.
                    // The chat session, recommended-project cache, app user and saved lock pattern
                    // are then cleared in turn.
                    EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_LOGOUT_SUCCESS.ordinal()));
                    ToastUtils.showToast("成功退出账号!");
                    EMChatManager.getInstance().logout();
                    RecommendProjectActCache.delete();
                    App.getInstance().logout();
                    App.getInstance().getLockPatternUtils().clearLock();
                }
            }, null);

        } else {
            Intent intent = new Intent(MoreActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }

    private void checkVersion() {

        // Starts AppUpgradeService with extra_service_start_type set to 0, then immediately opens
        // WaveViewActivity without waiting on the service.
        Intent service = new Intent(this, AppUpgradeService.class);
        service.putExtra("extra_service_start_type", 0);
        startService(service);
        Intent intent = new Intent(MoreActivity.this, WaveViewActivity.class);

        startActivity(intent);

    }

    /**
     * 打开安全设置界面
     */
    private void openSecurityInfo() {
        // Uses App.isLogin() for the login test rather than the null-user check used elsewhere
        // here. Logged-out users are sent to LoginActivity.
        if (!App.getInstance().isLogin()) {
            //没登录
            Intent intent = new Intent(MoreActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MoreActivity.this, SecurityInformationActivity.class);
            startActivity(intent);
        }


    }
}
