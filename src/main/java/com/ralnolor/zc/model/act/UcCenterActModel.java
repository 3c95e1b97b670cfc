/*
 * Holds the logged-in user's profile on top of BaseActModel: contact details, location, identity
 * and business fields, balance, level and several int status values. Each field is a plain value
 * with a getter and setter and no checks, so any null, empty or zero value passes through as it
 * arrives. Numbers come in mixed forms: id, sex, user_investor_status and view_tg are ints, money
 * is a double, while score and user_level are Strings, so readers must parse those before
 * comparing.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Cate_ListModel;

import java.util.List;

/**
 * 用户信息（登录用户）
 */
public class UcCenterActModel extends BaseActModel {

	private String acct_url;
	/**
	 * cate_name holds a List of Cate_ListModel entries, not a single String, and is null until
	 * set.
	 */
	private List<Cate_ListModel> cate_name;
	/**
	 * city and province are separate Strings with no check that they agree.
	 */
	private String city;
	private String email;
	private String ex_real_name;
	/**
	 * id is an int here, while the reply models keep id as a String.
	 */
	private int id;
	/**
	 * The identify_business_ fields and the other identify_ fields are independent Strings;
	 * nothing here requires the business set and the personal set to be filled together.
	 */
	private String identify_business_code;
	private String identify_business_licence;
	private String identify_business_name;
	private String identify_business_tax;
	private String identify_nagative_image;
	private String identify_name;
	private String identify_number;
	private String identify_positive_image;
	private String image;
	private String mobile;
	/**
	 * money is the raw double while money_format is a separate String; setting one never updates
	 * the other, so the caller must keep them in step.
	 */
	private double money;
	private String money_format;
	private String province;
	private String score;
	/**
	 * sex is an int with 0 as its unset default; the values it may take are not fixed here.
	 */
	private int sex;
	/**
	 * user_investor_status is an int, as in CheckAddActModel, and reads 0 when never set.
	 */
	private int user_investor_status;
	private String user_level;
	/**
	 * user_level_img is a String kept beside user_level; neither is derived from score here.
	 */
	private String user_level_img;
	private String user_name;
	private String user_pwd;
	/**
	 * view_tg is an int, 0 when unset, like is_view_tg in Mortgate_payActModel.
	 */
	private int view_tg;

	public String getAcct_url() {
		return acct_url;
	}

	public void setAcct_url(String acct_url) {
		this.acct_url = acct_url;
	}

	public List<Cate_ListModel> getCate_name() {
		return cate_name;
	}

	public void setCate_name(List<Cate_ListModel> cate_name) {
		this.cate_name = cate_name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEx_real_name() {
		return ex_real_name;
	}

	public void setEx_real_name(String ex_real_name) {
		this.ex_real_name = ex_real_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIdentify_business_code() {
		return identify_business_code;
	}

	public void setIdentify_business_code(String identify_business_code) {
		this.identify_business_code = identify_business_code;
	}

	public String getIdentify_business_licence() {
		return identify_business_licence;
	}

	public void setIdentify_business_licence(String identify_business_licence) {
		this.identify_business_licence = identify_business_licence;
	}

	public String getIdentify_business_name() {
		return identify_business_name;
	}

	public void setIdentify_business_name(String identify_business_name) {
		this.identify_business_name = identify_business_name;
	}

	public String getIdentify_business_tax() {
		return identify_business_tax;
	}

	public void setIdentify_business_tax(String identify_business_tax) {
		this.identify_business_tax = identify_business_tax;
	}

	public String getIdentify_nagative_image() {
		return identify_nagative_image;
	}

	public void setIdentify_nagative_image(String identify_nagative_image) {
		this.identify_nagative_image = identify_nagative_image;
	}

	public String getIdentify_name() {
		return identify_name;
	}

	public void setIdentify_name(String identify_name) {
		this.identify_name = identify_name;
	}

	public String getIdentify_number() {
		return identify_number;
	}

	public void setIdentify_number(String identify_number) {
		this.identify_number = identify_number;
	}

	public String getIdentify_positive_image() {
		return identify_positive_image;
	}

	public void setIdentify_positive_image(String identify_positive_image) {
		this.identify_positive_image = identify_positive_image;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getMoney_format() {
		return money_format;
	}

	public void setMoney_format(String money_format) {
		this.money_format = money_format;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getUser_investor_status() {
		return user_investor_status;
	}

	public void setUser_investor_status(int user_investor_status) {
		this.user_investor_status = user_investor_status;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getUser_level_img() {
		return user_level_img;
	}

	public void setUser_level_img(String user_level_img) {
		this.user_level_img = user_level_img;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_pwd() {
		return user_pwd;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}

	public int getView_tg() {
		return view_tg;
	}

	public void setView_tg(int view_tg) {
		this.view_tg = view_tg;
	}

}
