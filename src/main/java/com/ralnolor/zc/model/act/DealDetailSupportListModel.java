/*
 * Serializable record of one support entry with mobile, pay_time and total_price, all Strings. It
 * does not extend BaseActModel, and total_price is text, so callers must parse it before any
 * arithmetic.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 项目支持记录
 */
public class DealDetailSupportListModel implements Serializable {

	private String mobile;
	private String pay_time;
	private String total_price;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

}
