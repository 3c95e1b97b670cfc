/*
 * Describes one article summary: name, picture, link, creation time, a jump id, and comment and
 * praise counts. Every member is a plain getter or setter over a string field.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 社区热门文章
 */
public class Mnews implements Serializable {

	/**
	 * Counts are strings; convert them before incrementing a displayed number, and treat null as
	 * absent.
	 */
	private String comment_count;
	private String create_time;
	/**
	 * Stored separately from url; nothing in this class relates the two values.
	 */
	private String jump_id;
	private String name;
	private String pic;
	private String praise_count;
	private String url;

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getJump_id() {
		return jump_id;
	}

	public void setJump_id(String jump_id) {
		this.jump_id = jump_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
