/*
 * Posts a point/share request for the current user through the shared ApiServer, passing a bare
 * RequestCallBack whose answer nothing here reads.
 */
package com.ralnolor.zc.util;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;

/**
 * 分享成功后请求分享积分
 */
public class ShareRequester {

	public static void requestShares() {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("point", "share");
		model.putUser();
		ApiServer.getInstance().post(model, new RequestCallBack<String>());
	}
}
