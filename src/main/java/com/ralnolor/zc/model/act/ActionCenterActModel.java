/*
 * Holds one page of the activity centre: a list of ActionCenterItemModel with the current page and
 * total page count, on top of the common response fields it inherits from BaseActModel.
 */
package com.ralnolor.zc.model.act;

import java.util.List;

/**
 * 活动中心
 */
public class ActionCenterActModel extends BaseActModel {

	private List<ActionCenterItemModel> lists;
	private int page;
	private int total_page;

	public List<ActionCenterItemModel> getLists() {
		return lists;
	}

	public void setLists(List<ActionCenterItemModel> lists) {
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
