/*
 * Holds the fields that act responses share: act and act_2, a response code and info, an error
 * text, a login status, a status and info pair, and four payment-success share texts. Subclasses
 * add their own data fields and reach these only through the accessors, since every field is
 * private.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 接口返回的公共字段，各 act 的 model 都继承它
 */
public class BaseActModel implements Serializable {

	/**
	 * act and act_2 are plain strings with no checks; an unset value is null.
	 */
	private String act;
	private String act_2;
	private int response_code;			/* int 1：成功，0：失败 */
	private String response_info;		/* String 返回信息 */
	private String show_err;			/* String 错误提示 */
	private int user_login_status;		/* int 1：已登录，0：未登录 */
	/**
	 * status and info are separate from response_code and response_info; reading one pair says
	 * nothing about the other.
	 */
	private int status;
	private String info;

	// 支付成功后的分享信息
	private String paysucc_sharetitle;
	/**
	 * Each share field is set on its own; nothing here checks that the title, brief, picture and
	 * url arrive together.
	 */
	private String paysucc_sharebrief;
	private String paysucc_sharepic;
	private String paysucc_shareurl;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getAct_2() {
		return act_2;
	}

	public void setAct_2(String act_2) {
		this.act_2 = act_2;
	}

	public int getResponse_code() {
		return response_code;
	}

	public void setResponse_code(int response_code) {
		this.response_code = response_code;
	}

	public String getResponse_info() {
		return response_info;
	}

	public void setResponse_info(String response_info) {
		this.response_info = response_info;
	}

	public String getShow_err() {
		return show_err;
	}

	public void setShow_err(String show_err) {
		this.show_err = show_err;
	}

	public int getUser_login_status() {
		return user_login_status;
	}

	public void setUser_login_status(int user_login_status) {
		this.user_login_status = user_login_status;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPaysucc_sharetitle() {
		return paysucc_sharetitle;
	}

	public void setPaysucc_sharetitle(String paysucc_sharetitle) {
		this.paysucc_sharetitle = paysucc_sharetitle;
	}

	public String getPaysucc_sharebrief() {
		return paysucc_sharebrief;
	}

	public void setPaysucc_sharebrief(String paysucc_sharebrief) {
		this.paysucc_sharebrief = paysucc_sharebrief;
	}

	public String getPaysucc_sharepic() {
		return paysucc_sharepic;
	}

	public void setPaysucc_sharepic(String paysucc_sharepic) {
		this.paysucc_sharepic = paysucc_sharepic;
	}

	public String getPaysucc_shareurl() {
		return paysucc_shareurl;
	}

	public void setPaysucc_shareurl(String paysucc_shareurl) {
		this.paysucc_shareurl = paysucc_shareurl;
	}

}
