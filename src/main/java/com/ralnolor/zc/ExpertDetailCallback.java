/*
 * Handles the expert info response for BoxOfficeEstimateActivity. A reply with response_code 1 is
 * stored as estimateModel. It shows the expert's name, brief and head image when info is present.
 * When the movie list is non-empty, it builds the tabs and shows the first movie through
 * ExpertInfoCallback.showEstimate with index 0. Other replies change nothing.
 */
package com.ralnolor.zc;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.BoxOfficeEstimatModel;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 专家信息（expert/get_expert_info）的回调：显示专家，建好电影标签，显示第一部电影的预估
 */
public class ExpertDetailCallback extends RequestCallBack<String> {

	private final BoxOfficeEstimateActivity activity;

	public ExpertDetailCallback(BoxOfficeEstimateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseData) {
		BoxOfficeEstimatModel model = JSON.parseObject(responseData.result, BoxOfficeEstimatModel.class);
		if (model != null && model.getResponse_code() == 1) {
			// Stored first because buildMovieTabs and showEstimate read the model from the
			// activity.
			activity.estimateModel = model;
			if (model.getInfo() != null) {
				ViewHelper.setText2(activity.nameView, model.getInfo().getName());
				activity.briefText = model.getInfo().getBrief();
				ViewHelper.setText2(activity.briefView, activity.briefText);
				ViewHelper.loadImage(activity.headImage, model.getInfo().getHead());
			}
			// A null or empty list builds no tabs and leaves the estimate views as they were.
			if (model.getLists() != null && model.getLists().size() > 0) {
				activity.buildMovieTabs();
				ExpertInfoCallback.showEstimate(activity, 0);
			}
		}
	}
}
