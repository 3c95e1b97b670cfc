/*
 * Holds one page of historical box-office entries together with the current page number and the
 * total page count.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.model.act.BaseActModel;

import java.util.List;

/**
 * 历史票房列表
 */
public class HistoryActModel extends BaseActModel {

	private List<HistoryMovieItemmodel> lists;
	/**
	 * Both ints default to 0 when never set, so a check such as page < total_page is false for an
	 * empty reply.
	 */
	private int page;
	private int total_page;

	public List<HistoryMovieItemmodel> getLists() {
		return lists;
	}

	public void setLists(List<HistoryMovieItemmodel> lists) {
		this.lists = lists;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal_page() {
		return total_page;
	}

	public void setTotal_page(int total_page) {
		this.total_page = total_page;
	}

}
