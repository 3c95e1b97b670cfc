/*
 * Holds the current page and total page count as ints, both 0 until set; nothing checks that page
 * stays within page_total.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageModel implements Serializable {

	private int page;
	private int page_total;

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

}
