/*
 * Holds four first-launch flags that tell screens whether to show their onboarding guide. Each
 * flag is a plain boolean, read and written only through its matching is/set pair, and no logic
 * links the four.
 */
package com.ralnolor.zc.model.act;

/**
 * 首次启动Activity，是否展示新手引导界面
 */
public class ShowTipsModel {
    /**
     * 是否是首次启动UcRecommendActivity
     */
    protected boolean isFirstUcRecommendActivity;

    /**
     * 是否是首次启动HomeFragment
     */
    protected boolean isFirstHomeFragment;

    /**
     * 是否是首次启动UcAccountFocusListActivity
     */
    protected boolean isFirstUcAccountFocusListActivity;

    /**
     * 是否是首次启动 UcAccountListActivity
     */
    protected boolean isFirstUcAccountListActivity;

    /**
     * Returns false on a fresh instance because boolean fields default to false, so a caller must
     * set the flag to true before it can mark a first launch.
     */
    public boolean isFirstUcRecommendActivity() {
        return isFirstUcRecommendActivity;
    }

    public void setFirstUcRecommendActivity(boolean isFirstUcRecommendActivity) {
        this.isFirstUcRecommendActivity = isFirstUcRecommendActivity;
    }

    public boolean isFirstHomeFragment() {
        return isFirstHomeFragment;
    }

    public void setFirstHomeFragment(boolean isFirstHomeFragment) {
        this.isFirstHomeFragment = isFirstHomeFragment;
    }

    public boolean isFirstUcAccountFocusListActivity() {
        return isFirstUcAccountFocusListActivity;
    }

    public void setFirstUcAccountFocusListActivity(boolean isFirstUcAccountFocusListActivity) {
        this.isFirstUcAccountFocusListActivity = isFirstUcAccountFocusListActivity;
    }

    public boolean isFirstUcAccountListActivity() {
        return isFirstUcAccountListActivity;
    }

    /**
     * Setting one flag leaves the other three untouched, and nothing here persists the values, so
     * they last only as long as this object.
     */
    public void setFirstUcAccountListActivity(boolean isFirstUcAccountListActivity) {
        this.isFirstUcAccountListActivity = isFirstUcAccountListActivity;
    }
}
