/*
 * Holds one page of equity deals as EquityDealListActDeal_listModel entries with PageModel paging;
 * page and deal_list are both null until set.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.EquityDealListActDeal_listModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

/**
 * 	股权项目列表
 */
public class EquityDealListActModel extends BaseActModel {
	private List<EquityDealListActDeal_listModel> deal_list;
	private PageModel page = null;
	
	public List<EquityDealListActDeal_listModel> getDeal_list() {
		return deal_list;
	}
	public void setDeal_list(List<EquityDealListActDeal_listModel> deal_list) {
		this.deal_list = deal_list;
	}
	public PageModel getPage() {
		return page;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}
	

}
