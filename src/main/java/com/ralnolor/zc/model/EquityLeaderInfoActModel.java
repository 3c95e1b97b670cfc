/*
 * Holds lead-investor details on top of BaseActModel: name, identity name, image, level icon,
 * creation time and amount as Strings, plus two int markers. The accessors only store and return
 * values.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.model.act.BaseActModel;

/**
 * 领投人信息
 */
public class EquityLeaderInfoActModel extends BaseActModel {

	private String create_time;
	private String identify_name;
	private String image;
	/**
	 * is_investor and is_partner are ints that stay 0 when never set; nothing in this class gives
	 * a meaning to any value.
	 */
	private int is_investor;
	private int is_partner;
	/**
	 * The amount is a String, so callers show or convert it; nothing is computed from it here.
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

	public String getIdentify_name() {
		return identify_name;
	}

	public void setIdentify_name(String identify_name) {
		this.identify_name = identify_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getIs_investor() {
		return is_investor;
	}

	public void setIs_investor(int is_investor) {
		this.is_investor = is_investor;
	}

	public int getIs_partner() {
		return is_partner;
	}

	public void setIs_partner(int is_partner) {
		this.is_partner = is_partner;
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
