/*
 * Holds a link and sharing data, share_title, share_brief, share_pic and share_url, all Strings,
 * on top of BaseActModel. link and share_url are separate fields with no tie between them here,
 * and nothing checks that either is a well-formed URL.
 */
package com.ralnolor.zc.model.act;

/**
 * 邀请好友
 */
public class InviteFriendActModel extends BaseActModel {

	private String link;
	private String share_brief;
	private String share_pic;
	private String share_title;
	private String share_url;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getShare_brief() {
		return share_brief;
	}

	public void setShare_brief(String share_brief) {
		this.share_brief = share_brief;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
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

}
