/*
 * Pairs paging information with a list of investment support records; the list's element type has
 * no import, so it comes from this same package.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.PageModel;

import java.util.List;

public class InvestmentActModel extends BaseActModel{

	private PageModel page;   //分页信息
	private List<DealDetailSupportListModel> support_list;  //投资列表
	public List<DealDetailSupportListModel> getSupport_list() {
		return support_list;
	}
	public void setSupport_list(List<DealDetailSupportListModel> support_list) {
		this.support_list = support_list;
	}
	public PageModel getPage() {
		return page;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}
	
	
	
	
}
