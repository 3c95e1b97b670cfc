/*
 * Carries the state of the points sign-in page: whether the user is logged in, the points and day
 * counts, the sign record list and whether the user has already signed. It adds only accessors to
 * BaseActModel.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.SignTwoListModel;

import java.util.List;

/**
 * 积分签到
 */
public class SignTwoActModel extends BaseActModel {
	private int is_login;//是否登陆用户 1:是 0否
	
	/**
	 * The score and both day counts are kept as strings, so any arithmetic or comparison needs
	 * parsing first, and that parsing must handle blank or non-numeric text.
	 */
	private String score;//用户拥有的积分
	
	private String sign_count;//签到总数天数
	
	private String continuity_count; //连续签到的天数
	
	private List<SignTwoListModel> sign_list; //签到记录列表

	private String sign_desc;
	
	private int is_sign;//是否已签到

	public void setIs_login(int is_login) {
		this.is_login = is_login;
	}
	public int getIs_login() {
		return is_login;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
	}
	public void setSign_count(String sign_count) {
		this.sign_count = sign_count;
	}
	public String getSign_count() {
		return sign_count;
	}
	public void setContinuity_count(String continuity_count) {
		this.continuity_count = continuity_count;
	}
	public String getContinuity_count() {
		return continuity_count;
	}
	public void setSign_list(List<SignTwoListModel> sign_list) {
		this.sign_list = sign_list;
	}
	public List<SignTwoListModel> getSign_list() {
		return sign_list;
	}
	public void setSign_desc(String sign_desc) {
		this.sign_desc = sign_desc;
	}
	public String getSign_desc() {
		return sign_desc;
	}
	public void setIs_sign(int is_sign) {
		this.is_sign = is_sign;
	}
	public int getIs_sign() {
		return is_sign;
	}

}
