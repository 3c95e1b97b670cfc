/*
 * Displays the score rules layout, frag_user_score_rule, with views injected by ViewUtils. init
 * calls registeClick, and both registeClick and onClick have empty bodies.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.ralnolor.zc.R;

/**
 * 积分规则fragment
 */

public class UserScoreRuleFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_user_score_rule, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private void init() {

        registeClick();
    }

    private void registeClick() {
    }

    @Override
    public void onClick(View v) {
    }

}
