/*
 * Holds the detail response for one deal: a Deal_listModel, page and share URLs, a count and
 * progess as strings, a head array and several int status fields. Accessors store and return
 * values as given, with no parsing or checks.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Deal_listModel;

/**
 * 详情
 */
public class DealDetailActModel extends BaseActModel {

	private String url;//电影详情h5页面
	private String progess;
	/**
	 * A String here, while the comment list models keep their counts as int, so numeric use needs
	 * parsing.
	 */
	private String comment_count;
	private int pariseStu;
	/**
	 * The getter returns the array itself, so writes into it alter this model.
	 */
	private String[] head;
	/**
	 * Defaults to 0 until setAccess runs, as do pariseStu and is_focus.
	 */
	private int access;// 状态码
	private String access_info;// 支持的时候不能查看评论的提示。
	private String wx_share_url;
	private String share_url;
	private int is_focus;

	private Deal_listModel deal_list;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getProgess() {
		return progess;
	}

	public void setProgess(String progess) {
		this.progess = progess;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public int getPariseStu() {
		return pariseStu;
	}

	public void setPariseStu(int pariseStu) {
		this.pariseStu = pariseStu;
	}

	public String[] getHead() {
		return head;
	}

	public void setHead(String[] head) {
		this.head = head;
	}

	public int getAccess() {
		return access;
	}

	public void setAccess(int access) {
		this.access = access;
	}

	public String getAccess_info() {
		return access_info;
	}

	public void setAccess_info(String access_info) {
		this.access_info = access_info;
	}

	public String getWx_share_url() {
		return wx_share_url;
	}

	public void setWx_share_url(String wx_share_url) {
		this.wx_share_url = wx_share_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public int getIs_focus() {
		return is_focus;
	}

	public void setIs_focus(int is_focus) {
		this.is_focus = is_focus;
	}

	public Deal_listModel getDeal_list() {
		return deal_list;
	}

	public void setDeal_list(Deal_listModel deal_list) {
		this.deal_list = deal_list;
	}

}
