/*
 * Base class for the app's screens. onCreate plays the open transition and registers the activity
 * with the network state receiver, the default EventBus and AppManager, and onDestroy removes it
 * from all three again. setContentView wraps each page in a SwipeBackLayout and tints the status
 * bar, and finish plays the closing transition. On the main thread an exit-app event always closes
 * the activity, and an offline event closes it unless the subclass cleared
 * mIsNeedFinishWhenOffLine. onResume and onPause report to the Baidu and Umeng statistics agents.
 */
package com.ralnolor.zc;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

import com.baidu.mobstat.StatService;
import com.ralnolor.zc.customview.SwipeBackLayout;
import com.ralnolor.zc.download.AppManager;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event.EventSubscriber;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.fragment.BaseFragment;
import com.ralnolor.zc.network.NetworkStateListener;
import com.ralnolor.zc.network.NetworkUtil;
import com.ralnolor.zc.network.TANetworkStateReceiver;
import com.ralnolor.zc.util.FragmentUtils;
import com.ralnolor.zc.util.SystemBarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements EventSubscriber, NetworkStateListener {
    protected SwipeBackLayout layout = null;

    /**
     * Flags a subclass can change. mIsNeedAnimation must be set before super.onCreate to affect
     * the open transition, and mIsNeedSlideFinishLayout before setContentView.
     */
    protected boolean mIsNeedFinishWhenOffLine = true;
    protected boolean mIsNeedSlideFinishLayout = true;
    protected boolean mIsNeedAnimation = true;
    protected boolean mIsExitApp = false;
    private long mExitTime = 0;

    public SwipeBackLayout getSwipeBackLayout() {
        return this.layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseInit();
    }

    private void baseInit() {
        if (mIsNeedAnimation) {
            overridePendingTransition(R.anim.anim_oncreate_b, R.anim.anim_oncreate_a);
        }

        TANetworkStateReceiver.addListener(this);
        // EventBus 2 calls the onEvent methods below by their names, so registering here is what
        // lets onEventMainThread receive events.
        EventBus.getDefault().register(this);
        AppManager.getInstance().onActivityCreated(this);
    }


    private void initSystemBar() {

        // The translucent status flag exists from API 19; on older versions only the tint is set
        // up.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarHelper tintManager = new SystemBarHelper(this);
        tintManager.setTintEnabled(true);
        // 使用颜色资源
        tintManager.setTintColorResource(R.color.main_color_blsck);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and keeps the other window flags.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The swipe layout is inflated first and attached to the activity, then the page layout is
        // inflated and passed to super.setContentView; setSwipeBackLayout receives
        // mIsNeedSlideFinishLayout.
        layout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.view_swipe_back_layout_base, null);
        layout.attachToActivity(this);
        layout.setSwipeBackLayout(mIsNeedSlideFinishLayout);
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        view.setFitsSystemWindows(true);
        initSystemBar();//初始化状态栏
        super.setContentView(view);
    }

    public void addFragment(BaseFragment fragment, int containerId) {
        // commitAllowingStateLoss lets the transaction commit even after the state is saved, at
        // the cost that it can be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    public void replaceFragmentNormal(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public Fragment switchFragment(int containerId, Fragment src, Class<? extends Fragment> curT, Bundle args) {
        return FragmentUtils.switchFragment(getSupportFragmentManager(), containerId, src, curT, args, false);
    }

    /**
     * Empty default; subclasses override it to react to connectivity changes.
     */
    @Override
    public void onConnect(NetworkUtil.ConnectionInfo connectionInfo) {

    }

    @Override
    public void onDisConnect() {

    }

    @Override
    public void onEvent(EventMessage event) {

    }

    @Override
    public void onEventMainThread(EventMessage event) {

        // The event code is mapped to an AppEvent; other events are ignored here.
        switch (AppEvent.fromOrdinal(event.getCode())) {
            case EVENT_EXIT_APP:
                finish();
                break;
            case EVENT_OFFLINE:
                if (mIsNeedFinishWhenOffLine)
                    finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventBackgroundThread(EventMessage event) {

    }

    @Override
    public void onEventAsync(EventMessage event) {

    }

    @Override
    public void finish() {
        super.finish();
        if (mIsNeedAnimation) {
            // Called after super.finish so the closing transition replaces the default one.
            overridePendingTransition(R.anim.anim_onfinish_b, R.anim.anim_onfinish_a);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Mirrors baseInit, so a destroyed activity no longer gets network or bus callbacks.
        TANetworkStateReceiver.removeListener(this);
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppManager.getInstance().onActivityResumed(this);
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }

    /**
     * True only when a running process with this package's name has foreground importance; a null
     * process list gives false.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
