/*
 * Handles the estimate response for one movie tab, the index fixed at construction. A reply with
 * response_code 1 replaces the activity's estimateModel. It then shows that tab through
 * showEstimate, which ExpertDetailCallback also uses for the first tab.
 */
package com.ralnolor.zc;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.BoxOfficeCommentList;
import com.ralnolor.zc.model.BoxOfficeEstimatModel;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 专家预估（expert/get_expert_info）的回调：显示所选电影标签（index）的预估、点赞数和评论数
 */
public class ExpertInfoCallback extends RequestCallBack<String> {

	private final BoxOfficeEstimateActivity activity;
	private final int index;

	public ExpertInfoCallback(BoxOfficeEstimateActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseData) {
		BoxOfficeEstimatModel model = JSON.parseObject(responseData.result, BoxOfficeEstimatModel.class);
		if (model != null && model.getResponse_code() == 1) {
			// Must be set before showEstimate, which reads the list from the activity and not from
			// the reply.
			activity.estimateModel = model;
			showEstimate(activity, index);
		}
	}

	/**
	 * 显示第index部电影的预估，并记下投资、评论和点赞要用的id
	 */
	static void showEstimate(BoxOfficeEstimateActivity activity, int index) {
		// Returns with nothing changed when the list is missing or the index is past its end;
		// index 3 with three movies, for example, stops here.
		if (activity.estimateModel.getLists() == null || index >= activity.estimateModel.getLists().size()) {
			return;
		}
		BoxOfficeCommentList item = activity.estimateModel.getLists().get(index);
		// Also stores the index here, so a call from ExpertDetailCallback marks tab 0 as selected.
		activity.selectedIndex = index;
		activity.dealId = item.getDeal_id();
		activity.commentId = item.getId();
		activity.expertId = item.getId();
		activity.prospectText = item.getProspect();
		ViewHelper.setText2(activity.prospectView, activity.prospectText);
		ViewHelper.setText2(activity.descriptionView, item.getDescription());
		ViewHelper.setText2(activity.praiseCountView, item.getPraise_count());
		ViewHelper.setText2(activity.praiseCountListView, item.getComment_count());
	}
}
