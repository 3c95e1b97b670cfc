/*
 * Holds one news item as a category title, body, title and update time, all Strings with plain
 * accessors.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 资讯条目
 */
public class ArticleListActArtilce_itemModel implements Serializable {

	private String cate_title;
	private String content;
	private String title;
	/**
	 * The time stays as unparsed text; any date formatting is left to the caller.
	 */
	private String update_time;

	public String getCate_title() {
		return cate_title;
	}

	public void setCate_title(String cate_title) {
		this.cate_title = cate_title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

}
