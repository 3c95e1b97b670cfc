/*
 * Checks the server for a newer build and, once the user confirms, downloads and installs it while
 * showing progress in a notification. onStartCommand reads a start type from the intent, then
 * posts a version request. The callback parses the reply, and when the server version is higher
 * than the installed one and a client file is flagged, it shows either a forced or an optional
 * dialog. Confirming starts a download whose callbacks create the notification and update its
 * progress and a static ProgressListener. They then hand the file path to onDownloadFinished for
 * installation.
 */
package com.ralnolor.zc.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.OtherUtils;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.download.CacheHolder;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.InitActUpgradeModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.AppUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.util.ToastUtils;

import java.io.File;

/**
 * APP升级服务
 */
public class AppUpgradeService extends Service {

    private static final int DEFAULT_START_TYPE = 0;
    public static final String EXTRA_SERVICE_START_TYPE = "extra_service_start_type";
    /**
     * A value of 1 makes the check visible, with a progress dialog while waiting and a toast when
     * already up to date; the default 0 stays silent unless an upgrade is found.
     */
    private int startType = DEFAULT_START_TYPE;
    private String apkFileName = null;
    public static final int NOTIFICATION_ID = 100;
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private PendingIntent contentPendingIntent = null;
    private int serverVersionCode = 0;
    private String appName = null;
    /**
     * Set from the server's has_upgrade flag; when that flag is empty, the value from a previous
     * check in this instance is kept.
     */
    private boolean hasUpgrade = false;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readStartType(intent);
        checkUpgrade();
        // Every start triggers a fresh check, so repeated starts issue one version request each.
        return super.onStartCommand(intent, flags, startId);
    }

    private void readStartType(Intent intent) {
        // A null intent leaves the previous start type in place, which is 0 at first.
        if (intent != null) {
            startType = intent.getIntExtra(EXTRA_SERVICE_START_TYPE, DEFAULT_START_TYPE);
        }
    }

    private void checkUpgrade() {
        PackageInfo info = AppUtils.getPackageInfo(AppUpgradeService.this, getPackageName());
        RequestModel model = new RequestModel();
        model.put("act", "version");
        model.put("dev_type", "android");
        model.put("version", String.valueOf(info.versionCode));
        RequestCallBack<String> callback = new RequestCallBack<String>() {

            Dialog progressDialog = null;

            @Override
            public void onStart() {
                if (startType == 1) {
                    progressDialog = DialogUtil.showProgressDialog("正在检测新版本...");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                final String result = responseData.result;
                final InitActUpgradeModel initActUpgradeModel = JSON.parseObject(result, InitActUpgradeModel.class);
                // When checkActResult returns true, the reply is not processed any further.
                if (ActResultUtil.checkActResult(initActUpgradeModel)) {
                    return;
                }
                switch (initActUpgradeModel.getResponse_code()) {
                    case 1:// Success
                        // isUpgradeAvailable also stores the file name, server version and local
                        // file name, which startDownload later relies on.
                        if (isUpgradeAvailable(initActUpgradeModel)) {
                            // The checking dialog is closed before the upgrade dialog is shown, so
                            // the two do not overlap.
                            if (progressDialog != null)
                                progressDialog.dismiss();
                            showUpgradeDialog(initActUpgradeModel);
                        }
                        else {
                            if (startType == 1)
                                ToastUtils.showToast("当前已是最新版本!");
                        }
                        break;

                    case 0:// Failed
                        ToastUtils.showToast("检查新版本失败!");
                        break;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.dismiss();
                // The service stops itself once the request reports that it has finished.
                stopSelf();// 结束服务本身
            }
        };
        ApiServer.getInstance().post(model, callback);
    }

    private boolean isUpgradeAvailable(InitActUpgradeModel initActUpgradeModel) {
        // result never changes from true, so every return of !result reports that no upgrade is
        // available.
        boolean result = true;
        int localVersionCode = AppUtils.getPackageInfo(AppUpgradeService.this, getPackageName()).versionCode;
        if (TextUtils.isEmpty(initActUpgradeModel.getServerVersion()) || TextUtils.isEmpty(initActUpgradeModel.getHasfile()) || TextUtils.isEmpty(initActUpgradeModel.getFilename())) {
            return !result;
        }

        // This must run before the comparison below, because it sets serverVersionCode.
        saveUpgradeInfo(initActUpgradeModel);
        int hasFile = ParseUtils.parseIntOr(initActUpgradeModel.getHasfile(), 0);
        boolean hasClientFile = (hasFile == 1) ? true : false;
        // Example: installed 5, server version "7" and hasfile "1" give true, while server "5" or
        // hasfile "0" give false.
        if (localVersionCode < serverVersionCode && hasClientFile) {
            ToastUtils.showToast("发现新版本");
        }
        else {
            return !result;
        }
        return result;
    }

    /**
     * 保存升级信息
     *
     * @param initActUpgradeModel
     */
    private void saveUpgradeInfo(InitActUpgradeModel initActUpgradeModel) {
        // apkFileName is later passed to CacheHolder.download as the download source.
        apkFileName = initActUpgradeModel.getFilename();
        Log.i("", apkFileName);
        serverVersionCode = ParseUtils.parseIntOr(initActUpgradeModel.getServerVersion(), 0);
        // Builds the local file name; for example, server version 7 gives the app name followed by
        // "_7.apk".
        appName = App.getInstance().getString(R.string.app_name) + "_" + serverVersionCode + ".apk";
    }

    /**
     * 根据更新标识提示升级
     *
     * @param initActUpgradeModel
     */
    private void showUpgradeDialog(InitActUpgradeModel initActUpgradeModel) {
        if (!TextUtils.isEmpty(initActUpgradeModel.getHas_upgrade())) {
            if ("1".equals(initActUpgradeModel.getHas_upgrade()))
                hasUpgrade = true;
            else
                hasUpgrade = false;
        }
        // A forced upgrade shows a non-cancelable alert whose only button starts the download;
        // otherwise the user may decline with the cancel button, which has no listener.
        if (hasUpgrade) {
            CustomDialog.alert("更新内容:" + initActUpgradeModel.getAndroid_upgrade(), "确定", new CustomDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener() {
                    startDownload();
                }
            }).setCancelable(false);
        }
        else {
            CustomDialog.confirm("更新内容:" + initActUpgradeModel.getAndroid_upgrade(), "确定", "取消", new CustomDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener() {
                    startDownload();
                }
            }, null);
        }
    }

    private void showDownloadNotification() {
        // The manager and notification are kept in fields because onLoading and onDownloadFinished
        // update this same notification.
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.tickerText = appName + "正在下载中";
        notification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.service_download_view);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(getApplication().getApplicationContext(), AppUpgradeService.class);
        contentPendingIntent = PendingIntent.getActivity(this, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentPendingIntent;
        notification.contentView.setTextViewText(R.id.upgradeService_tv_appname, appName);
        notification.contentView.setTextViewText(R.id.upgradeService_tv_status, "下载中");
        // The maximum of 100 lets the percentage computed in onLoading be set directly.
        notification.contentView.setProgressBar(R.id.upgradeService_pb, 100, 0, false);
        notification.contentView.setTextViewText(R.id.upgradeService_tv, 0 + "%");
        // Cancelling first clears any earlier notification with the same id before the new one is
        // posted.
        notificationManager.cancel(NOTIFICATION_ID);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void startDownload() {
        final String target = OtherUtils.getDiskCacheDir(AppUpgradeService.this.getApplicationContext(), "");
        // Because the file name includes the server version, each version downloads to its own
        // path in the cache directory.
        final String path = target + appName;
        CacheHolder.getInstance().download(apkFileName, path, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                showDownloadNotification();
            }

            @Override
            public void onLoading(long count, long current, boolean isDownloading) {
                // Multiplying before dividing keeps long precision: 2500 of 10000 bytes gives
                // 250000 / 10000 = 25.
                int progress = (int) (current * 100 / count);
                // The listener is static, so it receives progress from whichever download is
                // running.
                if (progressListener != null) {
                    progressListener.onProgress(progress);
                }
                notification.contentView.setProgressBar(R.id.upgradeService_pb, 100, progress, false);
                notification.contentView.setTextViewText(R.id.upgradeService_tv, progress + "%");
                notificationManager.notify(NOTIFICATION_ID, notification);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseData) {
                File noteFile = responseData.result;
                onDownloadFinished(noteFile.getAbsolutePath());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // HTTP 416 (Range Not Satisfiable) is taken to mean the file at path is already
                // complete, so that file is installed instead of a failure being reported.
                if (null != error && error.getExceptionCode() == 416) {
                    onDownloadFinished(path);
                }
                else {
                    ToastUtils.showToast("下载失败");
                }
            }
        });
    }

    public void onDownloadFinished(String path) {
        // An empty path does nothing, leaving the in-progress notification visible.
        if (!TextUtils.isEmpty(path)) {
            notification.contentView.setViewVisibility(R.id.upgradeService_pb, View.GONE);
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.contentIntent = contentPendingIntent;
            notification.contentView.setTextViewText(R.id.upgradeService_tv_status, "下载完成");
            notification.contentView.setTextViewText(R.id.upgradeService_tv, "100%");
            notificationManager.notify(NOTIFICATION_ID, notification);
            // The completed notification is posted and then cancelled at once, so it is removed
            // before installApk is called.
            notificationManager.cancel(NOTIFICATION_ID);
            AppUtils.installApk(getApplicationContext(), path);
            ToastUtils.showToast("下载完成");
        }
    }

    /**
     * Shared by all instances; setProgressListener replaces it, and null turns off progress
     * callbacks.
     */
    private static ProgressListener progressListener;

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public static void setProgressListener(ProgressListener progressListener) {
        AppUpgradeService.progressListener = progressListener;
    }
}
