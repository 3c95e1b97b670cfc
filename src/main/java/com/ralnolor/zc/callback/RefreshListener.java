/*
 * Callback with one no-argument method that triggers a refresh.
 */
package com.ralnolor.zc.callback;

/**
 * 刷新接口
 */
public interface RefreshListener {
    void onRefresh();
}
