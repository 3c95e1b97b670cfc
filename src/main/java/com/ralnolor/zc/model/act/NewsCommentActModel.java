/*
 * Holds hot comments and the regular comment list, both of NewsComment, plus one paging object;
 * each field stays null until its setter runs.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.NewsComment;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

public class NewsCommentActModel extends BaseActModel{

	private List<NewsComment> hot_comment;   //热门评论列表
	private List<NewsComment> comment;      //评论列表
	private PageModel page;  //分页信息
	
	public List<NewsComment> getHot_comment() {
		return hot_comment;
	}
	public void setHot_comment(List<NewsComment> hot_comment) {
		this.hot_comment = hot_comment;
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
