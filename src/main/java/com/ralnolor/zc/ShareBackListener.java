/*
 * Closes the invite-friends screen when its title bar's left button is pressed, by finishing the
 * activity given at construction.
 */
package com.ralnolor.zc;

import android.view.View;

import com.ralnolor.zc.customview.SDSpecialTitleView;

/**
 * 邀请好友标题栏返回：关闭页面
 */
public class ShareBackListener implements SDSpecialTitleView.OnLeftButtonClickListener {

    private final InviteFriendActivity activity;

    public ShareBackListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick(View v) {
        activity.finish();
    }
}
