/*
 * Carries one order row: image, name, a total price string and a deal id, set and read through
 * plain accessors.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 用户订单
 */
public class NewUserOrderListModel implements Serializable {

	private String image;
	private String name;
	/**
	 * Price is text, so its format is whatever the caller supplied and it must be parsed for any
	 * sum.
	 */
	private String total_price;
	private String deal_id;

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

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

}
