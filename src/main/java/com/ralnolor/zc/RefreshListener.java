/*
 * Forwards the list's pull-down start event to the expert-opinion screen's onRefresh, keeping that
 * screen for the listener's lifetime.
 */
package com.ralnolor.zc;

import zrc.widget.ZrcListView;

/**
 * 专家团意见下拉刷新
 */
public class RefreshListener implements ZrcListView.OnStartListener {

    private final ExpertopinionActivity activity;

    public RefreshListener(ExpertopinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.onRefresh();
    }
}
