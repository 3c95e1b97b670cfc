/*
 * Holds boxid, inquiry_num, title and url as Strings on top of BaseActModel, each with a plain
 * getter and setter. inquiry_num is text, so a caller wanting a number must parse it.
 */
package com.ralnolor.zc.model.act;

/**
 * 领投/跟投/询价申请
 */
public class LeadInvestorApplicationActModel extends BaseActModel {

	private String boxid;
	private String inquiry_num;
	private String title;
	private String url;

	public String getBoxid() {
		return boxid;
	}

	public void setBoxid(String boxid) {
		this.boxid = boxid;
	}

	public String getInquiry_num() {
		return inquiry_num;
	}

	public void setInquiry_num(String inquiry_num) {
		this.inquiry_num = inquiry_num;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
