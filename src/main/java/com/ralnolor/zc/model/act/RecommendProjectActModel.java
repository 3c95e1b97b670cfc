/*
 * Holds the list of recommended project entries for one module, passed in and returned as the same
 * reference.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.RecommendProjectActEffective_deal_infoModel;

import java.util.List;

/**
 * @see 最新推荐项目_模块
 *
 */
public class RecommendProjectActModel extends BaseActModel {

	/**
	 * Null, not an empty list, until the setter runs, so callers iterating it should check first.
	 */
	private List<RecommendProjectActEffective_deal_infoModel> effective_deal_info; /* RecommendProjectActEffective_deal_infoModel 广告详情 */

	/** RecommendProjectActEffective_deal_infoModel getter & setter */
	public List<RecommendProjectActEffective_deal_infoModel> getEffective_deal_info() {
		return effective_deal_info;
	}

	public void setEffective_deal_info(
			List<RecommendProjectActEffective_deal_infoModel> effective_deal_info) {
		this.effective_deal_info = effective_deal_info;
	}
	
	

}
