/*
 * Tracks device connectivity in static state and passes each change on to registered listeners.
 * register() attaches one shared receiver instance to the application context for both the system
 * connectivity action and a custom action. broadcastChange() sends the custom action so the
 * current state can be re-read on demand. Each matching broadcast recomputes connected (and
 * connectionInfo when online), then calls onConnect or onDisConnect on every non-null listener.
 * All state is static, so every instance and caller sees the same values.
 */
package com.ralnolor.zc.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Description: 网络状态监听广播组件
 * 1.网络状态切换时接收消息通知
 * 2.并且传递网络连接信息
 */

public class TANetworkStateReceiver extends BroadcastReceiver {

    public static final String TA_CONNECTIVITY_ACTION = "ta.android.net.conn.CONNECTIVITY_CHANGE";
    private final static String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Single shared instance used by register and unregister; it is created lazily and then
     * replaced by whichever instance last received a broadcast.
     */
    private static BroadcastReceiver receiver = null;
    /**
     * Holds the info from the last connected broadcast; it is not cleared on disconnect, so it can
     * describe an earlier network.
     */
    private static NetworkUtil.ConnectionInfo connectionInfo = null;
    private static Boolean connected = false;


    private static BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = new TANetworkStateReceiver();
        }
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Recording this instance lets unregister target the instance that is actually receiving
        // broadcasts.
        receiver = this;
        if (intent.getAction().equalsIgnoreCase(CONNECTIVITY_ACTION) || intent.getAction().equalsIgnoreCase(TA_CONNECTIVITY_ACTION)) {
            if (!NetworkUtil.isConnected(context)) {
                connected = false;
            }
            else {
                connectionInfo = NetworkUtil.getConnectionInfo(context);
                connected = true;
            }

            // Listeners are notified on every matching broadcast, even when the state has not
            // changed.
            notifyListeners();
        }
    }

    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TA_CONNECTIVITY_ACTION); // 非系统广播
        intentFilter.addAction(CONNECTIVITY_ACTION); // 系统广播
        context.getApplicationContext().registerReceiver(getReceiver(), intentFilter);
    }

    public static void broadcastChange(Context context) {
        Intent netChangeIntent = new Intent();
        netChangeIntent.setAction(TA_CONNECTIVITY_ACTION);
        context.sendBroadcast(netChangeIntent);
    }

    public static void unregister(Context context) {
        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the exception is swallowed so repeated calls do not fail.
                context.getApplicationContext().unregisterReceiver(receiver);
            }
            catch (Exception e) {
            }
        }
    }

    public static Boolean isConnected() {
        return connected;
    }

    public static NetworkUtil.ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    private static ArrayList<NetworkStateListener> listeners = new ArrayList<NetworkStateListener>();

    private void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            NetworkStateListener listener = listeners.get(i);

            if (listener != null) {
                if (TANetworkStateReceiver.isConnected()) {
                    listener.onConnect(connectionInfo);
                }
                else {
                    listener.onDisConnect();
                }
            }
        }
    }

    /**
     * @param listener 添加网络状态监听器
     */
    public static void addListener(NetworkStateListener listener) {
        // Duplicates are not checked, so a listener added twice receives each notification twice.
        if (listeners == null)
            listeners = new ArrayList<NetworkStateListener>();
        listeners.add(listener);
    }

    /**
     * @param listener 移除网络状态监听器
     */
    public static void removeListener(NetworkStateListener listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

}
