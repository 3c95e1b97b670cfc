/*
 * Static holder for one recommended-projects reply for the whole process; load returns null before
 * save runs and after delete.
 */
package com.ralnolor.zc.cache;

import com.ralnolor.zc.model.act.RecommendProjectActModel;

/**
 * 推荐关注的项目：登录后请求一次，退出登录时删除
 */
public class RecommendProjectActCache {
	private static RecommendProjectActModel mModel;

	public static void save(RecommendProjectActModel model) {
		mModel = model;
	}

	public static RecommendProjectActModel load() {
		return mModel;
	}

	public static void delete() {
		mModel = null;
	}
}
