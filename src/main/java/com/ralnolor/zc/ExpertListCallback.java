/*
 * Handles the expert list response for ExpertCompositionActivity. On an accepted reply with
 * response_code 1 it appends the experts to expertList and gives the whole list to the adapter.
 * onFinish ends the refresh and load-more states after success or failure.
 */
package com.ralnolor.zc;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.ExpertComposition;
import com.ralnolor.zc.util.ActResultUtil;

/**
 * 专家列表（expert/get_expert_list）的回调：把专家加进列表并刷新
 */
public class ExpertListCallback extends RequestCallBack<String> {

    private final ExpertCompositionActivity activity;

    public ExpertListCallback(ExpertCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseData) {
        ExpertComposition model = JSON.parseObject(responseData.result, ExpertComposition.class);
        if (!ActResultUtil.checkActResult(model) && model.getResponse_code() == 1) {
            if (model.getLists() != null) {
                // Experts are only appended; this callback never clears expertList.
                activity.expertList.addAll(model.getLists());
            }
            activity.adapter.setData(activity.expertList);
        }
    }

    @Override
    public void onFinish() {
        activity.listView.setRefreshSuccess("加载完成");
        activity.listView.setLoadMoreSuccess();
    }
}
