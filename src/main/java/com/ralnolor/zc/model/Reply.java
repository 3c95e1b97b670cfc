/*
 * Carries one reply to a topic: the replier's nickname, the reply text and its creation time, all
 * kept as strings.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 话题回复
 */
public class Reply implements Serializable {

	private String nickname;
	private String content;
	/**
	 * The time stays a string as received; nothing here parses or formats it.
	 */
	private String create_time;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

}
