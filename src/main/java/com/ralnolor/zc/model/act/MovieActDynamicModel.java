/*
 * Holds one page of Movie_DynamicListModel items and its PageModel on top of BaseActModel, with
 * plain accessors. The list and page are set separately, so nothing keeps them in step.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Movie_DynamicListModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

/**
 * 影视动态列表
 */
public class MovieActDynamicModel extends BaseActModel {

	private List<Movie_DynamicListModel> lists;
	private PageModel page;

	public List<Movie_DynamicListModel> getLists() {
		return lists;
	}

	public void setLists(List<Movie_DynamicListModel> lists) {
		this.lists = lists;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

}
