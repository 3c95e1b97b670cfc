/*
 * Describes one message item: content, creation time, the sender's nickname and head image link,
 * and id, t_id, type and show_type strings. All members are direct field accessors.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 社区消息
 */
public class NewReplyListModel implements Serializable {

	private String content;
	private String create_time;
	private String headimgurl;
	private String id;
	private String nickname;
	/**
	 * type and show_type are separate strings; neither is checked against a fixed set of values
	 * here.
	 */
	private String show_type;
	/**
	 * t_id is a second identifier kept apart from id; the class holds both without relating them.
	 */
	private String t_id;
	private String type;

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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
