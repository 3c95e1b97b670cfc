/*
 * Holds one reply record: response code, info and login flag, a user type, and the reply's id,
 * author name, time, content, floor, image, two level values and two act strings, each with a
 * plain setter and getter. Four fields are ints and read as 0 until set, and the rest are Strings
 * that read as null. Nothing here validates or links the values.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 动态评论
 */
public class TopicReplyModel implements Serializable {
	/**
	 * Serializable with no serialVersionUID declared, so adding or removing a field changes the
	 * derived ID and breaks reading of earlier serialized copies.
	 */
	private int response_code;
	private String response_info;
	private int is_login;
	private String user_type;

	/**
	 * These accessors sit above the user_level_img declaration. Java lets methods use a field
	 * declared later in the class body, so their position has no effect.
	 */
	public String getUser_level_img() {
		return user_level_img;
	}

	public void setUser_level_img(String user_level_img) {
		this.user_level_img = user_level_img;
	}

	/**
	 * An int here, so it reads 0 when never set and cannot hold a non-numeric value.
	 */
	private int id;// ID
	private String nickname;// 会员名
	private String create_time;// 发表时间
	private String content;// 内容
	private int floor;// 楼层
	private String headimgurl;// 头像
	private String user_level;// 等级
	private String act;
	private String act_2;
	/**
	 * Separate from user_level above, so setting one leaves the other unchanged.
	 */
	private String user_level_img;// 等级

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public void setResponse_code(int response_code) {
		this.response_code = response_code;
	}

	public int getResponse_code() {
		return response_code;
	}

	public void setResponse_info(String response_info) {
		this.response_info = response_info;
	}

	public String getResponse_info() {
		return response_info;
	}

	public void setIs_login(int is_login) {
		this.is_login = is_login;
	}

	public int getIs_login() {
		return is_login;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public int getFloor() {
		return floor;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getAct() {
		return act;
	}

	public void setAct_2(String act_2) {
		this.act_2 = act_2;
	}

	public String getAct_2() {
		return act_2;
	}

}
