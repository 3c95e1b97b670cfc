/*
 * Gate before creating a project: on create and on every onRestart it posts a "project" /
 * "check_add" request with the user's data, then acts on the response. The page may stay usable,
 * prompt the user to bind a fund custody account, prompt them to complete security info, or show
 * the server's message. Each prompt is a non-cancelable two-button dialog: its cancel button
 * finishes the activity and keyListener swallows the Back key, so a button must be chosen. On a
 * network failure the user is offered a retry that calls checkAddStatus again. The top panel opens
 * ItemInformationActivity.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.download.ActApi;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.CheckAddActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

/**
 * 发起项目页面
 */
public class InitiatesProjectsActivity extends BaseActivity {

    //点击发起项目信息界面项目信息部分模块
    @ViewInject(R.id.ll_initiates_top)
    private LinearLayout top_ll;
    //底部第二个模块
    @ViewInject(R.id.ll_initiates_bottom)
    private LinearLayout bottom_ll;

    @ViewInject(R.id.title)
    private SDSimpleTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity setup runs before the layout is inflated and the views are injected.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_initiates_projects);
        ViewUtils.inject(this);
        setupViews();
    }

    private void setupViews() {
        setupClicks();
        setupTitle();

        // Refreshes the user center data with no callback, independently of the check that
        // follows.
        ActApi.loadUcCenter(null);
        checkAddStatus();
    }

    private void setupTitle() {
        titleView.setTitle("发起项目");
        titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        // Left button text comes from the backtrack string resource, next to the header arrow
        // icon.
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
    }

    private void setupClicks() {

        top_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the project info form while this screen stays on the back stack.
                startActivity(new Intent(InitiatesProjectsActivity.this, ItemInformationActivity.class));
            }
        });

        bottom_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Each call builds a new request and callback, so a retry or onRestart never reuses an earlier
     * dialog or response.
     */
    private void checkAddStatus() {
        RequestModel model = new RequestModel();
        model.putUser();
        model.putActAndAct_2("project", "check_add");
        RequestCallBack responseCallback = new RequestCallBack<String>() {

            // Held per callback, so each request's onFinish dismisses only the spinner that its
            // own onStart showed.
            private Dialog progressDialog;

            @Override
            public void onStart() {
                // The spinner is shown before the request is sent and is dismissed in onFinish.
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(final ResponseInfo<String> response) {
                CheckAddActModel checkAddModel = JSON.parseObject(response.result, CheckAddActModel.class);
                // The response is acted on only when checkActResult returns false; response codes
                // other than 1 fall through with no UI.
                if (!ActResultUtil.checkActResult(checkAddModel)) {
                    switch (checkAddModel.getResponse_code()) {
                        case 1:
                            // Investor status 1 goes on to the account status check; any other
                            // value shows the security-info prompt.
                            if (checkAddModel.getUser_investor_status() == 1) {
                                switch (checkAddModel.getStatus()) {
                                    // Status 1 means no prompt, and the user may go on creating
                                    // the project.
                                    case 1:
                                        break;
                                    case 2:{//未绑定资金托管账户
                                        Dialog dialog = DialogUtil.showTwoButtonDialog("您还未绑定资金托管账户，无法发起项目，现在去绑定？",
                                                null,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //资金托管页面
                                                        JSONObject jsonObject = JSON.parseObject(response.result);
                                                        // acct_url is read from the raw response text by
                                                        // key, not from CheckAddActModel.
                                                        String acct_url = jsonObject.getString("acct_url");
                                                        Intent intent = new Intent(InitiatesProjectsActivity.this, ProjectDetailWebviewActivity.class);
                                                        // The webview screen receives the URL and its title
                                                        // as the extras "extra_url" and "extra_title".
                                                        intent.putExtra("extra_url", acct_url);
                                                        intent.putExtra("extra_title", "账号绑定");
                                                        startActivity(intent);
                                                    }
                                                }, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }, "确定", "取消");
                                        // With Back swallowed and cancel disabled, only "确定" (go
                                        // and bind) or "取消" (finish this page) can close the
                                        // dialog.
                                        dialog.setOnKeyListener(keyListener);
                                        dialog.setCancelable(false);
                                        dialog.show();
                                        break;
                                    }
                                    default:
                                        // Any other status shows the server's info text as a toast
                                        // and leaves the page open.
                                        ToastUtils.showToast(checkAddModel.getInfo());
                                        break;
                                }
                            } else {//安全信息未完善
                                Dialog dialog = DialogUtil.showTwoButtonDialog("亲，您的安全信息还未完善，请先完善！",
                                        null,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //安全信息界面
                                                Intent intent = new Intent(InitiatesProjectsActivity.this, SecurityInformationActivity.class);
                                                // This activity stays below the security screen, and
                                                // onRestart runs the check again when the user comes
                                                // back.
                                                startActivity(intent);
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }, "确定", "取消");
                                dialog.setOnKeyListener(keyListener);
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The failure prompt uses the same non-cancelable pattern: confirm retries, cancel
                // finishes.
                Dialog dialog = DialogUtil.showTwoButtonDialog("亲，加载信息失败!点击重新加载",
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The retry posts a fresh request, which shows its own spinner.
                                checkAddStatus();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, "确定", "取消");
                dialog.setOnKeyListener(keyListener);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(model, responseCallback);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The check runs again each time the activity returns after being stopped, so changes made
        // on the bind or security screens are picked up.
        checkAddStatus();
    }

    /**
     * Shared by all three dialogs in this class.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returns true, which consumes the event, for a Back press with repeat count 0, so a
            // single Back press leaves the dialog open; any other key returns false and gets
            // default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };
}
