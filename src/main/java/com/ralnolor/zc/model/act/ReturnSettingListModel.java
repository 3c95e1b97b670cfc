/*
 * Holds a project id with one page of its reward items and the matching paging data; deal_id is an
 * int, so it reads 0 until setDeal_id is called.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.PageModel;
import com.ralnolor.zc.model.Project_itemModel;

import java.util.List;

public class ReturnSettingListModel extends BaseActModel{

	private int deal_id;   //项目id
	private List<Project_itemModel> deal_item_list;   //回报商品列表
	/**
	 * The explicit null is already this field's default.
	 */
	private PageModel page = null;
	public int getDeal_id() {
		return deal_id;
	}
	public void setDeal_id(int deal_id) {
		this.deal_id = deal_id;
	}
	public List<Project_itemModel> getDeal_item_list() {
		return deal_item_list;
	}
	public void setDeal_item_list(List<Project_itemModel> deal_item_list) {
		this.deal_item_list = deal_item_list;
	}
	public PageModel getPage() {
		return page;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}
	
	
	
}
