/*
 * Callback for refreshing an action, either with a status and position or with no arguments.
 */
package com.ralnolor.zc.callback;

public interface ActRefreshListener {
    void refreshAct(String status, int pos);
    void refreshAct();
}
