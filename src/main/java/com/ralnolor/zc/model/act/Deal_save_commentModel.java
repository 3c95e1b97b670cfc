/*
 * Holds a posted comment's content, create_time, pid and user_name, all Strings, on top of
 * BaseActModel, with plain getters and setters.
 */
package com.ralnolor.zc.model.act;

/**
 * 发表评论
 */
public class Deal_save_commentModel extends BaseActModel {

	private String content;
	private String create_time;
	/**
	 * pid is stored as a String; no numeric conversion happens here.
	 */
	private String pid;
	private String user_name;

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

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
