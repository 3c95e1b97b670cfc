/*
 * Gathers one person's profile and commitment details: name, image, level icon, creation time, a
 * money figure and three free-text leader statements, plus two integer flags. Each field has a
 * paired getter and setter that simply stores or returns the value.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 领投人信息
 */
public class LeaderInfoModel implements Serializable {

	/**
	 * Time is stored as whatever text was supplied, with no parsing or format check.
	 */
	private String create_time;
	private String identify_name;
	private String image;
	/**
	 * Held as int, so an unset value reads 0 rather than null, unlike the string fields around it;
	 * is_partner behaves the same.
	 */
	private int is_investor;
	private int is_partner;
	private String leader_for_project;
	private String leader_for_team;
	private String leader_help;
	/**
	 * Money is a string; parse it before comparing or summing, and expect null when it was never
	 * set.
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

	public String getLeader_for_project() {
		return leader_for_project;
	}

	public void setLeader_for_project(String leader_for_project) {
		this.leader_for_project = leader_for_project;
	}

	public String getLeader_for_team() {
		return leader_for_team;
	}

	public void setLeader_for_team(String leader_for_team) {
		this.leader_for_team = leader_for_team;
	}

	public String getLeader_help() {
		return leader_help;
	}

	public void setLeader_help(String leader_help) {
		this.leader_help = leader_help;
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
