/*
 * Handles the reply to an unfollow request sent from the deal detail screen, with a progress
 * dialog covering the request. When the server accepts it with response code 1, it shows the
 * server's message and asks that screen to reload its details. Any other reply only dismisses the
 * dialog.
 */
package com.ralnolor.zc;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

/**
 * 取消关注（uc_account_delfocus）的回调：提示结果，成功后重新加载项目详情的关注状态
 */
public class UnfollowCallback extends RequestCallBack<String> {

	/**
	 * Kept so the success handler can call back into the screen that sent the request.
	 */
	private final CopyOfDealDetailActivity activity;
	private Dialog dialog;

	public UnfollowCallback(CopyOfDealDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		dialog = DialogUtil.showProgressDialog("");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseData) {
		BaseActModel model = JSON.parseObject(responseData.result, BaseActModel.class);
		if (!ActResultUtil.checkActResult(model) && model.getResponse_code() == 1) {
			ToastUtils.showToast(model.getInfo());
			activity.reloadDealDetail();
		}
	}

	@Override
	public void onFinish() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
