/*
 * Handles the expert-opinion response for ExpertopinionActivity. On an accepted reply with
 * response_code 1 it shows the prospect text and expert image, then replaces the contents of the
 * four tab lists. It sets totalPages to 1 and sets up the list view only on the first answer. Then
 * it rebuilds the adapter. onFinish ends the list's refresh and load-more states whether or not
 * the reply was used.
 */
package com.ralnolor.zc;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.act.ExpertOpinionActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 专家团意见（expert/get_movie_appraise_info）的回调：显示前景和专家图，填四个标签的列表
 */
public class AppraiseInfoCallback extends RequestCallBack<String> {

    private final ExpertopinionActivity activity;

    public AppraiseInfoCallback(ExpertopinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseData) {
        ExpertOpinionActModel model = JSON.parseObject(responseData.result, ExpertOpinionActModel.class);
        // A rejected reply leaves the four lists and the views unchanged.
        if (!ActResultUtil.checkActResult(model) && model.getResponse_code() == 1) {
            ViewHelper.setText2(activity.prospectText, model.getProspect());
            ViewHelper.loadImage(activity.expertImageView, model.getExpert_image());
            // Lists are cleared before refilling, so a refresh replaces entries instead of adding
            // duplicates; a null group leaves its list empty.
            activity.oneModels.clear();
            activity.twoModels.clear();
            activity.threeModels.clear();
            activity.fourModels.clear();
            if (model.getOne() != null) activity.oneModels.addAll(model.getOne());
            if (model.getTwo() != null) activity.twoModels.addAll(model.getTwo());
            if (model.getThree() != null) activity.threeModels.addAll(model.getThree());
            if (model.getFour() != null) activity.fourModels.addAll(model.getFour());
            // The list gets its refresh and load-more listeners on the first answer only; the
            // refresh that initListView starts comes back here with totalPages already set.
            boolean firstAnswer = activity.totalPages == 0;
            // The appraise info comes in one page.
            activity.totalPages = 1;
            if (firstAnswer) {
                activity.initListView();
            }
            activity.setupAdapter();
        }
    }

    @Override
    public void onFinish() {
        // Runs after success and failure alike, so the list always leaves its loading state.
        activity.listView.setRefreshSuccess("加载完成");
        activity.listView.setLoadMoreSuccess();
    }
}
