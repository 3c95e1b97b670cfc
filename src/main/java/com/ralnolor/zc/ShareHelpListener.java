/*
 * Opens CashVoucherRuleActivity when the invite-friends title bar's right button is pressed, using
 * the invite-friends activity as the Intent's context and starter.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.view.View;

import com.ralnolor.zc.customview.SDSpecialTitleView;

/**
 * 邀请好友标题栏右侧的疑问解答：打开规则页
 */
public class ShareHelpListener implements SDSpecialTitleView.OnRightButtonClickListener {

    private final InviteFriendActivity activity;

    public ShareHelpListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightBtnClick(View v) {
        activity.startActivity(new Intent(activity, CashVoucherRuleActivity.class));
    }
}
