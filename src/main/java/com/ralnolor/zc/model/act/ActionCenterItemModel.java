/*
 * Describes one activity: its image, url and data, a status, login and support flags, and four
 * share fields. Every value is a string, including the flags, so they must be compared with equals
 * or parsed.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 活动
 */
public class ActionCenterItemModel implements Serializable {

	private String data;
	private String img;
	private String is_need_login;
	private String is_share;
	private String is_support;
	/**
	 * The share brief, image, name and url are set one by one; nothing here checks that all four
	 * are present.
	 */
	private String share_brief;
	private String share_img;
	private String share_name;
	private String share_url;
	/**
	 * This status is a string and is separate from the int status in BaseActModel.
	 */
	private String status;
	private String url;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIs_need_login() {
		return is_need_login;
	}

	public void setIs_need_login(String is_need_login) {
		this.is_need_login = is_need_login;
	}

	public String getIs_share() {
		return is_share;
	}

	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	public String getIs_support() {
		return is_support;
	}

	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}

	public String getShare_brief() {
		return share_brief;
	}

	public void setShare_brief(String share_brief) {
		this.share_brief = share_brief;
	}

	public String getShare_img() {
		return share_img;
	}

	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}

	public String getShare_name() {
		return share_name;
	}

	public void setShare_name(String share_name) {
		this.share_name = share_name;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
