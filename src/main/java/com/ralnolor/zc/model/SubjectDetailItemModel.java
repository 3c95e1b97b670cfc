/*
 * Describes one floor of a topic: the post's content, time and floor, its author's nickname,
 * mobile, avatar url, level, level image and user type, and a list of Reply entries with a
 * more_reply value. Only more_reply is numeric; the rest are strings or the reply list.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 话题楼层
 */
public class SubjectDetailItemModel implements Serializable {

	private String content;
	private String create_time;
	private String floor;
	private String headimgurl;
	private String id;
	private String mobile;
	/**
	 * An int, so when it is not set it reads 0, the same as an explicit 0.
	 */
	private int more_reply;
	private String nickname;
	/**
	 * The getter returns this list object itself, so changes made through it are seen by every
	 * holder of this item; it is null until set.
	 */
	private List<Reply> reply;
	private String user_level;
	private String user_level_img;
	private String user_type;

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

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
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

	public int getMore_reply() {
		return more_reply;
	}

	public void setMore_reply(int more_reply) {
		this.more_reply = more_reply;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public List<Reply> getReply() {
		return reply;
	}

	public void setReply(List<Reply> reply) {
		this.reply = reply;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getUser_level_img() {
		return user_level_img;
	}

	public void setUser_level_img(String user_level_img) {
		this.user_level_img = user_level_img;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

}
