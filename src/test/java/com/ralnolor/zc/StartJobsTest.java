package com.ralnolor.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ralnolor.zc.activity.NewsH5DetailActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.service.AppUpgradeService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** The start beyond StartTest's launch through the guide: splash, back, upgrade, push, share, login. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private final AppLauncher phone = new AppLauncher();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() {
        phone.boot();
    }

    @After
    public void stop() {
        phone.stop();
    }

    /** "skip" leaves the splash for the guide until the guide was left once, then for the tabs. */
    @Test
    public void skipGoesToTheGuideUntilItWasSeenThenToTheTabs() throws Exception {
        phone.perform("open InitActivity");
        assertTrue(phone.screen(), phone.screen().matches("(?s).*countdown_tv TextView \"\\d 跳过\".*"));
        phone.perform("click countdown_tv");
        assertEquals(AppGuideActivity.class, phone.top().getClass());
        phone.perform("back");
        phone.perform("open InitActivity");
        phone.perform("click countdown_tv");
        assertEquals(MainActivity.class, phone.top().getClass());
    }

    /** Back twice within two seconds leaves the app; a press older than that only warns again. */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        phone.perform("open MainActivity");
        // The phone's "back" hands the key down only; the back press comes to the screen as here.
        pressBack();
        assertEquals("再按一次退出幕客", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        pressBack();
        assertEquals(MainActivity.class, phone.top().getClass());
        pressBack();
        assertNull(phone.top());
    }

    /** The tabs' own check offers a newer version and downloads it. */
    @Test
    public void newerVersionIsOfferedAtTheTabsAndDownloaded() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "mukr.apk");
        installedVersion(1);
        phone.perform("open MainActivity");
        assertEquals("发现新版本", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("dialog_content_tv TextView \"修复若干问题\""));
        phone.perform("click confirm_update");
        for (int i = 0; i < 50 && !(apk.length() > 0); i++) {
            phone.run(100);
        }
        assertTrue(apk.length() > 0);
    }

    /** "check version" in the settings runs the upgrade service, whose download the wave screen follows. */
    @Test
    public void checkVersionInTheSettingsDownloadsWhileTheWaveScreenShowsProgress() throws Exception {
        installedVersion(1);
        phone.perform("open MoreActivity");
        phone.perform("click act_more_setting_item_check_version");
        assertEquals(WaveViewActivity.class, phone.top().getClass());
        // The system starts the service the screen asked for.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AppUpgradeService.class, service).create().startCommand(0, 1);
        phone.run(1500);
        assertEquals("发现新版本", AppLauncher.toast());
        assertTrue(phone.screen(), phone.screen().contains("\"更新内容:修复若干问题\""));
        phone.perform("click 确定");
        for (int i = 0; i < 50 && phone.top() instanceof WaveViewActivity; i++) {
            phone.run(100);
        }
        assertEquals(MoreActivity.class, phone.top().getClass());
        assertEquals("下载完成", AppLauncher.toast());
    }

    /** A tapped push opens its screen over the running app; one that needs a login asks for it. */
    @Test
    public void pushTapOverTheRunningAppOpensTheNewsOrTheLogin() throws Exception {
        runningTask(app.getPackageName());
        tapPush("{\"type\":\"6\",\"jump_type\":\"1\",\"jump_id\":\"1\"}");
        assertEquals(NewsH5DetailActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("news_detail_title_tv AppCompatTextView \"《春江之夜》定档\""));
        tapPush("{\"type\":\"1\",\"is_need_login\":\"1\",\"url\":\"" + AppConfig.getServerUrl() + "/act?id=1\"}");
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    /** From the background a push opens the tabs with its screen on top, with the user's mobile where it needs a login. */
    @Test
    public void pushTapFromTheBackgroundOpensTheTabsUnderItsScreen() throws Exception {
        runningTask("com.android.launcher");
        String url = AppConfig.getServerUrl() + "/act?id=1";
        String msg = "{\"type\":\"1\",\"is_need_login\":\"1\",\"url\":\"" + url + "\",\"is_share\":\"1\",\"share_name\":\"春江之夜\"}";
        PushAgent.getInstance(app).clickNotificationForTest(app, message(msg));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        phone.login();
        PushAgent.getInstance(app).clickNotificationForTest(app, message(msg));
        // Read in the order started (the latest comes first).
        Intent target = shadowOf(app).getNextStartedActivity();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(HomeFanActivities.class.getName(), target.getComponent().getClassName());
        assertEquals(url + "&mobile=13800000000", target.getStringExtra("video"));
        assertEquals("春江之夜", target.getStringExtra("share_title"));
    }

    /** The share board hands a platform to the share stand-in, which answers cancelled; Sina asks for authorization first. */
    @Test
    public void shareBoardSharesOrAuthorizesAndReportsTheCancel() throws Exception {
        phone.perform("open HomeFanActivities video=" + AppConfig.getServerUrl() + "/act is_share=1 share_title=春江之夜");
        phone.perform("click view_special_title_ll_right");
        assertTrue(phone.screen(), phone.screen().contains("\"WEIXIN_CIRCLE\""));
        phone.perform("item select_dialog_listview 0");
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
        phone.perform("click view_special_title_ll_right");
        phone.perform("item select_dialog_listview 2");
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
    }

    /** Logging in from the mine tab refuses a wrong password, then shows the refreshed user. */
    @Test
    public void loginFromTheMineTabShowsTheUser() throws Exception {
        phone.perform("open InitActivity");
        phone.perform("click countdown_tv");
        phone.perform("page guidePages 2");
        phone.perform("click btn_close_guide");
        phone.perform("click close_iv");
        phone.perform("click tab_rb_wd");
        phone.perform("click login_tv");
        phone.perform("type act_login_et_user_name 13800000000");
        phone.perform("type act_login_et_pwd 654321");
        phone.perform("click act_login_btn_login");
        assertEquals("用户名或密码错误，请重新登录", AppLauncher.toast());
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.perform("type act_login_et_pwd 123456");
        phone.perform("click act_login_btn_login");
        assertEquals(MainActivity.class, phone.top().getClass());
        String mine = phone.screen();
        assertTrue(mine, mine.contains("username_tv AppCompatTextView \"影迷小王\""));
        assertTrue(mine, mine.contains("jifen_tv AppCompatTextView \"120积分\""));
        assertTrue(App.getInstance().isLogin());
    }

    private void pressBack() throws InterruptedException {
        phone.top().onBackPressed();
        phone.run(200);
    }

    private void installedVersion(int versionCode) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    private void runningTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Top");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private void tapPush(String custom) throws Exception {
        PushAgent.getInstance(app).clickNotificationForTest(app, message(custom));
        phone.run(1500);
    }

    private static UMessage message(String custom) {
        UMessage msg = new UMessage();
        msg.custom = custom;
        return msg;
    }

}
