/*
 * Holds one topic reply with its author details, floor and a page of nested replies, extending
 * BaseActModel. Every field is a plain value behind a getter and setter with no checks. It matches
 * CommentReplyActModel field for field, except for the added floor and for holding ReplyListModel
 * rather than CommentReplyListModel in reply_list.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.ReplyListModel;

import java.util.List;

/**
 * 话题回复详情
 */
public class SubjectReplyActModel extends BaseActModel {

	private String content;
	private String create_time;
	/**
	 * floor is a String, so ordering by it needs parsing first, since string order puts 10 before
	 * 9.
	 */
	private String floor;
	private String headimgurl;
	private String id;
	private String mobile;
	private String nickname;
	/**
	 * Paged with NewPageModel, where page and page_total are ints but total is a String.
	 */
	private NewPageModel page;
	private List<ReplyListModel> reply_list;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public NewPageModel getPage() {
		return page;
	}

	public void setPage(NewPageModel page) {
		this.page = page;
	}

	public List<ReplyListModel> getReply_list() {
		return reply_list;
	}

	public void setReply_list(List<ReplyListModel> reply_list) {
		this.reply_list = reply_list;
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
