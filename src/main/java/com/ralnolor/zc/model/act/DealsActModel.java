/*
 * Holds a deal listing response: advert list and banner, category, child category and state filter
 * lists, the deal list with its count, and paging both as a current_page string and a PageModel.
 * It declares Serializable directly rather than relying on the base class.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Adv_listModel;
import com.ralnolor.zc.model.BannerHomeImg;
import com.ralnolor.zc.model.Cate_ListModel;
import com.ralnolor.zc.model.Child_Cate_ListModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.PageModel;
import com.ralnolor.zc.model.State_ListModel;

import java.io.Serializable;
import java.util.List;

/**
 * 	Deal_list
 */
public class DealsActModel extends BaseActModel implements Serializable {

	/**
	 * Fixes the stream version at 1 so recompiling does not change it; changing it makes
	 * previously serialized instances fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private List<Adv_listModel> adv_list;
	private BannerHomeImg banner;

	/**
	 * Set to null explicitly, like every field from here down; adv_list and banner default to null
	 * the same way, so an unfilled model returns null from every getter.
	 */
	private List<Cate_ListModel> cate_list = null;
	private List<Child_Cate_ListModel> child_cate_list = null;
	private List<State_ListModel> state_list = null;
	/**
	 * Kept apart from page, and setPage does not update it, so the two can disagree if only one is
	 * set.
	 */
	private String current_page = null;

	private List<Deal_listModel> deal_list = null;
	private String deal_count = null;

	private PageModel page = null;

	public List<Adv_listModel> getAdv_list() {
		return adv_list;
	}

	public void setAdv_list(List<Adv_listModel> adv_list) {
		this.adv_list = adv_list;
	}

	public BannerHomeImg getBanner() {
		return banner;
	}

	public void setBanner(BannerHomeImg banner) {
		this.banner = banner;
	}

	public List<Cate_ListModel> getCate_list() {
		return cate_list;
	}

	public void setCate_list(List<Cate_ListModel> cate_list) {
		this.cate_list = cate_list;
	}

	public List<Child_Cate_ListModel> getChild_cate_list() {
		return child_cate_list;
	}

	public void setChild_cate_list(List<Child_Cate_ListModel> child_cate_list) {
		this.child_cate_list = child_cate_list;
	}

	public List<State_ListModel> getState_list() {
		return state_list;
	}

	public void setState_list(List<State_ListModel> state_list) {
		this.state_list = state_list;
	}

	public String getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(String current_page) {
		this.current_page = current_page;
	}

	public List<Deal_listModel> getDeal_list() {
		return deal_list;
	}

	public void setDeal_list(List<Deal_listModel> deal_list) {
		this.deal_list = deal_list;
	}

	public String getDeal_count() {
		return deal_count;
	}

	public void setDeal_count(String deal_count) {
		this.deal_count = deal_count;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

}
