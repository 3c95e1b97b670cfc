/*
 * Holds one order's details as private fields, each with a getter and setter that store and return
 * the value unchanged. All fields are Strings except is_tg, an int that reads as 0 until set,
 * while the Strings read as null. Several amounts appear twice, once raw and once under a format_
 * name, and the class keeps no link between the two copies.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, and it is also written whenever an
 * InvestorListModel holding it is serialized. Any change to its fields alters the derived ID and
 * stops earlier serialized copies from being read.
 */
public class InvestorOrderInfo implements Serializable {

	private String id;
	private String deal_name;
	private String transfer_share;
	private String user_stock;
	private String stock_value;
	/**
	 * Held as text, and no code here relates it to credit_pay, score_money or online_pay.
	 */
	private String total_price;
	/**
	 * order_status and order_status_info are set independently, so updating one leaves the other
	 * as it was.
	 */
	private String order_status;
	private String order_status_info;
	private String repay_status_info;
	private String pay_time;
	private int is_tg;
	
	private String credit_pay;
	private String format_credit_pay;
	private String score;
	private String score_money;
	private String format_score_money;
	/**
	 * The raw and format_ values are separate fields. Setting online_pay does not refresh
	 * format_online_pay, so both must be set together to stay consistent, and the same holds for
	 * credit_pay and score_money.
	 */
	private String online_pay;
	private String format_online_pay;

	public int getIs_tg() {
		return is_tg;
	}

	public void setIs_tg(int is_tg) {
		this.is_tg = is_tg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

	public String getTransfer_share() {
		return transfer_share;
	}

	public void setTransfer_share(String transfer_share) {
		this.transfer_share = transfer_share;
	}

	public String getUser_stock() {
		return user_stock;
	}

	public void setUser_stock(String user_stock) {
		this.user_stock = user_stock;
	}

	public String getStock_value() {
		return stock_value;
	}

	public void setStock_value(String stock_value) {
		this.stock_value = stock_value;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_status_info() {
		return order_status_info;
	}

	public void setOrder_status_info(String order_status_info) {
		this.order_status_info = order_status_info;
	}

	public String getRepay_status_info() {
		return repay_status_info;
	}

	public void setRepay_status_info(String repay_status_info) {
		this.repay_status_info = repay_status_info;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getCredit_pay() {
		return credit_pay;
	}

	public void setCredit_pay(String credit_pay) {
		this.credit_pay = credit_pay;
	}

	public String getFormat_credit_pay() {
		return format_credit_pay;
	}

	public void setFormat_credit_pay(String format_credit_pay) {
		this.format_credit_pay = format_credit_pay;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore_money() {
		return score_money;
	}

	public void setScore_money(String score_money) {
		this.score_money = score_money;
	}

	public String getFormat_score_money() {
		return format_score_money;
	}

	public void setFormat_score_money(String format_score_money) {
		this.format_score_money = format_score_money;
	}

	public String getOnline_pay() {
		return online_pay;
	}

	public void setOnline_pay(String online_pay) {
		this.online_pay = online_pay;
	}

	public String getFormat_online_pay() {
		return format_online_pay;
	}

	public void setFormat_online_pay(String format_online_pay) {
		this.format_online_pay = format_online_pay;
	}

}
