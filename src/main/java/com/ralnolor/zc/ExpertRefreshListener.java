/*
 * Reloads the expert list through the activity's refreshData when the list's pull-down refresh
 * begins.
 */
package com.ralnolor.zc;

import zrc.widget.ZrcListView;

/**
 * 专家列表下拉刷新
 */
public class ExpertRefreshListener implements ZrcListView.OnStartListener {

    private final ExpertCompositionActivity activity;

    public ExpertRefreshListener(ExpertCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.refreshData();
    }
}
