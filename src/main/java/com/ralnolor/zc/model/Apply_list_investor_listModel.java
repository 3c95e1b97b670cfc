/*
 * Holds one entry of an investor-application list as plain fields with matching getters and
 * setters, with no parsing, validation or derived values. String fields carry display-ready text
 * such as the formatted money amount, creation time and review result, so they can be shown as is.
 * The int fields are flags and codes: the investor flag, the status and whether a view button is
 * shown. An unset int reads as 0 and an unset String as null, so callers must handle both before
 * display.
 */
package com.ralnolor.zc.model;

/**
 * It does not implement Serializable, unlike most models beside it, so instances cannot be put
 * into an Intent or Bundle as a Serializable extra.
 */
public class Apply_list_investor_listModel {
	private String id;				//ID
	private String user_name;		//用户名
	private String stock_value;
	/**
	 * Already formatted for display; no arithmetic is done on it here, so a numeric amount must be
	 * parsed by the caller.
	 */
	private String format_money;	//格式化 金额
	private String format_create_time;//申请时间
	private String investor_money_status_info;
	private String user_level_icon;//用户等级图标
	private String introduce;
	private String status_info;//审核结果

	private String investment_reason;

	private String funding_to_help;

	private String mobile;//联系电话
	private String cates;
	/**
	 * These three ints read as 0 when the source omitted them, so a missing value cannot be told
	 * apart from an explicit 0.
	 */
	private int is_investor;
	private int status;
	/**
	 * Stored and returned unchanged; any mapping from this int to button visibility happens in the
	 * code that reads it.
	 */
	private int is_view_button;//查看按钮是否显示

	public String getInvestment_reason() {
		return investment_reason;
	}

	public void setInvestment_reason(String investment_reason) {
		this.investment_reason = investment_reason;
	}

	public String getFunding_to_help() {
		return funding_to_help;
	}

	public void setFunding_to_help(String funding_to_help) {
		this.funding_to_help = funding_to_help;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getStock_value() {
		return stock_value;
	}

	public void setStock_value(String stock_value) {
		this.stock_value = stock_value;
	}

	public String getFormat_money() {
		return format_money;
	}

	public void setFormat_money(String format_money) {
		this.format_money = format_money;
	}

	public String getFormat_create_time() {
		return format_create_time;
	}

	public void setFormat_create_time(String format_create_time) {
		this.format_create_time = format_create_time;
	}

	public String getInvestor_money_status_info() {
		return investor_money_status_info;
	}

	public void setInvestor_money_status_info(String investor_money_status_info) {
		this.investor_money_status_info = investor_money_status_info;
	}

	public String getUser_level_icon() {
		return user_level_icon;
	}

	public void setUser_level_icon(String user_level_icon) {
		this.user_level_icon = user_level_icon;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getStatus_info() {
		return status_info;
	}

	public void setStatus_info(String status_info) {
		this.status_info = status_info;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCates() {
		return cates;
	}

	public void setCates(String cates) {
		this.cates = cates;
	}

	public int getIs_investor() {
		return is_investor;
	}

	public void setIs_investor(int is_investor) {
		this.is_investor = is_investor;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIs_view_button() {
		return is_view_button;
	}

	public void setIs_view_button(int is_view_button) {
		this.is_view_button = is_view_button;
	}
}
