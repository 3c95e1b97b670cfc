/*
 * Forwards the list's pull-up start event to the expert-opinion screen's onLoadMore, keeping that
 * screen for the listener's lifetime.
 */
package com.ralnolor.zc;

import zrc.widget.ZrcListView;

/**
 * 专家团意见上拉加载更多
 */
public class LoadMoreListener implements ZrcListView.OnStartListener {

    private final ExpertopinionActivity activity;

    public LoadMoreListener(ExpertopinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.onLoadMore();
    }
}
