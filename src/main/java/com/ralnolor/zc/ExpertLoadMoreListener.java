/*
 * Starts loading the next page of experts through the activity's loadNextPage when the list's
 * load-more begins.
 */
package com.ralnolor.zc;

import zrc.widget.ZrcListView;

/**
 * 专家列表上拉加载下一页
 */
public class ExpertLoadMoreListener implements ZrcListView.OnStartListener {

    private final ExpertCompositionActivity activity;

    public ExpertLoadMoreListener(ExpertCompositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadNextPage();
    }
}
