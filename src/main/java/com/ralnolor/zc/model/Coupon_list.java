/*
 * Holds a voucher as an amount, a description, an id and an int status, with plain accessors.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 代金券
 */
public class Coupon_list implements Serializable {

	/**
	 * The amount is a String, so any arithmetic needs a conversion first, e.g. to BigDecimal as
	 * PayCartNormalFragment does with its prices.
	 */
	private String coupon_money;
	private String desc;
	private String id;
	/**
	 * The status is an int and stays 0 until it is set.
	 */
	private int status;

	public String getCoupon_money() {
		return coupon_money;
	}

	public void setCoupon_money(String coupon_money) {
		this.coupon_money = coupon_money;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
