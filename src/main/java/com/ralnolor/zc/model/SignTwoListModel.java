/*
 * Holds four String fields, user_id, headimgurl, nick_name and continuity_count, each with a plain
 * setter and getter.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so any field change alters the derived ID.
 */
public class SignTwoListModel implements Serializable {

	private String user_id;
	private String headimgurl;
	private String nick_name;
	/**
	 * Kept as text, so comparing or sorting by it needs parsing first: as strings, "10" sorts
	 * before "9".
	 */
	private String continuity_count;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setContinuity_count(String continuity_count) {
		this.continuity_count = continuity_count;
	}

	public String getContinuity_count() {
		return continuity_count;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
