/*
 * Groups one page of investor results: paging data, a city list and the investor list, each stored
 * and returned by reference through plain accessors on top of BaseActModel.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.InvesterActCity_listModel;
import com.ralnolor.zc.model.InvesterActInvester_listModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

public class InvesterActModel extends BaseActModel {
	
	/**
	 * The explicit null matches the default, so getPage returns null until setPage runs.
	 */
	private PageModel page = null;					/* PageModel 分页数据 */ 
	private List<InvesterActCity_listModel> city_list;				/* InvesterActCity_listModel 城市列表 */
	private List<InvesterActInvester_listModel> invester_list;		/* InvesterActInvester_listModel 投资人列表 */
	
	
	public PageModel getPage() {
		return page;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}
	
	
	public List<InvesterActCity_listModel> getCity_list() {
		return city_list;
	}
	public void setCity_list(List<InvesterActCity_listModel> city_list) {
		this.city_list = city_list;
	}
	public List<InvesterActInvester_listModel> getInvester_list() {
		return invester_list;
	}
	public void setInvester_list(
			List<InvesterActInvester_listModel> invester_list) {
		this.invester_list = invester_list;
	}
	
	
	
	
}
