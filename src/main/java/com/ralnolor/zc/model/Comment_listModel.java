/*
 * Holds a project comment with its nested replies, a reply count and author details. Most members
 * only store values. setUser_name also compares the name with the logged-in user from App and
 * records the result in user_NameIsEqulsLoginName.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.act.UcCenterActModel;

import java.io.Serializable;
import java.util.List;

/**
 * 项目评论
 */
public class Comment_listModel implements Serializable {

	/**
	 * Nested replies; the list reference is stored as given, not copied.
	 */
	private List<CommentReplyModel> comments;
	private String content;
	private int count;
	private String create_time;
	private String id;
	private String image;
	private String level;
	private String mobile;
	/**
	 * Derived in setUser_name, but its own setter can overwrite it, so whichever of the two
	 * setters runs last decides the value.
	 */
	private int user_NameIsEqulsLoginName;
	private String user_level_img;
	private String pid;
	private String user_name;
	private String user_type;

	public List<CommentReplyModel> getComments() {
		return comments;
	}

	public void setComments(List<CommentReplyModel> comments) {
		this.comments = comments;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getUser_NameIsEqulsLoginName() {
		return user_NameIsEqulsLoginName;
	}

	public void setUser_NameIsEqulsLoginName(int user_NameIsEqulsLoginName) {
		this.user_NameIsEqulsLoginName = user_NameIsEqulsLoginName;
	}

	public String getUser_level_img() {
		return user_level_img;
	}

	public void setUser_level_img(String user_level_img) {
		this.user_level_img = user_level_img;
	}

	public String getUser_name() {
		return user_name;
	}

	/**
	 * The flag reflects the user logged in at the moment of this call; logging in or out later
	 * does not update it. For example, when logged in as "alice", setUser_name("alice") gives 1,
	 * and "bob" gives 0.
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
		// 是否为当前登录用户发表的评论：1 是，0 否（列表按它选择布局）
		UcCenterActModel user = App.getInstance().getLocalUser();
		// The null checks mean a missing name or a logged-out state does not throw; both cases
		// give 0.
		if (user != null && user_name != null && user_name.equals(user.getUser_name())) {
			this.user_NameIsEqulsLoginName = 1;
		} else {
			this.user_NameIsEqulsLoginName = 0;
		}
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

}
