/*
 * Reports the active network through ConnectivityManager. Both public methods go through
 * getActiveNetworkInfo, which yields null when the service or active network is missing.
 * isConnected turns that into a boolean, while getConnectionInfo copies type and name into a
 * ConnectionInfo or returns null.
 */
package com.ralnolor.zc.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {

	/**
	 * 网络连接信息
	 */
	public static class ConnectionInfo {
		/** 网络类型，见 ConnectivityManager.TYPE_* */
		public int type;
		public String typeName;
	}

	/** 是否有可用的网络连接 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// An active network may still be connecting, so both the null check and isConnected are
		// needed.
		return info != null && info.isConnected();
	}

	/** 当前网络连接信息，没有连接时返回 null */
	public static ConnectionInfo getConnectionInfo(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null) {
			return null;
		}
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.type = info.getType();
		connectionInfo.typeName = info.getTypeName();
		return connectionInfo;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
