/*
 * Holds one page of repayment detail rows together with their paging data; both fields stay null
 * until their setters run and come back exactly as stored.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.PageModel;
import com.ralnolor.zc.model.Refund_listModel;

import java.util.List;

public class JinMingXiModel extends BaseActModel{

	private PageModel page;  //分页信息
	private List<Refund_listModel> refund_list; //还款明细列表
	
	public PageModel getPage() {
		return page;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}
	public List<Refund_listModel> getRefund_list() {
		return refund_list;
	}
	public void setRefund_list(List<Refund_listModel> refund_list) {
		this.refund_list = refund_list;
	}
	
	
}
