/*
 * Holds a home-page image slot: the image, the login and share flags, the share brief, image, name
 * and URL, the type and the target URL, all as Strings. It has the same shape as Adv_listModel
 * without the data field, but the two classes share no type, so one cannot stand in for the other.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 首页图片位
 */
public class Deal_Info implements Serializable {

	private String img;
	/**
	 * The flags are stored as strings, so checks have to compare text rather than test booleans.
	 */
	private String is_need_login;
	private String is_share;
	private String share_brief;
	private String share_img;
	private String share_name;
	private String share_url;
	/**
	 * Type and url are stored raw; what a given type value means is decided by callers.
	 */
	private String type;
	private String url;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
