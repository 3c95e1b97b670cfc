/*
 * Holds one user record as a flat bean: each private field has a setter that stores its argument
 * and a getter that returns it, with no validation, conversion or cross-field rules. Apart from
 * id, user_type and is_investor, which are ints and read 0 until set, every field is a String and
 * is null until set, so flags, counts, amounts and times all arrive as text and callers parse and
 * compare them themselves. Unlike several models in this package, the class does not implement
 * Serializable, so it cannot go through Java serialization or be passed where a Serializable is
 * required.
 */
package com.ralnolor.zc.model;

public class InvesterActInvester_listModel {
	  /**
	   * An int, so an absent id reads 0; code that treats 0 as missing cannot tell it from a real
	   * id of 0.
	   */
	  private int id;
	  private String user_level;
	  private String user_level_icon;//	用户等级图标
	  private String code;
	  private String user_name;
	  /**
	   * create_time, update_time and login_time are strings, so any ordering or date math depends
	   * on their text form and on parsing by the caller.
	   */
	  private String create_time;
	  private String update_time;
	  private String is_effect;
	  private String email;
	  /**
	   * money and mortgage_money are strings; any sum or comparison needs parsing, and a null or
	   * malformed value reaches the caller unchanged.
	   */
	  private String money;
	  private String mobile;//电话
	  private String login_time;
	  private String login_ip;
	  private String province;
	  private String city;
	  private String password_verify;
	  private String sex;
	  /**
	   * Counts such as build_count, support_count and focus_count are text, so a test like the
	   * build_count>0 rule noted on investor_status must parse the value first and handle null
	   * before parsing.
	   */
	  private String build_count;
	  private String support_count;
	  private String focus_count;
	  private String integrate_id;
	  /**
	   * The ex_* fields are independent text values; none of them is required by another.
	   */
	  private String intro;
	  private String ex_real_name;
	  private String ex_account_bank;
	  private String ex_account_info;
	  private String ex_contact;
	  private String ex_qq;
	  /**
	   * The sina_* and tencent_* groups are four independent strings each; nothing here requires a
	   * group to be set as a whole.
	   */
	  private String sina_id;
	  private String sina_token;
	  private String sina_secret;
	  private String sina_url;
	  private String tencent_id;
	  private String tencent_token;
	  private String tencent_secret;
	  private String tencent_url;
	  /**
	   * The -1 marker in the inline note is only a value callers store here; the bean accepts any
	   * int and reads 0 when unset.
	   */
	  private int user_type;//是否处于审核状态 -1审核状态
	  private String verify;
	  /**
	   * verify_setting and verify_setting_time are set independently, so one can be present
	   * without the other.
	   */
	  private String verify_setting;//已设置支付密码
	  private String verify_time;
	  private String verify_setting_time;
	  /**
	   * A string flag, so a reader must compare against its text form rather than a number, and
	   * null means it was never set.
	   */
	  private String is_has_send_success;//1已经发送红包
	  private String is_bank;//银行卡
	  /**
	   * The identify_* fields, personal and business, are all plain strings with no link between
	   * them; nothing here checks that a name comes with a number or that an image pair is
	   * complete.
	   */
	  private String identify_name;//	用户实名
	  private String identify_number;//实名身份证
	  private String identify_positive_image;//	实名认证正面照
	  private String identify_nagative_image;//	用户实名认证反面照
	  private String identify_business_licence;//企业证件			如上
	  private String identify_business_code;//	用户认证组织机构码	如上
	  private String identify_business_tax;//	用户认证税务登记证	如上
	  private String identify_business_name;//	用户认证企业名称
	  /**
	   * An int flag that reads 0 when unset, unlike the string flags around it, so callers test it
	   * numerically.
	   */
	  private int is_investor;//	是否是认证投资人
	  private String mortgage_money;//本金
	  /**
	   * Kept as text even though the states in its note are digits, so the checks described there
	   * have to compare strings or parse first.
	   */
	  private String investor_status;//	投资人大赛,0配图，1预选，2成功 （如果需要配图，判断build_count>0）
	  private String investor_status_send;//投资人状态，是否发送了审核 (0,1)
	  /**
	   * Only a string; the rule in its note about non-zero values is not enforced here and has to
	   * be applied by the caller after parsing.
	   */
	  private String break_num;//待处理违约单数，如不为0，不能参与本期大赛
	  private String wx_openid;
	  private String image;

	public String getUser_level_icon() {
		return user_level_icon;
	}

	public void setUser_level_icon(String user_level_icon) {
		this.user_level_icon = user_level_icon;
	}

	/**
	 * Returns the primitive id, so callers never see null here.
	 */
	public int getId() {
		return id;
	}
	/**
	 * Takes a primitive int, so it cannot put the id back into an absent state.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getIs_effect() {
		return is_effect;
	}
	public void setIs_effect(String is_effect) {
		this.is_effect = is_effect;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getLogin_time() {
		return login_time;
	}
	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}
	public String getLogin_ip() {
		return login_ip;
	}
	public void setLogin_ip(String login_ip) {
		this.login_ip = login_ip;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getPassword_verify() {
		return password_verify;
	}
	public void setPassword_verify(String password_verify) {
		this.password_verify = password_verify;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBuild_count() {
		return build_count;
	}
	public void setBuild_count(String build_count) {
		this.build_count = build_count;
	}
	public String getSupport_count() {
		return support_count;
	}
	public void setSupport_count(String support_count) {
		this.support_count = support_count;
	}
	public String getFocus_count() {
		return focus_count;
	}
	public void setFocus_count(String focus_count) {
		this.focus_count = focus_count;
	}
	public String getIntegrate_id() {
		return integrate_id;
	}
	public void setIntegrate_id(String integrate_id) {
		this.integrate_id = integrate_id;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getEx_real_name() {
		return ex_real_name;
	}
	public void setEx_real_name(String ex_real_name) {
		this.ex_real_name = ex_real_name;
	}
	public String getEx_account_bank() {
		return ex_account_bank;
	}
	public void setEx_account_bank(String ex_account_bank) {
		this.ex_account_bank = ex_account_bank;
	}
	public String getEx_account_info() {
		return ex_account_info;
	}
	public void setEx_account_info(String ex_account_info) {
		this.ex_account_info = ex_account_info;
	}
	public String getEx_contact() {
		return ex_contact;
	}
	public void setEx_contact(String ex_contact) {
		this.ex_contact = ex_contact;
	}
	public String getEx_qq() {
		return ex_qq;
	}
	public void setEx_qq(String ex_qq) {
		this.ex_qq = ex_qq;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getSina_id() {
		return sina_id;
	}
	public void setSina_id(String sina_id) {
		this.sina_id = sina_id;
	}
	public String getSina_token() {
		return sina_token;
	}
	public void setSina_token(String sina_token) {
		this.sina_token = sina_token;
	}
	public String getSina_secret() {
		return sina_secret;
	}
	public void setSina_secret(String sina_secret) {
		this.sina_secret = sina_secret;
	}
	public String getSina_url() {
		return sina_url;
	}
	public void setSina_url(String sina_url) {
		this.sina_url = sina_url;
	}
	public String getTencent_id() {
		return tencent_id;
	}
	public void setTencent_id(String tencent_id) {
		this.tencent_id = tencent_id;
	}
	public String getTencent_token() {
		return tencent_token;
	}
	public void setTencent_token(String tencent_token) {
		this.tencent_token = tencent_token;
	}
	public String getTencent_secret() {
		return tencent_secret;
	}
	public void setTencent_secret(String tencent_secret) {
		this.tencent_secret = tencent_secret;
	}
	public String getTencent_url() {
		return tencent_url;
	}
	public void setTencent_url(String tencent_url) {
		this.tencent_url = tencent_url;
	}
	public String getVerify() {
		return verify;
	}
	public void setVerify(String verify) {
		this.verify = verify;
	}
	public String getUser_level() {
		return user_level;
	}
	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * Returns whatever int was last set, -1 or any other value, with no range check.
	 */
	public int getUser_type() {
		return user_type;
	}
	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}
	public String getIs_has_send_success() {
		return is_has_send_success;
	}
	public void setIs_has_send_success(String is_has_send_success) {
		this.is_has_send_success = is_has_send_success;
	}
	public String getIs_bank() {
		return is_bank;
	}
	public void setIs_bank(String is_bank) {
		this.is_bank = is_bank;
	}
	public String getVerify_time() {
		return verify_time;
	}
	public void setVerify_time(String verify_time) {
		this.verify_time = verify_time;
	}
	public String getVerify_setting() {
		return verify_setting;
	}
	public void setVerify_setting(String verify_setting) {
		this.verify_setting = verify_setting;
	}
	public String getVerify_setting_time() {
		return verify_setting_time;
	}
	public void setVerify_setting_time(String verify_setting_time) {
		this.verify_setting_time = verify_setting_time;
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
	public String getIdentify_nagative_image() {
		return identify_nagative_image;
	}
	public void setIdentify_nagative_image(String identify_nagative_image) {
		this.identify_nagative_image = identify_nagative_image;
	}
	public String getIdentify_business_licence() {
		return identify_business_licence;
	}
	public void setIdentify_business_licence(String identify_business_licence) {
		this.identify_business_licence = identify_business_licence;
	}
	public String getIdentify_business_code() {
		return identify_business_code;
	}
	public void setIdentify_business_code(String identify_business_code) {
		this.identify_business_code = identify_business_code;
	}
	public String getIdentify_business_tax() {
		return identify_business_tax;
	}
	public void setIdentify_business_tax(String identify_business_tax) {
		this.identify_business_tax = identify_business_tax;
	}
	public String getIdentify_business_name() {
		return identify_business_name;
	}
	public void setIdentify_business_name(String identify_business_name) {
		this.identify_business_name = identify_business_name;
	}
	/**
	 * Any int passes through; no mapping to a boolean is done here.
	 */
	public int getIs_investor() {
		return is_investor;
	}
	public void setIs_investor(int is_investor) {
		this.is_investor = is_investor;
	}
	public String getMortgage_money() {
		return mortgage_money;
	}
	public void setMortgage_money(String mortgage_money) {
		this.mortgage_money = mortgage_money;
	}
	public String getInvestor_status() {
		return investor_status;
	}
	public void setInvestor_status(String investor_status) {
		this.investor_status = investor_status;
	}
	public String getInvestor_status_send() {
		return investor_status_send;
	}
	public void setInvestor_status_send(String investor_status_send) {
		this.investor_status_send = investor_status_send;
	}
	public String getBreak_num() {
		return break_num;
	}
	public void setBreak_num(String break_num) {
		this.break_num = break_num;
	}
	public String getWx_openid() {
		return wx_openid;
	}
	public void setWx_openid(String wx_openid) {
		this.wx_openid = wx_openid;
	}

	/**
	 * image has no inline note and is independent of user_level_icon and the identify_* images.
	 */
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
