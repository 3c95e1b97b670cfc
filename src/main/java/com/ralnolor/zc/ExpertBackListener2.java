/*
 * Closes the ExpertopinionActivity it was built with when the title bar's left button is tapped;
 * the listener holds no other state.
 */
package com.ralnolor.zc;

import android.view.View;

import com.ralnolor.zc.customview.SDSpecialTitleView;

/**
 * 专家团意见标题栏返回：关闭页面
 */
public class ExpertBackListener2 implements SDSpecialTitleView.OnLeftButtonClickListener {

    private final ExpertopinionActivity activity;

    public ExpertBackListener2(ExpertopinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick(View v) {
        activity.finish();
    }
}
