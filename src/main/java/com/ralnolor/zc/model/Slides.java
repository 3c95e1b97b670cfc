/*
 * Describes one community carousel slide: its image and url, a show type, a jump target, a login
 * flag, share texts and image, and comment and praise values. Every field is a string, so flags
 * and counts must be parsed before they are tested or compared.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 社区轮播
 */
public class Slides implements Serializable {

	/**
	 * Integer.parseInt throws NumberFormatException on a null or empty string, so these values
	 * need a check before conversion.
	 */
	private String comment_count;
	private String is_need_login;
	private String is_share;
	private String jump_id;
	private String jump_type;
	private String praise_count;
	/**
	 * The share brief, image, name and url are set one by one; nothing here checks that all four
	 * are present.
	 */
	private String share_brief;
	private String share_img;
	private String share_name;
	private String share_url;
	private String show_type;
	private String url;
	private String img;

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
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

	public String getJump_id() {
		return jump_id;
	}

	public void setJump_id(String jump_id) {
		this.jump_id = jump_id;
	}

	public String getJump_type() {
		return jump_type;
	}

	public void setJump_type(String jump_type) {
		this.jump_type = jump_type;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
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

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
