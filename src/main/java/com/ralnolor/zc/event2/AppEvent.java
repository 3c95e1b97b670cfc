/*
 * App-wide event constants, with a lookup from an ordinal back to its constant.
 */
package com.ralnolor.zc.event2;

public enum AppEvent {
    EVENT_EXIT_APP,//退出App
    EVENT_LOGIN_SUCCESS,//登录成功
    EVENT_REGISTER_AND_LOGIN_SUCCESS,//注册广播
    EVENT_OFFLINE,//下线信息
    EVENT_REFRESH_USER_SUCCESS,//更新用户信息广播
    EVENT_LOGOUT_SUCCESS,//退出登录广播
    EVENT_REFRESH_USERCENTER_SUCCESS,//刷新用户中心
    EVENT_FINALDECISIONACTIVITY_FINSH,//关闭终审页面
    ;

    /**
     * Returns null outside 0 to 7: fromOrdinal(0) gives EVENT_EXIT_APP and fromOrdinal(8) gives
     * null.
     */
    public static AppEvent fromOrdinal(int i) {
        return i >= 0 && i < AppEvent.values().length ? AppEvent.values()[i] : null;
    }
}
