package com.ralnolor.zc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 话题
 */
public class TopicListModel implements Serializable {

	/**
	 * Describes one topic in a list: title, brief description, the author's nickname, avatar,
	 * level, level image and user type, creation time, click and reply values, a top flag, a show
	 * type and a list of Image entries. Every field except images is a string, so counts and flags
	 * need parsing before arithmetic or tests.
	 */
	private String brief_desc;
	private String click;
	private String create_time;
	private String headimgurl;
	private String id;
	/**
	 * The getter hands out this list object itself; it is null until set.
	 */
	private List<Image> images;
	private String is_top;
	private String nick_name;
	/**
	 * Here reply is a single string, unlike the List of Reply entries on a topic floor, so it
	 * holds one value, not reply entries.
	 */
	private String reply;
	private String show_type;
	private String title;
	private String user_level;
	private String user_level_img;
	private String user_type;

	public String getBrief_desc() {
		return brief_desc;
	}

	public void setBrief_desc(String brief_desc) {
		this.brief_desc = brief_desc;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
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

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
