/*
 * Holds one deal entry as plain Serializable data: each setter stores its argument and each getter
 * returns it unchanged, with no parsing, checking or derived values. Amounts and prices are kept
 * as strings, so whatever text is set comes back as is, while percent is the only int and reads 0
 * until set. The raw amount and price fields sit beside separate *_format and *_formate fields,
 * and nothing here keeps a pair in step, so code that fills an instance has to set both.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

public class EquityDealListActDeal_listModel implements Serializable{
	/**
	 * Fixed stream version id; the runtime will not derive a new one, so it has to be changed by
	 * hand if a field change is meant to reject older serialized forms.
	 */
	private static final long serialVersionUID = 1L;
    private String id;
	private String type;
	private String name;
	private String image;
	private String invote_money;
	/**
	 * Only numeric field; a fresh instance reports 0, which cannot be told apart from a real zero.
	 */
	private int percent;
	private String gen_num;
	private String xun_num;
	private String person;
	private String limit_price;//原始单价
	private String invote_mini_money; //起投金额
	private String equity_status_expression; //佣金信息说明

	/**
	 * Kept separate from invote_money; setting one leaves the other untouched, and the same holds
	 * for the other two format fields and their raw values.
	 */
	private String invote_money_formate;
	private String invote_mini_money_format;
	private String limit_price_format;
	/**
	 * A string, so any comparison against it must match the text exactly, and it is null until
	 * set.
	 */
	private String equity_status;

	public String getInvote_money_formate() {
		return invote_money_formate;
	}

	public void setInvote_money_formate(String invote_money_formate) {
		this.invote_money_formate = invote_money_formate;
	}

	public String getInvote_mini_money_format() {
		return invote_mini_money_format;
	}

	public void setInvote_mini_money_format(String invote_mini_money_format) {
		this.invote_mini_money_format = invote_mini_money_format;
	}

	public String getLimit_price_format() {
		return limit_price_format;
	}

	public void setLimit_price_format(String limit_price_format) {
		this.limit_price_format = limit_price_format;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getInvote_money() {
		return invote_money;
	}
	public void setInvote_money(String invote_money) {
		this.invote_money = invote_money;
	}
	public int getPercent() {
		return percent;
	}
	public void setPercent(int percent) {
		this.percent = percent;
	}
	public String getGen_num() {
		return gen_num;
	}
	public void setGen_num(String gen_num) {
		this.gen_num = gen_num;
	}
	public String getXun_num() {
		return xun_num;
	}
	public void setXun_num(String xun_num) {
		this.xun_num = xun_num;
	}
	public String getPerson() {
		return person;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	public String getLimit_price() {
		return limit_price;
	}
	public void setLimit_price(String limit_price) {
		this.limit_price = limit_price;
	}
	public String getInvote_mini_money() {
		return invote_mini_money;
	}
	public void setInvote_mini_money(String invote_mini_money) {
		this.invote_mini_money = invote_mini_money;
	}
	public String getEquity_status_expression() {
		return equity_status_expression;
	}
	public void setEquity_status_expression(String equity_status_expression) {
		this.equity_status_expression = equity_status_expression;
	}

	public String getEquity_status() {
		return equity_status;
	}

	public void setEquity_status(String equity_status) {
		this.equity_status = equity_status;
	}

}
