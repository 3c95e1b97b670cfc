/*
 * Describes one comment: content, creation time, author nickname and head image link, level text
 * and level image, a user type, a praise string and two int fields. Every member is a plain
 * accessor with no derived state.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 资讯评论
 */
public class NewsComment implements Serializable {

	private String content;
	private String create_time;
	private String head_img_url;
	private String id;
	/**
	 * is_praise is an int flag defaulting to 0, separate from the praise string, which holds its
	 * own text.
	 */
	private int is_praise;
	private String nick_name;
	private String praise;
	/**
	 * reply_count is an int, so it starts at 0 and can be incremented directly, unlike praise,
	 * which is text.
	 */
	private int reply_count;
	/**
	 * user_level and user_level_img are independent strings; setting one does not update the
	 * other.
	 */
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

	public String getHead_img_url() {
		return head_img_url;
	}

	public void setHead_img_url(String head_img_url) {
		this.head_img_url = head_img_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public int getReply_count() {
		return reply_count;
	}

	public void setReply_count(int reply_count) {
		this.reply_count = reply_count;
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
