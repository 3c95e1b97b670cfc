/*
 * Describes one record with bank details (bank name, card, zone, holder name), amounts, texts and
 * a status. Most fields are strings; status is the single int. Every member is a direct getter or
 * setter, so no value is derived from another.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 提现/退款记录
 */
public class Refund_listModel implements Serializable {

	private String bank_name;
	/**
	 * The card number is a string, so leading zeros and long digit sequences survive unchanged.
	 */
	private String bankcard;
	private String bankzone;
	private String code_info;
	private String create_time;
	private String deal_name;
	/**
	 * format_amount and money are separate fields; format_amount is not computed from money, so
	 * both must be set for them to agree.
	 */
	private String format_amount;
	private String id;
	private String money;
	private String pay_type_info;
	private String real_name;
	/**
	 * reply_memo, code_info and pay_type_info are free text that may be null when never set.
	 */
	private String reply_memo;
	/**
	 * requestNo is a plain string; no format or uniqueness is checked here.
	 */
	private String requestNo;
	/**
	 * status is an int defaulting to 0, while status_info beside it is free text; the class does
	 * not keep them in step.
	 */
	private int status;
	private String status_info;
	private String title;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBankcard() {
		return bankcard;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}

	public String getBankzone() {
		return bankzone;
	}

	public void setBankzone(String bankzone) {
		this.bankzone = bankzone;
	}

	public String getCode_info() {
		return code_info;
	}

	public void setCode_info(String code_info) {
		this.code_info = code_info;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

	public String getFormat_amount() {
		return format_amount;
	}

	public void setFormat_amount(String format_amount) {
		this.format_amount = format_amount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPay_type_info() {
		return pay_type_info;
	}

	public void setPay_type_info(String pay_type_info) {
		this.pay_type_info = pay_type_info;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getReply_memo() {
		return reply_memo;
	}

	public void setReply_memo(String reply_memo) {
		this.reply_memo = reply_memo;
	}

	public String getRequestNo() {
		return requestNo;
	}

	public void setRequestNo(String requestNo) {
		this.requestNo = requestNo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_info() {
		return status_info;
	}

	public void setStatus_info(String status_info) {
		this.status_info = status_info;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
