/*
 * Closes the ExpertCompositionActivity it was built with when the title bar's left button is
 * tapped; the listener holds no other state.
 */
package com.ralnolor.zc;

import android.view.View;

import com.ralnolor.zc.customview.SDSpecialTitleView;

/**
 * 专家列表标题栏返回：关闭页面
 */
public class ExpertBackListener implements SDSpecialTitleView.OnLeftButtonClickListener {

    private final ExpertCompositionActivity activity;

    public ExpertBackListener(ExpertCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick(View v) {
        activity.finish();
    }
}
