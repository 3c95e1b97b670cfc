/*
 * Holds one entry in a topic's reply list: its id, content, the author's nickname and mobile,
 * creation time and floor, all as strings.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 话题回复
 */
public class ReplyListModel implements Serializable {

	private String content;
	private String create_time;
	/**
	 * The id is a string, so two entries are compared with equals, not ==.
	 */
	private String id;
	private String mobile;
	private String nickname;
	private String floor;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

}
