/*
 * Carries an investor list together with its paging data; the getters return the same objects that
 * were handed to the setters.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.InvestorListModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

public class MineInvestorStatusModel extends BaseActModel {
	
	private List<InvestorListModel> investor_list;					/* InvestorListModel 投资人列表 */
	/**
	 * The explicit null is the default anyway and only makes the unset state visible.
	 */
	private PageModel page = null;									/* PageModel 分页 */
	
	/* InvestorListModel getter & setter */
	public List<InvestorListModel> getInvestor_list() {
		return investor_list;
	}
	public void setInvestor_list(List<InvestorListModel> investor_list) {
		this.investor_list = investor_list;
	}
	
	public PageModel getPage() {
		return page;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}

	
	
	
	
}
