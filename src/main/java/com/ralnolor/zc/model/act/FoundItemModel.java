/*
 * Serializable entry holding brief, name, pic, url, id and create_time as Strings, plus two
 * counters. Each field has a plain getter and setter.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 发现条目
 */
public class FoundItemModel implements Serializable {

	private String brief;
	/**
	 * comment_count is an int that reads 0 when never set.
	 */
	private int comment_count;
	private String create_time;
	private String id;
	private String name;
	private String pic;
	/**
	 * praise_count is a String, unlike the int comment_count, so it must be parsed before any
	 * arithmetic or comparison with it.
	 */
	private String praise_count;
	private String url;

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
