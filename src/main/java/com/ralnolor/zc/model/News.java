/*
 * Describes one item with title, content, counts, share fields, a type, url and video time, and a
 * list of nested ImagesBean entries that each hold a large and a small image link. The outer class
 * stores the list reference it is given; the nested class is static, so entries can exist and
 * serialize without an outer instance. All members are direct getters and setters.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯
 */
public class News implements Serializable {

	private String comment_count;
	private String content;
	private String create_time;
	private String id;
	/**
	 * image_count is a separate string, not computed from images.size(); setImages leaves it
	 * unchanged.
	 */
	private String image_count;
	/**
	 * setImages keeps the caller's list itself, so later changes to that list show through
	 * getImages; it is null when no images were set.
	 */
	private List<ImagesBean> images;
	/**
	 * An int flag defaulting to 0, while is_share next to it is a string; compare each by its own
	 * type.
	 */
	private int is_praise;
	private String is_share;
	private String nick_name;
	private String praise_count;
	/**
	 * Counts such as read_count and praise_count are strings, so they need parsing before any
	 * arithmetic.
	 */
	private String read_count;
	private String share_brief;
	private String share_img;
	private String share_title;
	private String share_url;
	private String title;
	private String type;
	private String url;
	/**
	 * Video length is a string in whatever format was supplied; nothing here parses it.
	 */
	private String video_time;

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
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

	public String getImage_count() {
		return image_count;
	}

	public void setImage_count(String image_count) {
		this.image_count = image_count;
	}

	public List<ImagesBean> getImages() {
		return images;
	}

	public void setImages(List<ImagesBean> images) {
		this.images = images;
	}

	public int getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(int is_praise) {
		this.is_praise = is_praise;
	}

	public String getIs_share() {
		return is_share;
	}

	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getRead_count() {
		return read_count;
	}

	public void setRead_count(String read_count) {
		this.read_count = read_count;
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

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getVideo_time() {
		return video_time;
	}

	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	/**
	 * 资讯图片
	 */
	public static class ImagesBean implements Serializable {

		/**
		 * The big and small links are separate strings; neither is derived from the other, so both
		 * must be set for each entry.
		 */
		private String img_big_url;
		private String img_small_url;

		public String getImg_big_url() {
			return img_big_url;
		}

		public void setImg_big_url(String img_big_url) {
			this.img_big_url = img_big_url;
		}

		public String getImg_small_url() {
			return img_small_url;
		}

		public void setImg_small_url(String img_small_url) {
			this.img_small_url = img_small_url;
		}
	}

}
