/*
 * Wraps a list of Expert_info_Commpostion entries on top of BaseActModel; the setter keeps the
 * given list reference rather than a copy, and the list is null until set.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.Expert_info_Commpostion;

import java.util.List;

public class ExpertComposition extends BaseActModel {

	private static final long serialVersionUID = 1L;
	private List<Expert_info_Commpostion> lists;

	public List<Expert_info_Commpostion> getLists() {
		return lists;
	}

	public void setLists(List<Expert_info_Commpostion> lists) {
		this.lists = lists;
	}

	
}
