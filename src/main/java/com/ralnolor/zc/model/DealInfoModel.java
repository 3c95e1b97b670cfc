/*
 * Holds project info for a follow-on investment entry as city, province, deal type, name and user
 * name, all Strings with plain accessors.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 跟投项目信息
 */
public class DealInfoModel implements Serializable {

	private String city;
	/**
	 * The deal type is text, so any comparison against a type code has to be a string comparison.
	 */
	private String deal_type;
	private String name;
	private String province;
	private String user_name;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDeal_type() {
		return deal_type;
	}

	public void setDeal_type(String deal_type) {
		this.deal_type = deal_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
