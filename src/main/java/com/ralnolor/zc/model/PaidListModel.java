/*
 * Holds one record of four String values, each with a plain getter and setter and null until set.
 */
package com.ralnolor.zc.model;

/**
 * Does not implement Serializable, so it cannot be written with Java object serialization or
 * passed where a Serializable is required.
 */
public class PaidListModel {
	private String log_info;
	/**
	 * Already formatted text, and nothing here converts it back to a number.
	 */
	private String format_money;
	private String pay_type;
	private String format_create_time;

	public String getLog_info() {
		return log_info;
	}

	public void setLog_info(String log_info) {
		this.log_info = log_info;
	}

	public String getFormat_money() {
		return format_money;
	}

	public void setFormat_money(String format_money) {
		this.format_money = format_money;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getFormat_create_time() {
		return format_create_time;
	}

	public void setFormat_create_time(String format_create_time) {
		this.format_create_time = format_create_time;
	}

}
