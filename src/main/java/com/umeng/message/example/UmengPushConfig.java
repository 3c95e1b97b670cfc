/*
 * Sets up push messaging through one shared instance. initUMengPush gets the PushAgent for a
 * context and installs a message handler, a notification-click handler and register/unregister
 * callbacks, and startUmengPush then switches delivery on. Custom messages are shown as a toast on
 * the main thread, and builder id 1 is drawn from a custom layout. A clicked notification's custom
 * payload is parsed as JSON into a UmengMsg, whose type picks the screen to open. If the app is
 * not in the foreground, the main screen is started beneath that screen.
 */
package com.umeng.message.example;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralnolor.zc.HomeFanActivities;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.MainActivity;
import com.ralnolor.zc.ProjectDetailWebviewFoundActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.activity.GifPagerActivity;
import com.ralnolor.zc.activity.NewsH5DetailActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.UmengMsg;
import com.ralnolor.zc.util.AppUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

public class UmengPushConfig {

    /**
     * Both the register and unregister callbacks send this action with no extras, so a receiver
     * can't tell from the intent which of the two happened.
     */
    public final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

    /**
     * Assigned only inside initUMengPush, so this stays null until that runs, as does
     * mUnregisterCallback.
     */
    public IUmengRegisterCallback mRegisterCallback;
    public IUmengUnregisterCallback mUnregisterCallback;

    /**
     * Assigned by initUMengPush; startUmengPush dereferences it, so initUMengPush must be called
     * first.
     */
    private PushAgent mPushAgent;

    private UmengPushConfig() {
    }

    //单例获取当前的推送功能
    public static final UmengPushConfig getInstance() {
        // The holder class is initialized on its first access, and class initialization runs once,
        // so every call returns the same object without locking.
        return UmengPushConfigHolder.INSTANCE;
    }

    public void initUMengPush(final Context content) {
        // The handlers and callbacks below capture this outer context and start activities and
        // send broadcasts through it, not through the context each callback receives.
        mPushAgent = PushAgent.getInstance(content);//获取消息推送代理实例

        final UmengMessageHandler messageHandler = new UmengMessageHandler() {

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {// 析自定义消息的内容
                // Posting to the captured context's main looper moves the tracking and the toast
                // onto the UI thread, whatever thread delivers the callback.
                new Handler(content.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // The message is recorded as clicked before its custom text is shown.
                        UTrack.getInstance(content).trackMsgClick(msg);
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Notification mNotification;
                // Only builder_id 1 gets the custom layout; any other id, 0 for example, falls
                // back to the default notification.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder;
                        builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);//根据xml布局定义通知栏样式
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);//自定义设置通知栏标题
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);//自定义设置通知栏内容
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context,
                                msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context,
                                msg));
                        builder.setContent(myNotificationView);
                        builder.setAutoCancel(true);
                        mNotification = builder.build();
                        // The built notification also gets contentView assigned directly, besides
                        // the earlier setContent call.
                        mNotification.contentView = myNotificationView;
                        break;
                    default:
                        mNotification = super.getNotification(context, msg);
                        break;
                }
                return mNotification;
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                // Only delegates to the default behaviour.
                super.openActivity(context, uMessage);
            }

            /**
             * 处理自定义行为
             */
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // A null or empty payload ends handling, and no screen is opened.
                if (TextUtils.isEmpty(uMessage.custom)) return;
                Log.e(getClass().getSimpleName(), uMessage.custom);
                UmengMsg msg = JSON.parseObject(uMessage.custom, UmengMsg.class);
                // A null parse result also stops here before any intent is built.
                if (msg == null) return;
                // In the foreground only the target is started. In the background
                // startHomeAndTarget places the main screen beneath the target.
                if (AppUtils.isAppOnTop(context)) {
                    Intent intent = startTargetActivity(content, msg);
                    // 未登录时登录页已被启动，目标为空
                    if (intent != null) {
                        content.startActivity(intent);
                    }
                } else {
                    startHomeAndTarget(content, msg);
                }


            }
        };
        mPushAgent.setNotificationClickHandler(clickHandler);


        //设置注册结果回调
        mRegisterCallback = new IUmengRegisterCallback() {
            @Override
            public void onRegistered(final String deviceToken) {//成功获取设备的deviceToken
                // The device token is not put in the intent; a receiver has to read it through
                // getdevice_token.
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                content.sendBroadcast(intent);
            }
        };
        mPushAgent.setRegisterCallback(mRegisterCallback);


        mUnregisterCallback = new IUmengUnregisterCallback() {
            @Override
            public void onUnregistered(final String s) {
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                content.sendBroadcast(intent);
            }
        };
        mPushAgent.setUnregisterCallback(mUnregisterCallback);
    }

    /**
     * startActivities launches home first and target on top of it, so Back from the target lands
     * on the main screen. When target is null, the main screen is not started either, leaving only
     * the login page.
     */
    private void startHomeAndTarget(Context context, UmengMsg msg) {
        Intent home = new Intent(context, MainActivity.class);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent target = startTargetActivity(context, msg);
        // 未登录时登录页已被启动，目标为空
        if (target != null) {
            context.startActivities(new Intent[]{home, target});
        }
    }

    /**
     * Type "1" opens HomeFanActivities, gated by is_need_login "1" and the login state. Type "6"
     * goes through getNewsDetailActivity, and any other value, null included, opens the web detail
     * screen. Null is returned only when login is required and the user is logged out. For type
     * "1", is_need_login "1" and no login, LoginActivity is started here as a side effect and null
     * is returned.
     */
    private Intent startTargetActivity(Context context, UmengMsg msg) {
        Intent intent = null;
        if ("1".equals(msg.getType())) {
            //如果is_need_login为1，则需要登陆
            if ("1".equals(msg.getIs_need_login())) {
                if (App.getInstance().isLogin()) {//已登陆
                    intent = getHomeFanActivity(context, msg);
                } else
                {///未登录
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(loginIntent);
                }
            } else {
                intent = getHomeFanActivity(context, msg);
            }
        } else if ("6".equals(msg.getType())) {
            intent = getNewsDetailActivity(context, msg);
        } else {
            //这个datas为详情h5页的webview
            intent = getNewsActivity(context, msg);
        }
        return intent;
    }

    //获取新闻详情页的Activity
    private Intent getNewsDetailActivity(Context context, UmengMsg msg) {
        Intent intent;
        // jump_type "8" selects GifPagerActivity and any other value NewsH5DetailActivity; both
        // receive the same id and type extras.
        if ("8".equals(msg.getJump_type())) {
            intent = new Intent(context, GifPagerActivity.class);
            intent.putExtra("id", msg.getJump_id());
            intent.putExtra("type", msg.getJump_type());
        } else {
            intent = new Intent(context, NewsH5DetailActivity.class);
            intent.putExtra("id", msg.getJump_id());
            intent.putExtra("type", msg.getJump_type());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//服务中启动activity必须加上这个
        return intent;
    }


    private Intent getNewsActivity(Context context, UmengMsg msg) {
        // The page URL and counts come from the message, while the title extra is the fixed string
        // "详情".
        Intent intent = new Intent(context, ProjectDetailWebviewFoundActivity.class);
        //这个datas为详情h5页的webview
        intent.putExtra("extra_url", msg.getUrl());
        intent.putExtra("extra_title", "详情");
        intent.putExtra("extra_praise_count", msg.getComment_count());
        intent.putExtra("extra_commlist_id", msg.getJump_id());
        intent.putExtra("extra_praise_num", msg.getPraise_count());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//服务中启动activity必须加上这个
        return intent;
    }


    private Intent getHomeFanActivity(Context context, UmengMsg msg) {
        Intent intent = new Intent(context, HomeFanActivities.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//服务中启动activity必须加上这个
        // This branch is reached only after startTargetActivity found the user logged in. The
        // user's mobile is then appended as a query parameter, so a url ending in "?id=5" becomes
        // "?id=5&mobile=" followed by the number.
        if ("1".equals(msg.getIs_need_login())) {
            intent.putExtra("video", msg.getUrl() + "&mobile=" + App.getInstance().getLocalUser().getMobile());
        } else {
            intent.putExtra("video", msg.getUrl());
        }
        intent.putExtra("brief", msg.getShare_brief());//分享简介
        intent.putExtra("share_title", msg.getShare_name());//分享标题
        intent.putExtra("img", msg.getShare_img());
        intent.putExtra("is_share", msg.getIs_share());
        intent.putExtra("deal_id", msg.getJump_id());
        intent.putExtra("is_support", msg.getIs_support());
        intent.putExtra("share_url", msg.getShare_url());
        return intent;
    }

    /**
     * onAppStart is called before enable, and both go through the agent that initUMengPush set.
     */
    public void startUmengPush() {
        mPushAgent.onAppStart();
        mPushAgent.enable();

    }

    //获取设备ID
    public String getdevice_token(Context context) {
        //该方法会返回DeviceToken，为用户手机设备对应在服务器端产生唯一的ID
        return UmengRegistrar.getRegistrationId(context);
    }

    /**
     * Referenced only from getInstance, so the instance is not built until the first getInstance
     * call.
     */
    private static class UmengPushConfigHolder {
        private static final UmengPushConfig INSTANCE = new UmengPushConfig();
    }
}
