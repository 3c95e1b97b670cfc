/*
 * A response model that adds one deal, a list of investor entries and a PageModel to whatever
 * BaseActModel supplies. The accessors only store and return these references, so no list is
 * copied.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.model.act.BaseActModel;

import java.util.List;

/**
 * 项目投资申请列表
 */
public class Apply_listModel extends BaseActModel {

	private Deal_listModel deal;
	private List<Apply_list_investor_listModel> investor_list;
	private PageModel page;

	public Deal_listModel getDeal() {
		return deal;
	}

	public void setDeal(Deal_listModel deal) {
		this.deal = deal;
	}

	public List<Apply_list_investor_listModel> getInvestor_list() {
		return investor_list;
	}

	public void setInvestor_list(List<Apply_list_investor_listModel> investor_list) {
		this.investor_list = investor_list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

}
