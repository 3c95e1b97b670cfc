/*
 * Describes one person's entry: name, image, level icon, creation time, a money string, a reason
 * text and an int is_investor flag. Accessors store and return fields directly.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 跟投/询价信息
 */
public class ProjectFollowActEnquiry_info_listModel implements Serializable {

	private String create_time;
	private String image;
	/**
	 * The reason is free text with no length limit applied here.
	 */
	private String investment_reason;
	/**
	 * is_investor is an int defaulting to 0 when unset, so a missing value and an explicit 0 look
	 * the same.
	 */
	private int is_investor;
	/**
	 * Money is text; parse it before totalling several entries.
	 */
	private String money;
	private String user_level_icon;
	private String user_name;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getInvestment_reason() {
		return investment_reason;
	}

	public void setInvestment_reason(String investment_reason) {
		this.investment_reason = investment_reason;
	}

	public int getIs_investor() {
		return is_investor;
	}

	public void setIs_investor(int is_investor) {
		this.is_investor = is_investor;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getUser_level_icon() {
		return user_level_icon;
	}

	public void setUser_level_icon(String user_level_icon) {
		this.user_level_icon = user_level_icon;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
