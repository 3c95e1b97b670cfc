/*
 * Holds a page of comments like CommentActModel, but with a single count and
 * Comment_listModelFound entries.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Comment_listModelFound;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

/**
 * 	评论列表
 */
public class CommentActModelFound extends BaseActModel{
	 
	/**
	 * A model whose setters never ran reports a count of 0 and null for page and comment_list, so
	 * callers must null-check the list before iterating.
	 */
	private int comment_count = 0;
	private PageModel page = null;
	private List<Comment_listModelFound> comment_list = null;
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
	public List<Comment_listModelFound> getComment_list() {
		return comment_list;
	}
	public void setComment_list(List<Comment_listModelFound> comment_list) {
		this.comment_list = comment_list;
	}
	
}
