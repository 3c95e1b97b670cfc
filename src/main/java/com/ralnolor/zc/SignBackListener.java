/*
 * Closes SignAvitvity when its title bar's left button is pressed, by calling finish on the
 * activity given at construction.
 */
package com.ralnolor.zc;

import android.view.View;

import com.ralnolor.zc.customview.SDSpecialTitleView;

/**
 * 签到页标题栏返回：关闭签到页
 */
public class SignBackListener implements SDSpecialTitleView.OnLeftButtonClickListener {

    private final SignAvitvity activity;

    public SignBackListener(SignAvitvity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick(View v) {
        activity.finish();
    }
}
