/*
 * Serializable bean for one comment entry in a box-office estimate response. It holds the comment
 * and praise counts, deal id and name, a prospect value, praise status and description, all as
 * strings with plain accessors and no logic.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

public class BoxOfficeCommentList implements Serializable {

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

	public String getProspect() {
		return prospect;
	}

	public void setProspect(String prospect) {
		this.prospect = prospect;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPraise_status() {
		return praise_status;
	}

	public void setPraise_status(String praise_status) {
		this.praise_status = praise_status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Fixed at 1, so stored serialized copies stay readable only while the field set matches; a
	 * field change without a new value can break their deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Counts are kept as strings, so callers must parse them before any arithmetic.
	 */
	private String comment_count;
	private String deal_id;
	private String prospect;
	private String deal_name;
	private String praise_count;
	private String id;
	private String praise_status;
	private String description;
}
