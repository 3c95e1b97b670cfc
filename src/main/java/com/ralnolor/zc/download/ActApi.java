/*
 * Sends server actions through ApiServer's shared instance: each request is a RequestModel naming
 * its act, and each reply is parsed with fastjson into a model class inside the handler's
 * onSuccess. Parsed results are kept on the App singleton or in RecommendProjectActCache. An
 * optional ResultCallback gets the model from onSuccess, plus an onFinish notice. The two requests
 * that need a user send nothing when there is no local user or no login. No method returns a
 * result, so callers read it from the callback or from App afterwards.
 */
package com.ralnolor.zc.download;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.cache.RecommendProjectActCache;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BoxOfficeDomesticModel;
import com.ralnolor.zc.model.act.InitActModel;
import com.ralnolor.zc.model.act.RecommendProjectActModel;
import com.ralnolor.zc.model.act.Region_confActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ActResultUtil;

import de.greenrobot.event.EventBus;

/**
 * 根据服务端接口得到的回调函数
 * 
 */
public class ActApi {
	/**
	 * 加载电影票房
	 */

	public static void loadBoxOffice(final ResultCallback callback) {
		RequestModel model = new RequestModel();
		model.putAct("expert");

		RequestCallBack<String> handler = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BoxOfficeDomesticModel actModel = JSON.parseObject(
						responseInfo.result, BoxOfficeDomesticModel.class);
				// The model is stored on App before the callback runs and with no result-code
				// check, so the callback and later readers see it whatever response code it
				// carries.
				App.getInstance().setBoxOfficeDomesticModel(actModel);
				if (callback != null) {
					callback.onSuccess(actModel);
				}
			}

			@Override
			public void onFinish() {
				if (callback != null) {
					callback.onFinish();
				}
			}

		};
		ApiServer.getInstance().post(model, handler);
	}


	/**
	 * 请求入口（初始化）
	 */
	public static void loadInit(final ResultCallback callback) {
		RequestModel model = new RequestModel();
		model.put("act", "init");

		RequestCallBack<String> handler = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				InitActModel actModel = JSON.parseObject(responseInfo.result,
						InitActModel.class);
				// Same pattern as loadBoxOffice: App keeps the init model without a check, then
				// the callback gets it.
				App.getInstance().setInitActModel(actModel);
				if (callback != null) {
					callback.onSuccess(actModel);
				}
			}

			@Override
			public void onFinish() {
				if (callback != null) {
					callback.onFinish();
				}
			}

		};
		ApiServer.getInstance().post(model, handler);
	}

	/**
	 * 请求地区（城市列表）
	 */
	public static void loadRegionConf() {
		RequestModel model = new RequestModel();
		model.put("act", "region_conf");

		RequestCallBack<String> handler = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Region_confActModel actModel = JSON.parseObject(responseInfo.result,
						Region_confActModel.class);
				// Continues only when checkActResult returns false. After that, only response_code
				// 1 with a non-empty region list replaces App's region model, so an empty list
				// keeps the one already held.
				if (!ActResultUtil.checkActResult(actModel)) {
					switch (actModel.getResponse_code()) {
					case 1:
						if (actModel.getRegion_list() != null
								&& actModel.getRegion_list().size() > 0) {
							App.getInstance().setRegionConfModel(actModel);
						}
						break;
					default:
						break;
					}
				}
			}
		};
		ApiServer.getInstance().post(model, handler);
	}

	/**
	 * 请求所有的筛选列表
	 */
	public static void loadFilterList() {
		RequestModel model = new RequestModel();
		model.put("act", "init_filter_list");

		RequestCallBack<String> handler = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

		};
		ApiServer.getInstance().post(model, handler);
	}

	/**
	 * 刷新登录用户数据
	 */

	public static void loadUcCenter(final ResultCallback callback) {
		// The stored user is read up front; when it is null, no request is made and neither
		// callback method is called.
		final UcCenterActModel userModel = App.getInstance().getLocalUser();
		if (userModel != null) {
			RequestModel model = new RequestModel();
			model.putAct("uc_center");
			model.putUser();

			RequestCallBack<String> handler = new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					UcCenterActModel actModel = JSON.parseObject(
							responseInfo.result, UcCenterActModel.class);
					if (!ActResultUtil.checkActResult(actModel)) {
						switch (actModel.getResponse_code()) {
						case 1:
							// The reply model takes the locally stored password before it replaces
							// the local user, so the saved password survives the refresh.
							actModel.setUser_pwd(userModel.getUser_pwd());
							App.getInstance().setLocalUser(actModel);
							if (callback != null) {
								// The refresh event, with null content and the enum's ordinal as
								// its type, is posted just when a callback was passed, and before
								// that callback runs.
								EventBus.getDefault()
										.post(new EventMessage(
												null,
												AppEvent.EVENT_REFRESH_USER_SUCCESS
														.ordinal()));
								callback.onSuccess(actModel);
							}
						default:
							break;
						}
					}
				}

				@Override
				public void onFinish() {
					if (callback != null) {
						callback.onFinish();

					}
				};
			};
			ApiServer.getInstance().post(model, handler);
		}
	}

	/**
	 * 获取推荐关注。
	 */

	public static void loadRecommendProject() {
		// When isLogin is false, no request is sent and the cache is left as it is.
		if (App.getInstance().isLogin()) {
			RequestModel model = new RequestModel();
			model.put("act", "get_recommend_project");
			model.putUser();

			RequestCallBack<String> handler = new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					RecommendProjectActModel actModel = JSON.parseObject(
							responseInfo.result, RecommendProjectActModel.class);
					if (!ActResultUtil.checkActResult(actModel)) {
						// Saved whenever checkActResult returns false, whatever the response code.
						RecommendProjectActCache.save(actModel);
					}
				}
			};
			ApiServer.getInstance().post(model, handler);
		}
	}

	/**
	 * onSuccess takes Object, so callers cast to the model of the method they called:
	 * BoxOfficeDomesticModel, InitActModel or UcCenterActModel.
	 */
	public interface ResultCallback {
		void onSuccess(Object actModel);

		void onFinish();
	}

}
