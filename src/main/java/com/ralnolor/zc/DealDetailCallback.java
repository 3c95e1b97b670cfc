/*
 * Handles the deal_detail response for CopyOfDealDetailActivity, showing a progress dialog while
 * the request runs. On a reply that passes checkActResult, it updates the focus state. Unless
 * updateFocusOnly is set, it also puts the detail fragments in place through replaceDealDetail. It
 * then copies the share URL and the deal's name, image, price, share title, share content and
 * share image onto the activity's fields, which are read elsewhere for sharing and buying.
 */
package com.ralnolor.zc;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;

/**
 * 项目详情（deal_detail）的回调：只刷新关注状态，或同时(重新)放上详情的各个fragment
 */
public class DealDetailCallback extends RequestCallBack<String> {

	private final CopyOfDealDetailActivity activity;
	/** 为true时只刷新关注状态 */
	private final boolean updateFocusOnly;
	private Dialog dialog;

	public DealDetailCallback(CopyOfDealDetailActivity activity, boolean updateFocusOnly, boolean refreshFragments) {
		this.activity = activity;
		this.updateFocusOnly = updateFocusOnly;
	}

	@Override
	public void onStart() {
		// Shown in onStart and dismissed in onFinish, which runs after success or failure.
		dialog = DialogUtil.showProgressDialog("正在载入中");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseData) {
		DealDetailActModel model = JSON.parseObject(responseData.result, DealDetailActModel.class);
		if (!ActResultUtil.checkActResult(model)) {
			activity.updateFocusState(model);
			if (!updateFocusOnly) {
				// The screen's own show method is private; replaceDealDetail puts the fragments into
				// empty containers on the first load as well, so it serves both the first show and a
				// refresh (refreshFragments).
				activity.replaceDealDetail(model);
			}
			// Stored in focus-only mode as well, so a focus refresh also refreshes the share link.
			activity.shareUrl = model.getShare_url();
			// A null deal_list leaves the earlier deal and share fields as they were.
			if (model.getDeal_list() != null) {
				activity.dealName = model.getDeal_list().getName();
				activity.dealImage = model.getDeal_list().getImage();
				activity.dealPrice = model.getDeal_list().getLimit_price();
				activity.shareTitle = model.getDeal_list().getName();
				activity.shareContent = model.getDeal_list().getBrief();
				activity.shareImageUrl = model.getDeal_list().getImage();
			}
		}
	}

	@Override
	public void onFinish() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
