/*
 * Loads the invite-friends share details for InviteFriendActivity while a progress dialog shows. A
 * reply that passes checkActResult has its title, brief, link and picture copied into the
 * activity's share fields; the response code is not checked.
 */
package com.ralnolor.zc;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.act.InviteFriendActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;

/**
 * 邀请好友分享信息（point/share）的回调：把分享的标题、内容、链接和图片交给页面
 */
public class ShareCallback extends RequestCallBack<String> {

    private final InviteFriendActivity activity;
    private Dialog dialog;

    public ShareCallback(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        dialog = DialogUtil.showProgressDialog("");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseData) {
        InviteFriendActModel model = JSON.parseObject(responseData.result, InviteFriendActModel.class);
        // If the check fails the four fields keep whatever they held before.
        if (!ActResultUtil.checkActResult(model)) {
            activity.shareTitle = model.getShare_title();
            activity.shareContent = model.getShare_brief();
            activity.shareUrl = model.getShare_url();
            activity.shareImageUrl = model.getShare_pic();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
