/*
 * Extends BaseActModel with a PageModel for paging and a list of Refund_listModel rows; both
 * references are stored as passed and null until set.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.model.act.BaseActModel;

import java.util.List;

/**
 * 提现记录
 */
public class PresentRecordModel extends BaseActModel {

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
