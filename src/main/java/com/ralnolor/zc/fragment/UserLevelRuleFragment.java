/*
 * Displays the level rules layout, frag_user_level_rule. Its views are injected by xUtils
 * ViewUtils before init runs, and init and onClick hold no statements.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.ralnolor.zc.R;

/**
 * 等级规则页面
 */
public class UserLevelRuleFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_user_level_rule, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {
    }
}
