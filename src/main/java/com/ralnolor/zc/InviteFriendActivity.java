/*
 * Shows the invite-friends screen. It sets up a title with back and help actions, binds the share
 * button, and posts a "point"/"share" request with user data whose reply goes to ShareCallback.
 * Share taps are debounced by a clickable flag. A tap clears the flag, and a background thread
 * sets it back after about one second.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.act_invite_friend_SDTitle)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.act_invite_friend_btn)
    private Button shareButton;

    String shareTitle;
    String shareContent;
    String shareUrl;
    String shareImageUrl;

    /**
     * Debounce flag: true means the next share tap is accepted. It is written on the UI thread and
     * by the cooldown thread.
     */
    private boolean clickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_friend);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        setupTitle();
        bindListeners();
        requestSharePoints();
    }

    private void requestSharePoints() {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("point", "share");
        model.putUser();
        ShareCallback handler = new ShareCallback(this);
        ApiServer.getInstance().post(model, handler);
    }

    private void bindListeners() {
        shareButton.setOnClickListener(this);
    }

    private void setupTitle() {
        titleView.setTitle("邀请好友");
        titleView.setLeftLinearLayout(new ShareBackListener(this));
        titleView.setLeftButton(null, R.drawable.icon_back, null);
        // The right side of the title gets an image and its own listener, ShareHelpListener, next
        // to the back action on the left.
        titleView.setRightImage(R.drawable.yiwenjieda);
        titleView.setRightLinearLayout(new ShareHelpListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_invite_friend_btn:
                // Example: taps at 0 ms and 400 ms run onShareClick only once. A tap at about 1100
                // ms is accepted again.
                if (clickable) {
                    onShareClick();
                    clickable = false;
                    // The flag is cleared before the thread starts, so the thread cannot reset it
                    // ahead of the click. Each accepted tap starts its own thread.
                    new ShareCooldownThread().start();
                }
                break;
            default:
                break;
        }
    }

    private void onShareClick() {
    }

    private class ShareCooldownThread extends Thread {
        @Override
        public void run() {
            try {
                // Sleeping here keeps the wait off the UI thread. If the sleep is interrupted, the
                // stack trace is printed and clickable stays false.
                Thread.sleep(1000);
                clickable = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
