/*
 * Main screen that switches between four tab fragments and checks on start whether a newer build
 * of the app is published. On creation the init model is loaded, the tab listener installed, the
 * fragment array restored or created, and a version request posted. A positive reply opens an
 * upgrade dialog. Confirming it downloads the package on a background thread into external storage
 * and reports back through a Handler. The installer is then launched and the process ends. The
 * selected tab index is kept in the saved state so a recreated activity reopens the same tab.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.fragment.CommunityFragmentThree;
import com.ralnolor.zc.fragment.HomeFragment;
import com.ralnolor.zc.fragment.MineFragment;
import com.ralnolor.zc.fragment.NewDealsFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.AppUtils;
import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.model.act.InitActUpgradeModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends BaseActivity {

    /**
     * Bundle key under which onSaveInstanceState stores currentIndex and initFragments reads it
     * back, defaulting to 0.
     */
    private static final String POSITION_KEY = "position";
    private RadioGroup tabGroup;
    private RadioButton firstTab;
    private Fragment[] fragments;
    private Fragment currentFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long lastBackTime;
    private int currentIndex;
    private InitActModel initModel;

    private ProgressDialog progressDialog;
    private String apkName;
    private Handler handler;
    /**
     * Integer form of the server version string, compared with localVersionCode in the version
     * callback.
     */
    private int serverVersionCode = 0;
    private int localVersionCode;
    private InitActUpgradeModel upgradeModel;
    /**
     * Set from has_upgrade in showUpgradeDialog. If has_upgrade comes back empty, the value from
     * the previous dialog is kept.
     */
    private boolean forceUpgrade = false;
    String apkUrl = null;
    Context context;
    RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsNeedFinishWhenOffLine = false;
        mIsNeedSlideFinishLayout = false;
        mIsNeedAnimation = false;
        setContentView(R.layout.act_main);
        context = this;
        init(savedInstanceState);

    }

    /**
     * Order matters: the listener is installed only when the init model is non-null, and it must
     * exist before initFragments. On a fresh start, checking the first tab only shows a fragment
     * through that listener.
     */
    private void init(Bundle savedInstanceState) {
        bindViews();
        loadInitModel();
        if (initModel != null) {
            setupTabListener();
        }
        initFragments(savedInstanceState);
        checkUpgrade();
    }

    private void bindViews() {
        tabGroup = (RadioGroup) findViewById(R.id.tab_rb_group);
        firstTab = (RadioButton) findViewById(R.id.tab_rb_sz);
    }

    private void loadInitModel() {
        initModel = App.getInstance().getInitActModel();
    }

    private void checkUpgrade() {
        // Posts act=version with the installed versionCode. The result is handled only in
        // onSuccess; onFailure and onStart do nothing.
        PackageInfo info = AppUtils.getPackageInfo(this, getPackageName());
        RequestModel requestModel = new RequestModel();
        requestModel.put("act", "version");
        requestModel.put("dev_type", "android");
        requestModel.put("version", String.valueOf(info.versionCode));
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            Dialog dialog = null;

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                PackageInfo info = AppUtils.getPackageInfo(MainActivity.this,
                        context.getPackageName());
                localVersionCode = info.versionCode;
                upgradeModel = JSON.parseObject(responseData.result,
                        InitActUpgradeModel.class);
                // An upgrade is considered only when the act result check passes and server
                // version, hasfile and filename are all non-empty. The filename is later used as
                // the download URL.
                if (!ActResultUtil.checkActResult(upgradeModel) && !TextUtils.isEmpty(upgradeModel.getServerVersion())) {
                    if (!TextUtils.isEmpty(upgradeModel.getHasfile())) {
                        if (!TextUtils.isEmpty(upgradeModel.getFilename())) {
                            // hasfile must parse to exactly 1. For example, local 12, server "13"
                            // and hasfile "1" open the dialog. Hasfile "0", or server "12", leaves
                            // the screen unchanged.
                            boolean isUpgradable = ParseUtils.parseIntOr(upgradeModel.getHasfile(), 0) == 1;
                            serverVersionCode = Integer.parseInt(upgradeModel.getServerVersion());
                            System.out.println(isUpgradable+upgradeModel.getHasfile());
                            if (localVersionCode < serverVersionCode && isUpgradable) {
                                ToastUtils.showToast("发现新版本");
                                showUpgradeDialog();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(requestModel, callback);
    }

    private void initUpgradeDialog() {
        // The Handler is bound to the thread calling this method; onDownloadFinished and
        // onDownloadFailed post their UI work to it. A fresh ProgressDialog is built on every
        // call, including the retry from onDownloadFailed.
        handler = new Handler();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        apkName = "mukr.apk";
    }

    private void showUpgradeDialog() {
        initUpgradeDialog();
        // A has_upgrade of "1" makes the dialog forced; any other non-empty value makes it
        // optional.
        if (!TextUtils.isEmpty(upgradeModel.getHas_upgrade())) {
            if ("1".equals(upgradeModel.getHas_upgrade())) {
                forceUpgrade = true;
            } else {
                forceUpgrade = false;
            }
        }
        if (forceUpgrade) {
            // The forced variant is made non-cancelable, so the user can only confirm. Both
            // variants download from the same filename field.
            CustomDialog.forceDialog(upgradeModel.getAndroid_upgrade(), new CustomDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener() {
                    progressDialog.setTitle("正在下载");
                    progressDialog.setMessage("请稍候...");
                    Log.i("下载连接", upgradeModel.getFilename());
                    downloadApk(upgradeModel.getFilename());
                }
            }).setCancelable(false);
        } else {
            CustomDialog.alertUpdate(upgradeModel.getAndroid_upgrade(), new CustomDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener() {
                    progressDialog.setTitle("正在下载");
                    progressDialog.setMessage("请稍候...");
                    downloadApk(upgradeModel.getFilename());
                }
            }, null);
        }
    }

    private void downloadApk(final String url) {
        // The dialog is shown on the calling thread before the worker starts; the network and file
        // I/O then run on a plain Thread.
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    response = httpClient.execute(get);
                    HttpEntity entity = response.getEntity();
                    // The content length becomes the progress maximum. When the server sends no
                    // length the value is -1, so progress is never advanced in the loop below.
                    long length = entity.getContentLength();
                    progressDialog.setMax((int) length);
                    is = entity.getContent();
                    if (is != null) {
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                apkName);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        // Copies in 1024-byte chunks while adding up bytes read. For a
                        // 3,000,000-byte body the bar max is 3,000,000 and progress rises by at
                        // most 1024 per read.
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            if (length > 0) {
                                progressDialog.setProgress(count);
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Reached only if no exception was thrown; success and failure are both handed
                    // to the Handler thread.
                    onDownloadFinished();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // Protocol and I/O errors both end in onDownloadFailed, which shows the
                    // upgrade dialog again and lets the user retry.
                    onDownloadFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    onDownloadFailed();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs on every path and releases the client's connections after the streams
                    // are closed.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }.start();
    }

    private void onDownloadFinished() {
        // Posted through handler so the dialog and install run on the thread that created them,
        // not the download thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                installApk();
            }
        });
    }

    private void onDownloadFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                ToastUtils.showToast("下载失败");
                // Rebuilds the progress dialog and re-reads has_upgrade, so a forced upgrade keeps
                // the user in the confirm/download loop.
                showUpgradeDialog();
            }
        });
    }

    void installApk() {
        // Opens the downloaded file with the package-archive MIME type so the system installer
        // handles it. NEW_TASK is set, and right after startActivity the app kills its own
        // process.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), apkName)),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // 关闭当前程序
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Looks up a fixed package name rather than the context's own. It returns -1 when that package
     * is not found.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    "com.ralnolor.zc", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /*
     * 获取当前程序的版本号
     */
    public static String getVersionName(Context context) {
        // Returns the empty string when the package lookup fails, after logging the exception
        // message.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(
                    "com.ralnolor.zc", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return version;
    }

    private void setupTabListener() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedIndex) {
                // Maps each radio id to a fragment index from 0 to 3. An unknown id leaves
                // currentIndex unchanged, and the current tab is shown again.
                switch (checkedIndex) {
                    case R.id.tab_rb_sz:
                        currentIndex = 0;
                        break;
                    case R.id.tab_rb_ygc:
                        currentIndex = 1;
                        break;
                    case R.id.tab_rb_ydt:
                        currentIndex = 2;
                        break;
                    case R.id.tab_rb_wd:
                        currentIndex = 3;
                        break;
                }
                showFragment(currentIndex);
            }
        });
    }

    private void initFragments(Bundle savedInstanceState) {
        // After recreation the fragment manager may still hold fragments added earlier. They are
        // found by their class simple name, the same tag showFragment uses when adding them.
        if (savedInstanceState != null) {
            //实例化fragment  数组
            fragments = new Fragment[]{
                    (HomeFragment) getSupportFragmentManager().findFragmentByTag(
                            HomeFragment.class.getSimpleName()),
                    (NewDealsFragment) getSupportFragmentManager().findFragmentByTag(
                            NewDealsFragment.class.getSimpleName()),
                    (CommunityFragmentThree) getSupportFragmentManager().findFragmentByTag(
                            CommunityFragmentThree.class.getSimpleName()),
                    (MineFragment) getSupportFragmentManager().findFragmentByTag(
                            MineFragment.class.getSimpleName())};
            // Any tab never shown before the process was saved has no tagged fragment, so a new
            // instance takes its slot.
            if (fragments[0] == null) fragments[0] = new HomeFragment();
            if (fragments[1] == null) fragments[1] = new NewDealsFragment();
            if (fragments[2] == null) fragments[2] = new CommunityFragmentThree();
            if (fragments[3] == null) fragments[3] = new MineFragment();
            //获取默认界面的索引值
            currentIndex = savedInstanceState.getInt(POSITION_KEY, 0);
            //显示fragment
            showFragment(currentIndex);
        } else {
            //实例化fragment  数组
            fragments = new Fragment[]{
                    new HomeFragment(),
                    new NewDealsFragment(),
                    new CommunityFragmentThree(),
                    new MineFragment()};
            //默认跳转到home界面
            firstTab.setChecked(true);
        }

    }

    /**
     * 根据索引显示fragment
     */
    private void showFragment(int index) {
        // Adds the target fragment at most once, then shows it and hides every other non-null
        // entry within one transaction.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments[index];
        if (fragment != null) {
            if (!fragments[index].isAdded()) {
                ft.add(R.id.act_main_frame_container_main_content, fragment,
                        fragment.getClass().getSimpleName());
            }
            for (int i = 0; i < fragments.length; i++) {
                if (i == index) {
                    ft.show(fragment);
                } else {
                    if (fragments[i] != null) {
                        ft.hide(fragments[i]);
                    }
                }
            }
            // Allows the commit even after state is saved, for example when a tab is selected
            // during restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tab so initFragments can reopen it after recreation.
        outState.putInt(POSITION_KEY, currentIndex);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit the app. A press at t+1500 after one at t exits; a press
        // at t+2500 shows the hint again and restarts the window.
        if ((currentTime - lastBackTime) < 2000) {
            App.getInstance().exitApp(true);
        } else {
            Toast.makeText(MainActivity.this, "再按一次退出幕客", Toast.LENGTH_SHORT).show();
            lastBackTime = currentTime;
        }
    }
}
