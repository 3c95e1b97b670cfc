/*
 * Describes one entry with an id, type, brief text, money amount, date, limit, sale and use rule,
 * all held as strings with direct accessors.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 代金券
 */
public class PayCarCouponListModel implements Serializable {

	private String brief;
	/**
	 * coupon_money is text; parse it before any arithmetic or comparison, and treat null as unset.
	 */
	private String coupon_money;
	private String date;
	private String id;
	/**
	 * limit and sale are plain strings with no format checked here; the same applies to date.
	 */
	private String limit;
	private String sale;
	private String type;
	private String use_rule;

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getCoupon_money() {
		return coupon_money;
	}

	public void setCoupon_money(String coupon_money) {
		this.coupon_money = coupon_money;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUse_rule() {
		return use_rule;
	}

	public void setUse_rule(String use_rule) {
		this.use_rule = use_rule;
	}

}
