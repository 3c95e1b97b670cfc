/*
 * Holds only a deal name string, read and written directly and null until set.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderInfoModel implements Serializable {

	private String deal_name;

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

}
