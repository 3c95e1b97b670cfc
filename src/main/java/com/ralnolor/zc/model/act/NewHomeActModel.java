/*
 * Gathers the home screen content in one object: a single advertising slot, recommended blocks and
 * activities, hot projects, and two text lists of investment records. The ad slot uses
 * NewHomeListModel, the same element type as blocks and activity_list, so one item type serves
 * both a single entry and the lists.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.HomeHotProjectModel;
import com.ralnolor.zc.model.NewHomeListModel;

import java.util.List;

public class NewHomeActModel extends BaseActModel{

	private NewHomeListModel adv;  //广告位
	private List<NewHomeListModel> blocks;  //推荐区块
	private List<NewHomeListModel> activity_list;  //推荐活动
	private List<HomeHotProjectModel> hot_projects; //热门项目
	/**
	 * Both record lists hold strings, so any figures arrive already formatted and are not parsed
	 * here; nothing ties their lengths together.
	 */
	private List<String> box_office; //投资记录票房
	private List<String> investment_record; //投资记录金额
	
	public List<String> getBox_office() {
		return box_office;
	}
	public void setBox_office(List<String> box_office) {
		this.box_office = box_office;
	}
	public List<String> getInvestment_record() {
		return investment_record;
	}
	public void setInvestment_record(List<String> investment_record) {
		this.investment_record = investment_record;
	}
	public NewHomeListModel getAdv() {
		return adv;
	}
	public void setAdv(NewHomeListModel adv) {
		this.adv = adv;
	}

	
	public List<HomeHotProjectModel> getHot_projects() {
		return hot_projects;
	}
	public void setHot_projects(List<HomeHotProjectModel> hot_projects) {
		this.hot_projects = hot_projects;
	}
	
	public List<NewHomeListModel> getBlocks() {
		return blocks;
	}
	public void setBlocks(List<NewHomeListModel> blocks) {
		this.blocks = blocks;
	}
	public List<NewHomeListModel> getActivity_list() {
		return activity_list;
	}
	public void setActivity_list(List<NewHomeListModel> activity_list) {
		this.activity_list = activity_list;
	}
	
	
	
}
