/*
 * Builds the parameters of one interface call. Named values go into one map and upload files into
 * a second, and the act and user helpers are shortcuts that write fixed keys into the value map.
 * No member of this class changes the two data-type fields, so every instance reports 0 for both.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.act.UcCenterActModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数：act、act_2、接口字段、上传文件，以及请求和返回数据的编码类型
 * (0 Base64 编码的 JSON，1 明文 JSON，4 AES 加密)
 */
public class RequestModel {
	private Map<String, Object> mData = new HashMap<String, Object>();
	private Map<String, File> mDataFile = new HashMap<String, File>();
	private int mRequestDataType = 0;
	private int mResponseDataType = 0;

	public RequestModel() {
	}

	public RequestModel(Map<String, Object> data) {
		// Uses the caller's map as is, so later puts change that same map; if null is passed,
		// every later put throws NullPointerException.
		mData = data;
	}

	public void put(String key, Object value) {
		mData.put(key, value);
	}

	public void putAct(String act) {
		put("act", act);
	}

	/**
	 * HashMap.put replaces existing values, so calling this again overwrites both keys.
	 */
	public void putActAndAct_2(String act, String act_2) {
		put("act", act);
		put("act_2", act_2);
	}

	/** 登录用户的账号和密码 */
	public void putUser() {
		// When no user is stored locally, neither key is added.
		UcCenterActModel user = App.getInstance().getLocalUser();
		if (user != null) {
			put("email", user.getMobile());
			put("pwd", user.getUser_pwd());
		}
	}

	public void putFile(String key, File file) {
		mDataFile.put(key, file);
	}

	public Map<String, Object> getmData() {
		return mData;
	}

	public Map<String, File> getmDataFile() {
		return mDataFile;
	}

	public int getmRequestDataType() {
		return mRequestDataType;
	}

	public int getmResponseDataType() {
		return mResponseDataType;
	}
}
