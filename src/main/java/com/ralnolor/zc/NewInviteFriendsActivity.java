/*
 * Shows the invite-friends page: a WebView loaded with an invite link from the server, a rule
 * button in the title bar, and an invite button that opens a share board. onCreate configures the
 * title bar and WebView, binds the button, then posts a point/share request. A successful response
 * fills the share fields and inviteLink, and onRefresh loads that link. Once the loaded page
 * reports a non-empty title, the title bar shows it. Share taps are throttled by clickable and a
 * one-second ClickCooldownThread.
 */
package com.ralnolor.zc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.InviteFriendActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.app.AppConfig;
import com.umeng.socialize.media.UMImage;

public class NewInviteFriendsActivity extends BaseShareActivity implements OnClickListener {
    /**
     * Built once, when the class loads, from the server URL that AppConfig returns at that moment.
     */
    private static final String INVITE_RULE_URL = AppConfig.getServerUrl() + "/mapi/wphtml/index.php?ctl=invite&act=invite_rule";

    @ViewInject(R.id.act_invite_friend_SDTitle)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.act_invite_friend_btn)
    private Button inviteButton;
    @ViewInject(R.id.invite_friend_webview)
    private WebView webView;

    /**
     * Filled from the share response in loadShareInfo and read by share2 when the invite button is
     * tapped.
     */
    private String shareTitle;
    private String shareBrief;
    private String shareUrl;
    private String sharePic;
    private String inviteLink;

    /**
     * False for one second after each share tap, then reset by ClickCooldownThread.
     */
    private boolean clickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_invite_friend);
        ViewUtils.inject(this);
        initPage();
    }

    private void initPage() {
        setupTitle();
        setupWebView();
        bindListeners();
        loadShareInfo();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // This chrome client is what passes page titles back to the title bar.
        webView.setWebChromeClient(chromeClient);
    }

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored, so the default title stays until the page provides one.
            if (!TextUtils.isEmpty(title)) {
                titleView.setTitle(title);
            }
        }
    };

    private void setupTitle() {
        titleView.setTitle("邀请好友");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                NewInviteFriendsActivity.this.finish();
            }
        });
        titleView.setLeftButton(null, R.drawable.icon_back, null);
        titleView.setRightImage(R.drawable.yiwenjieda);
        titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {
            @Override
            public void onRightBtnClick(View v) {
                Intent intent = new Intent(NewInviteFriendsActivity.this, CashVoucherRuleActivity.class);
                startActivity(intent);
            }
        });
    }

    private void bindListeners() {
        inviteButton.setOnClickListener(this);
    }

    private void loadShareInfo() {
        RequestModel model = new RequestModel();
        // Requests act point with act_2 share, plus the current user added by putUser.
        model.putActAndAct_2("point", "share");
        model.putUser();

        RequestCallBack<String> cb = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                InviteFriendActModel act = JSON.parseObject(response.result, InviteFriendActModel.class);
                // The share fields are copied only when ActResultUtil.checkActResult returns
                // false; otherwise nothing on the page changes.
                if (!ActResultUtil.checkActResult(act)) {
                    shareBrief = act.getShare_brief();
                    sharePic = act.getShare_pic();
                    shareTitle = act.getShare_title();
                    shareUrl = act.getShare_url();
                    inviteLink = act.getLink();

                    onRefresh();
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };

        ApiServer.getInstance().post(model, cb);
    }

    /**
     * Loads inviteLink only when it is non-empty; a response without a link leaves the WebView as
     * it was.
     */
    protected void onRefresh() {
        if (!TextUtils.isEmpty(inviteLink))
            webView.loadUrl(inviteLink);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_invite_friend_btn:
                // Only the first tap within a second opens the share board; later taps are ignored
                // until the cooldown thread resets clickable.
                if (clickable) {
                    share2();
                    clickable = false;
                    new ClickCooldownThread().start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wraps sharePic in a UMImage and hands it, the other three share values and the inherited
     * shareListener to openShareBoard.
     */
    private void share2() {
        openShareBoard(shareTitle,
                shareBrief,
                shareUrl, new UMImage(
                        NewInviteFriendsActivity.this, sharePic), shareListener);
    }


    /**
     * Sleeps one second off the main thread, then sets clickable back to true. If sleep throws,
     * the reset is skipped and only the stack trace is printed.
     */
    private class ClickCooldownThread extends Thread {
        public void run() {
            try {
                Thread.sleep(1000);
                NewInviteFriendsActivity.this.clickable = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
