/*
 * Holds a comment on the discover or forecast pages and carries the same logged-in-user flag as
 * Comment_listModel. setUser_name compares the name with App's local user and sets
 * user_NameIsEqulsLoginName to 1 on a match, otherwise 0.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.act.UcCenterActModel;

import java.io.Serializable;

/**
 * 发现/预测的评论
 */
public class Comment_listModelFound implements Serializable {

	private String content;
	private String create_time;
	private String image;
	private String pid;
	private String user_name;
	/**
	 * A later setUser_NameIsEqulsLoginName call replaces the value derived in setUser_name, and
	 * the reverse also holds.
	 */
	private int user_NameIsEqulsLoginName;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUser_name() {
		return user_name;
	}

	/**
	 * For example, with "alice" logged in, the name "alice" gives 1, while a null name, another
	 * name or no local user gives 0.
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
		// 是否为当前登录用户发表的评论：1 是，0 否（列表按它选择布局）
		UcCenterActModel user = App.getInstance().getLocalUser();
		if (user != null && user_name != null && user_name.equals(user.getUser_name())) {
			this.user_NameIsEqulsLoginName = 1;
		} else {
			this.user_NameIsEqulsLoginName = 0;
		}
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

}
