/*
 * Updates SignAvitvity from a point/is_sign reply that passes checkActResult with response code 1:
 * the total and consecutive sign counts, and the sign button's enabled state and label.
 */
package com.ralnolor.zc;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.model.act.SignTwoActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 签到状态（point/is_sign）的回调：显示签到天数，并按是否已签到设置签到按钮
 */
public class SignStatusCallback extends RequestCallBack<String> {

    private final SignAvitvity activity;

    public SignStatusCallback(SignAvitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseData) {
        SignTwoActModel model = JSON.parseObject(responseData.result, SignTwoActModel.class);
        if (!ActResultUtil.checkActResult(model) && model.getResponse_code() == 1) {
            // Unlike the NewSignActivity version, no score is shown; signCountText gets the total
            // count and dayText the consecutive count, each with "0" as fallback.
            ViewHelper.setTextOrDefault(activity.signCountText, model.getSign_count(), "0");
            ViewHelper.setTextOrDefault(activity.dayText, model.getContinuity_count(), "0");
            // is_sign 0: 未签到，按钮可点；1: 已签到，按钮不可点
            activity.signButton.setEnabled(model.getIs_sign() == 0);
            // The label depends on is_sign == 1 alone, so an unexpected value shows noSign on a
            // disabled button.
            activity.signButton.setText(activity.getResources().getString(
                    model.getIs_sign() == 1 ? R.string.sign : R.string.noSign));
        }
    }
}
