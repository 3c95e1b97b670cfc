/*
 * Holds one NewsComment in f_comment alongside a list of further NewsComment entries and paging
 * data, so one comment and a page of others travel together.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.NewsComment;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

public class NewsDetailCommentActModel extends BaseActModel {

	/**
	 * A single object, unlike the comment list below it.
	 */
	private NewsComment f_comment;
	private List<NewsComment> comment;
	private PageModel page;

	public NewsComment getF_comment() {
		return f_comment;
	}

	public void setF_comment(NewsComment f_comment) {
		this.f_comment = f_comment;
	}

	public List<NewsComment> getComment() {
		return comment;
	}

	public void setComment(List<NewsComment> comment) {
		this.comment = comment;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}
	
	
	
	
}
