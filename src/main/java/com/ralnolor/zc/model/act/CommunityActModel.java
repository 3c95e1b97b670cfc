/*
 * Holds a topic list of CommunListModel entries with paging in NewPageModel, a same-package type
 * distinct from the PageModel used by the comment models.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.CommunListModel;

import java.util.List;

/**
 * 	话题列表
 */
public class CommunityActModel extends BaseActModel {

	private NewPageModel page;
	private List<CommunListModel> subject_list;

	public List<CommunListModel> getSubject_list() {
		return subject_list;
	}

	public void setSubject_list(List<CommunListModel> subject_list) {
		this.subject_list = subject_list;
	}

	public NewPageModel getPage() {
		return page;
	}

	public void setPage(NewPageModel page) {
		this.page = page;
	}

}
