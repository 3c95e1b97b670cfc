/*
 * Describes one support record: address parts, consignee, mobile and zip, several format_ price,
 * fee, share-money and pay-time strings, the item description, repay info and user name.
 * is_delivery and to_repay are ints and read 0 until set; every other field is a string.
 * share_money and format_share_money are separate fields, so setting one leaves the other
 * unchanged.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 支持记录
 */
public class SupportListModel implements Serializable {

	/**
	 * The address is spread over province, city, address and zip; nothing in this class joins
	 * them.
	 */
	private String address;
	private String city;
	private String consignee;
	private String format_deal_price;
	private String format_delivery_fee;
	private String format_pay_time;
	private String format_share_money;
	private String format_total_price;
	private String id;
	/**
	 * An int flag; an unset value reads 0, the same as an explicit 0.
	 */
	private int is_delivery;
	private String item_description;
	private String mobile;
	private String province;
	/**
	 * Kept as one string; nothing here splits or parses it.
	 */
	private String repay_info;
	private String share_money;
	/**
	 * Like is_delivery, an int that reads 0 until set.
	 */
	private int to_repay;
	private String user_name;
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

	public String getFormat_deal_price() {
		return format_deal_price;
	}

	public void setFormat_deal_price(String format_deal_price) {
		this.format_deal_price = format_deal_price;
	}

	public String getFormat_delivery_fee() {
		return format_delivery_fee;
	}

	public void setFormat_delivery_fee(String format_delivery_fee) {
		this.format_delivery_fee = format_delivery_fee;
	}

	public String getFormat_pay_time() {
		return format_pay_time;
	}

	public void setFormat_pay_time(String format_pay_time) {
		this.format_pay_time = format_pay_time;
	}

	public String getFormat_share_money() {
		return format_share_money;
	}

	public void setFormat_share_money(String format_share_money) {
		this.format_share_money = format_share_money;
	}

	public String getFormat_total_price() {
		return format_total_price;
	}

	public void setFormat_total_price(String format_total_price) {
		this.format_total_price = format_total_price;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIs_delivery() {
		return is_delivery;
	}

	public void setIs_delivery(int is_delivery) {
		this.is_delivery = is_delivery;
	}

	public String getItem_description() {
		return item_description;
	}

	public void setItem_description(String item_description) {
		this.item_description = item_description;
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

	public String getRepay_info() {
		return repay_info;
	}

	public void setRepay_info(String repay_info) {
		this.repay_info = repay_info;
	}

	public String getShare_money() {
		return share_money;
	}

	public void setShare_money(String share_money) {
		this.share_money = share_money;
	}

	public int getTo_repay() {
		return to_repay;
	}

	public void setTo_repay(int to_repay) {
		this.to_repay = to_repay;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

}
