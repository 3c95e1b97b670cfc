/*
 * Holds one page of deals, a NewDealModel list plus paging data of type NewPageModel, taken from
 * this package rather than the imported PageModel its siblings use.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.NewDealModel;

import java.util.List;

public class NewDealsActModel extends BaseActModel{

	private NewPageModel page; //分页信息
	private List<NewDealModel> deal_list; //热门项目列表

	public List<NewDealModel> getDeal_list() {
		return deal_list;
	}

	public void setDeal_list(List<NewDealModel> deal_list) {
		this.deal_list = deal_list;
	}

	public NewPageModel getPage() {
		return page;
	}

	public void setPage(NewPageModel page) {
		this.page = page;
	}

	
	
}
