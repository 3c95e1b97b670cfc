/*
 * Holds list data for one item: id, category id, name, image, an actor string, comment and focus
 * counts, and a percent value. The accessors store and return fields directly.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 项目
 */
public class NewDealModel implements Serializable {

	private String actor;
	private String cate_id;
	private String comment_count;
	private String focus_count;
	private String id;
	private String image;
	private String name;
	/**
	 * The only numeric field: an int that defaults to 0 when unset, and no range such as 0 to 100
	 * is enforced, so 150 is stored as 150.
	 */
	private int percent;

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getFocus_count() {
		return focus_count;
	}

	public void setFocus_count(String focus_count) {
		this.focus_count = focus_count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

}
