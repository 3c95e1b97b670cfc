/*
 * Extends BaseActModel with a PageModel and a list of Refund_listModel, both held by reference and
 * null until their setters run.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.model.act.BaseActModel;

import java.util.List;

public class RechargeRecord_rightModel extends BaseActModel {

	private PageModel page;
	private List<Refund_listModel> refund_list;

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
