/*
 * Drives the settings screen. onCreateView injects the rows, init gives each a title, icon and
 * subtext, with the gesture-password and exit/login labels chosen from the current state, and
 * register routes all rows to one onClick. Clicks open activities, clear the image disk cache on a
 * worker thread behind a progress dialog, start AppUpgradeService together with WaveViewActivity,
 * or confirm a logout that posts EVENT_LOGOUT_SUCCESS and then clears the user, the recommendation
 * cache and the gesture lock. Login and logout events switch the exit row's label, and a flag
 * shared with TimeThread blocks that row for a second after each tap.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.GuideGesturePasswordActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.NewAboutUsActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.ReUnlockGesturePasswordActivity;
import com.ralnolor.zc.SendFeedback;
import com.ralnolor.zc.UserServiceActivity;
import com.ralnolor.zc.WaveViewActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.customview.SDSimpleSetItemView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.download.ImageLoaderHolder;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.cache.RecommendProjectActCache;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.IntentUtils;
import com.ralnolor.zc.util.AppUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.service.AppUpgradeService;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * All seven rows and the title are filled by ViewUtils.inject in onCreateView before init or
     * register touches them.
     */
    @ViewInject(R.id.frag_more_title)
    private SDSpecialTitleView mTitle = null; //title
    @ViewInject(R.id.frag_more_setting_item_clear_cache)
    private SDSimpleSetItemView mClear_cache; //清除缓存
    @ViewInject(R.id.frag_more_setting_item_lock_pattern_cell)
    private SDSimpleSetItemView mLockPatternCell; //设置手势密码
    @ViewInject(R.id.frag_more_setting_item_servic_phone)
    private SDSimpleSetItemView mServic_phone; //客户服务
    @ViewInject(R.id.frag_more_setting_item_about_us)
    private SDSimpleSetItemView mAbout_us; //关于我们
    @ViewInject(R.id.frag_more_setting_item_check_version)
    private SDSimpleSetItemView mCheck_version; //版本检测
    @ViewInject(R.id.frag_more_setting_item_send_opinion)
    private SDSimpleSetItemView mSend_opinion; //意见反馈

    @ViewInject(R.id.frag_more_item_exit_account)
    private SDSimpleSetItemView mExit_account = null;
    /**
     * Read by clickServicePhone and clickServiceEmail, which show a toast or do nothing while the
     * value is null.
     */
    private String mStrServiceNumber = null;
    private String mStrServiceEmail = null;
    /**
     * Taken from InitActModel.getAbout_info and passed to NewAboutUsActivity as the article id;
     * while null, the about-us row only shows a toast.
     */
    private String mStrAboutUs = null;
    /**
     * True while the exit row may react; onClick sets it to false and TimeThread sets it back
     * after 1000 ms.
     */
    private boolean flag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_more, container, false);
        ViewUtils.inject(this, view);
        init();
        register();
        return view;
    }

    /**
     * Title first, then icons and labels, then data; initItemsData adds the version subtext after
     * initItem has set that row's title.
     */
    private void init() {
        initTitle();
        initItem();
        initItemsData();
    }

    /**
     * Each of the seven injected rows, but not the title, uses this fragment as its listener, and
     * onClick dispatches on the view id.
     */
    private void register() {
        this.mExit_account.setOnClickListener(this);
        this.mClear_cache.setOnClickListener(this);
        this.mServic_phone.setOnClickListener(this);
        this.mAbout_us.setOnClickListener(this);
        this.mLockPatternCell.setOnClickListener(this);
        this.mCheck_version.setOnClickListener(this);
        this.mSend_opinion.setOnClickListener(this);
    }

    /**
     * title赋值
     */
    private void initTitle() {
        this.mTitle.setTitle("设置");
    }

    /**
     * 初始化数据
     */
    private void initItemsData() {
        // The App-wide init model may be null; in that case mStrAboutUs stays null and the
        // about-us row falls back to its toast.
        InitActModel character = App.getInstance().getInitActModel();
        if (character != null) {
            if (character.getKf_phone() != null) {
            }
            if (character.getKf_email() != null) {
            }
            mStrAboutUs = character.getAbout_info();
        }

        // The subtext is the letter V followed by the installed package's versionName.
        PackageInfo packageInfo = AppUtils.getPackageInfo(App.getInstance(), this.getActivity().getPackageName());
        mCheck_version.setTitleSubText("V" + packageInfo.versionName);

    }

    /**
     * 初始化项
     */
    private void initItem() {
        mClear_cache.setTitleImage(R.drawable.sz1_qchc);
        mClear_cache.setTitleText("清除缓存");
        mClear_cache.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        mClear_cache.setBackgroundImage(R.drawable.selector_single_item_middle);

        mServic_phone.setTitleImage(R.drawable.sz1_kfdh);
        mServic_phone.setTitleText("客户服务");
        mServic_phone.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        mServic_phone.setBackgroundImage(R.drawable.selector_single_item_middle);

        mSend_opinion.setTitleImage(R.drawable.sz1_yjfk);
        mSend_opinion.setTitleText("意见反馈");
        mSend_opinion.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        mSend_opinion.setBackgroundImage(R.drawable.selector_single_item_middle);

        // The label is chosen once, when the view is created: with no saved pattern the row reads
        // as setting a gesture password, otherwise as changing it.
        mLockPatternCell.setTitleImage(R.drawable.sz1_xgssmm);
        if (App.getInstance().getLockPatternUtils().savedPatternExists() == false)
            mLockPatternCell.setTitleText("设置手势密码");
        else {
            mLockPatternCell.setTitleText("修改手势密码");
        }

        mLockPatternCell.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        mLockPatternCell.setBackgroundImage(R.drawable.selector_single_item_middle);

        mCheck_version.setTitleImage(R.drawable.jc_xhdpi);
        mCheck_version.setTitleText("版本检测");
        mCheck_version.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        mCheck_version.setBackgroundImage(R.drawable.selector_single_item_middle);

        mAbout_us.setTitleImage(R.drawable.sz1_gywm);
        mAbout_us.setTitleText("关于我们");
        mAbout_us.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        mAbout_us.setBackgroundImage(R.drawable.selector_single_item_middle);

        mExit_account.setTitleImage(R.drawable.sz1_aqtc);
        mExit_account.setTitleImageArrowRight(R.drawable.ic_arrow_right_more);
        mExit_account.setBackgroundImage(R.drawable.selector_single_item_middle);
        // The initial label depends on whether a local user exists; onEventMainThread keeps it in
        // step with later logins and logouts.
        if (App.getInstance().getLocalUser() != null)
            this.mExit_account.setTitleText("退出账号");
        else {
            this.mExit_account.setTitleText("登录");
        }
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Both a plain login and register-and-login switch the row to the logout label; the base
        // handler runs after this switch.
        switch (AppEvent.fromOrdinal(eventMessage.getCode())) {
            case EVENT_LOGIN_SUCCESS:
            case EVENT_REGISTER_AND_LOGIN_SUCCESS:
                this.mExit_account.setTitleText("退出账号");
                break;
            case EVENT_LOGOUT_SUCCESS:
                this.mExit_account.setTitleText("登录");
                break;
        }
        super.onEventMainThread(eventMessage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_more_setting_item_clear_cache:
                clickClearCache();
                break;
            case R.id.frag_more_setting_item_lock_pattern_cell:
                clickLockPatternCell();
                break;
            case R.id.frag_more_setting_item_servic_phone:
                clickServiceActivity();
                break;
            case R.id.frag_more_setting_item_about_us:
                clickAboutUs();
                break;
            case R.id.frag_more_item_exit_account://退出账号
                // Once tapped, the row ignores further taps until TimeThread restores flag 1000 ms
                // later, so a quick double tap opens at most one confirm dialog or login screen.
                if (flag == true) {
                    clickExitAccount();
                    flag = false;
                    new TimeThread().start();
                }
                break;
            case R.id.frag_more_setting_item_check_version:
                clickCheckVersion();
                break;
            case R.id.frag_more_setting_item_send_opinion:
                clickCheckOpinion();
                break;
        }
    }

    private void clickServiceActivity() {
        startActivity(new Intent(getActivity(), UserServiceActivity.class));
    }

    /**
     * 延时清除图片缓存后关闭进度框
     */
    class ClearCacheTask implements Runnable {
        private final Dialog dialog;

        ClearCacheTask(Dialog dialog) {
            this.dialog = dialog;
        }

        public void run() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only the disk cache is cleared; images already held in memory are not touched here.
            ImageLoaderHolder.getImageLoader().getDiskCache().clear();
            this.dialog.dismiss();
            ToastUtils.showToast("清除完毕");
        }
    }

    private void clickClearCache() {
        // The dialog is shown before the thread starts, and the task owns dismissing it.
        Dialog progressDialog = DialogUtil.showProgressDialog("");
        new Thread(new ClearCacheTask(progressDialog)).start();
    }

    /**
     * Logged-out users get a toast and the login screen. Logged-in users go to
     * GuideGesturePasswordActivity when no pattern is saved and to ReUnlockGesturePasswordActivity
     * when one is.
     */
    private void clickLockPatternCell() {
        if (App.getInstance().getLocalUser() != null) {
            if (App.getInstance().getLockPatternUtils().savedPatternExists() == false)
                startActivity(new Intent(this.getActivity(), GuideGesturePasswordActivity.class));
            else {
                startActivity(new Intent(this.getActivity(), ReUnlockGesturePasswordActivity.class));
            }
        } else {
            ToastUtils.showToast("亲!先登录哦!");
            startActivity(new Intent(this.getActivity(), LoginActivity.class));
        }
    }

    private void clickServicePhone() {
        // Dials only after confirmation, and only when a service number is known; otherwise it
        // shows a toast. No cancel listener is passed.
        CustomDialog.confirm("确定拨打客服电话?", "确定", "取消", new CustomDialog.OnConfirmListener() {
            public void onConfirmListener() {
                if (mStrServiceNumber != null) {
                    startActivity(IntentUtils.getCallIntent(mStrServiceNumber));
                } else {
                    ToastUtils.showToast("未找到客服电话");
                }
            }
        }, null);
    }

    private void clickServiceEmail() {
        if (mStrServiceEmail != null) {
            // Builds a SEND intent with the address as a single String extra and a fixed subject,
            // then lets the user pick an app from a chooser with an empty title.
            Intent data = new Intent("android.intent.action.SEND");
            data.setType("plain/text");
            data.putExtra("android.intent.extra.EMAIL", mStrServiceEmail);
            data.putExtra("android.intent.extra.SUBJECT", "问题反馈");
            startActivity(Intent.createChooser(data, ""));
        }
    }

    private void clickAboutUs() {
        if (mStrAboutUs != null) {
            Intent intent = new Intent(getActivity(), NewAboutUsActivity.class);
            intent.putExtra("extra_title", "关于我们");
            // The about-info value travels under extra_article_id, with the fixed page title under
            // extra_title.
            intent.putExtra("extra_article_id", mStrAboutUs);
            startActivity(intent);
        } else {
            ToastUtils.showToast("暂无信息");
        }
    }

    private void clickExitAccount() {
        if (App.getInstance().getLocalUser() != null) {
            // On confirmation the logout event is posted first, then the toast is shown, the
            // recommendation cache deleted, the App logged out and the gesture lock cleared.
            // Without a local user the row acts as a login button and opens LoginActivity at once.
            CustomDialog.confirm("确定要退出账户?", "确定", "取消", new CustomDialog.OnConfirmListener() {
                public void onConfirmListener() {
                    EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_LOGOUT_SUCCESS.ordinal()));
                    ToastUtils.showToast("成功退出账号!");
                    RecommendProjectActCache.delete();
                    App.getInstance().logout();
                    App.getInstance().getLockPatternUtils().clearLock();
                }
            }, null);
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    private void clickCheckVersion() {
        // The service receives start type 0, and WaveViewActivity starts right away without
        // waiting for the service.
        Intent intent = new Intent(getActivity(), AppUpgradeService.class);
        intent.putExtra("extra_service_start_type", 0);
        getActivity().startService(intent);
        startActivity(new Intent(getActivity(), WaveViewActivity.class));
    }

    private void clickCheckOpinion() {
        startActivity(new Intent(getActivity(), SendFeedback.class));
    }

    /**
     * Sleeps 1000 ms and then sets flag back to true, reopening the exit row; if the sleep is
     * interrupted, the assignment is skipped and flag stays false.
     */
    private class TimeThread extends Thread {
        public void run() {
            try {
                Thread.sleep(1000);
                flag = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
