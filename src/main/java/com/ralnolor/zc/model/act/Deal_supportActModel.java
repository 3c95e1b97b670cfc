/*
 * Holds the supporters view of a deal: the deal's items, a Deal_user_infoModel, a paged list of
 * Support_List entries and a person string.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Deal_user_infoModel;
import com.ralnolor.zc.model.PageModel;
import com.ralnolor.zc.model.Support_List;

import java.util.List;

/**
 * 	支持者
 */
public class Deal_supportActModel extends BaseActModel {

	private List<Deal_item_listModel> deal_item_list;
	private String person;
	
	private Deal_user_infoModel deal_user_info;
	/**
	 * Paged through page below; deal_item_list has no paging field of its own.
	 */
	private List<Support_List> support_list;
	/**
	 * Uses PageModel, the same paging type as the comment and log holders, not NewPageModel.
	 */
	private PageModel page;

	public List<Deal_item_listModel> getDeal_item_list() {
		return deal_item_list;
	}

	public void setDeal_item_list(List<Deal_item_listModel> deal_item_list) {
		this.deal_item_list = deal_item_list;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public Deal_user_infoModel getDeal_user_info() {
		return deal_user_info;
	}

	public void setDeal_user_info(Deal_user_infoModel deal_user_info) {
		this.deal_user_info = deal_user_info;
	}

	public List<Support_List> getSupport_list() {
		return support_list;
	}

	public void setSupport_list(List<Support_List> support_list) {
		this.support_list = support_list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

}
