/*
 * Handles a praise reply for BoxOfficeEstimateActivity, with no progress dialog. It toasts
 * response_info, not info, and on response code 1 reloads expert info.
 */
package com.ralnolor.zc;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.act.AddPraiseActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

/**
 * 点赞（expert/add_praise）的回调：提示结果，成功后重新加载当前电影的预估（点赞数）
 */
public class PraiseCallback extends RequestCallBack<String> {

	private final BoxOfficeEstimateActivity activity;

	public PraiseCallback(BoxOfficeEstimateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseData) {
		AddPraiseActModel model = JSON.parseObject(responseData.result, AddPraiseActModel.class);
		if (!ActResultUtil.checkActResult(model)) {
			ToastUtils.showToast(model.getResponse_info());
			if (model.getResponse_code() == 1) {
				// selectedIndex is read when the reply arrives, so the entry selected at that
				// moment is reloaded.
				activity.loadExpertInfo(activity.selectedIndex);
			}
		}
	}
}
