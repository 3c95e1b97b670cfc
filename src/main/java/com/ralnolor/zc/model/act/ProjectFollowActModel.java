/*
 * Gathers deal_info, leader_info, a list of ProjectFollowActEnquiry_info_listModel and its
 * PageModel on top of BaseActModel, each with a plain getter and setter.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.DealInfoModel;
import com.ralnolor.zc.model.LeaderInfoModel;
import com.ralnolor.zc.model.PageModel;
import com.ralnolor.zc.model.ProjectFollowActEnquiry_info_listModel;

import java.util.List;

/**
 * 项目跟投
 */
public class ProjectFollowActModel extends BaseActModel {

	/**
	 * Any of these four fields may be null until its setter is called; no getter creates a
	 * default.
	 */
	private DealInfoModel deal_info;
	/**
	 * Only enquiry_info_list is paged by page; deal_info and leader_info are single objects held
	 * alongside it.
	 */
	private List<ProjectFollowActEnquiry_info_listModel> enquiry_info_list;
	private LeaderInfoModel leader_info;
	private PageModel page;

	public DealInfoModel getDeal_info() {
		return deal_info;
	}

	public void setDeal_info(DealInfoModel deal_info) {
		this.deal_info = deal_info;
	}

	public List<ProjectFollowActEnquiry_info_listModel> getEnquiry_info_list() {
		return enquiry_info_list;
	}

	public void setEnquiry_info_list(List<ProjectFollowActEnquiry_info_listModel> enquiry_info_list) {
		this.enquiry_info_list = enquiry_info_list;
	}

	public LeaderInfoModel getLeader_info() {
		return leader_info;
	}

	public void setLeader_info(LeaderInfoModel leader_info) {
		this.leader_info = leader_info;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

}
