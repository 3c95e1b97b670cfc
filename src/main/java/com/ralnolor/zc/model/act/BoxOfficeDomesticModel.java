/*
 * Holds a box-office response: a title and id, one BD_infos block, three lists of same-package
 * item types and one Expert_down block. Each getter returns the stored reference itself, not a
 * copy, so a caller that edits a returned list changes this model's state.
 */
package com.ralnolor.zc.model.act;

import java.util.List;

/**
 * 票房
 */
public class BoxOfficeDomesticModel extends BaseActModel{

	/**
	 * Fixes the serialization version; it takes effect only when the class is serializable through
	 * BaseActModel.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String  id;
	private BD_infos infos;
	private List<Expert_list> expert_list;
	private List<Expert_info_list> expert_info_list;
	/**
	 * Named lists rather than after its element type; it holds Expert_box_list items.
	 */
	private List<Expert_box_list> lists;
	private Expert_down expert_down;
	
    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public BD_infos getInfos() {
		return infos;
	}

	public void setInfos(BD_infos infos) {
		this.infos = infos;
	}

	public List<Expert_list> getExpert_list() {
		return expert_list;
	}

	public void setExpert_list(List<Expert_list> expert_list) {
		this.expert_list = expert_list;
	}

	public List<Expert_info_list> getExpert_info_list() {
		return expert_info_list;
	}

	public void setExpert_info_list(List<Expert_info_list> expert_info_list) {
		this.expert_info_list = expert_info_list;
	}

	public List<Expert_box_list> getLists() {
		return lists;
	}

	public void setLists(List<Expert_box_list> lists) {
		this.lists = lists;
	}

	public Expert_down getExpert_down() {
		return expert_down;
	}

	public void setExpert_down(Expert_down expert_down) {
		this.expert_down = expert_down;
	}

	
}
