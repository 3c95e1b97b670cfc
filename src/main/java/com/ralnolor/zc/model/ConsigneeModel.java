/*
 * Holds a delivery address record: recipient, mobile, province, city, street address, zip, id and
 * a default marker, all Strings with plain accessors.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ConsigneeModel implements Serializable {

	private String address;
	/**
	 * Province and city are kept apart from the address, so any full address line has to be
	 * assembled by callers.
	 */
	private String city;
	private String consignee;
	private String id;
	/**
	 * The default marker is text, so a check has to compare strings rather than test a boolean.
	 */
	private String is_default;
	private String mobile;
	private String province;
	private String zip;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

}
