/*
 * Callback pair through which connectivity changes are delivered, with connection info passed only
 * on connect.
 */
package com.ralnolor.zc.network;

public interface NetworkStateListener {
    void onConnect(NetworkUtil.ConnectionInfo connectionInfo);

    void onDisConnect();
}
