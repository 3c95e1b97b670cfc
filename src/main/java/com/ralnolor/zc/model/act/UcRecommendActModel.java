/*
 * Holds a list of UcRecommendActRecommend_infoModel entries and the PageModel describing which
 * page of them was received, extending BaseActModel; both may be null until set.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.PageModel;
import com.ralnolor.zc.model.UcRecommendActRecommend_infoModel;

import java.util.List;

/**
 * 我的推荐
 */
public class UcRecommendActModel extends BaseActModel {

	private PageModel page;
	private List<UcRecommendActRecommend_infoModel> recommend_info;

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

	public List<UcRecommendActRecommend_infoModel> getRecommend_info() {
		return recommend_info;
	}

	public void setRecommend_info(List<UcRecommendActRecommend_infoModel> recommend_info) {
		this.recommend_info = recommend_info;
	}

}
