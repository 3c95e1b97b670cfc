/*
 * Serializable paging state with page and page_total as ints and total as a String. The reply
 * models use it in place of PageModel; an unset page reads 0.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 分页信息
 */
public class NewPageModel implements Serializable {

	private int page;
	private int page_total;
	private String total;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_total() {
		return page_total;
	}

	public void setPage_total(int page_total) {
		this.page_total = page_total;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
