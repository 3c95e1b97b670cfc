/*
 * Closes the sign-in screen when its title bar's left button is pressed, by calling finish on the
 * activity given at construction.
 */
package com.ralnolor.zc;

import android.view.View;

import com.ralnolor.zc.customview.SDSpecialTitleView;

/**
 * 签到页标题栏返回：关闭签到页
 */
public class NewSignBackListener implements SDSpecialTitleView.OnLeftButtonClickListener {

    private final NewSignActivity activity;

    public NewSignBackListener(NewSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClick(View v) {
        activity.finish();
    }
}
