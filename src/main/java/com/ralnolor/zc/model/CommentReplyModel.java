/*
 * Holds a reply to a comment as user name, content, creation time and id, all Strings. Unlike
 * Comment_listModel, setting user_name here has no side effect.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 评论的回复
 */
public class CommentReplyModel implements Serializable {

	private String user_name;
	private String content;
	private String create_time;
	private String id;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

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

}
