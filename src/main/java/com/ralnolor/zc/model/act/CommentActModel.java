/*
 * Holds one page of comments: Comment_listModel entries, a PageModel and two integer counts.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Comment_listModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

/**
 * 评论列表
 */
public class CommentActModel extends BaseActModel {

	/**
	 * Separate from comment_count; neither setter updates the other.
	 */
	private int comment_counts;
	/**
	 * Defaults to 0, and page and comment_list to null, until their setters run.
	 */
	private int comment_count = 0;
	private PageModel page = null;
	private List<Comment_listModel> comment_list = null;
	public int getComment_counts() {
		return comment_counts;
	}
	public void setComment_counts(int comment_counts) {
		this.comment_counts = comment_counts;
	}
	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public PageModel getPage() {
		return page;
	}
	public void setPage(PageModel page) {
		this.page = page;
	}
	public List<Comment_listModel> getComment_list() {
		return comment_list;
	}
	public void setComment_list(List<Comment_listModel> comment_list) {
		this.comment_list = comment_list;
	}
	
}
