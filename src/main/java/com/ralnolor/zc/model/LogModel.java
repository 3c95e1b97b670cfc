/*
 * Bundles a user name, a log text and an image string for one entry, with plain accessors that
 * neither copy nor check the values passed in.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 项目动态
 */
public class LogModel implements Serializable {

	private String user_name;
	private String log_info;
	private String image;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getLog_info() {
		return log_info;
	}

	public void setLog_info(String log_info) {
		this.log_info = log_info;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
