/*
 * Serializable record for one investment entry: ten string fields and one int, each stored by its
 * setter and returned unchanged by its getter. The format_* values are held apart from stock_value
 * and user_stock, and nothing here derives one from another, so code that fills an instance has to
 * supply both forms wherever both are read.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * No serialVersionUID, so the runtime derives one from the class shape and any member change
 * alters it.
 */
public class InvestmentModel implements Serializable {
	private String format_investment_stock_value;
	private String format_deal_price;
	private String repay_info;
	private String order_status_info;
	private String format_pay_time;
	private String transfer_share;
	private String id;
	private String user_name;
	private String stock_value;
	private String user_stock;
	/**
	 * A primitive int, so an unset value reads 0, the same as the first state named in the inline
	 * note; any other int is accepted without a check.
	 */
	private int  to_repay ;//0表示状态是"暂无回收计划",1代表状态是"获得回报"

	/**
	 * Returns the raw int; turning it into display text is left to the caller.
	 */
	public int  getTo_repay() {
		return to_repay;
	}
	public void setTo_repay(int to_repay) {
		this.to_repay = to_repay;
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
	public String getFormat_investment_stock_value() {
		return format_investment_stock_value;
	}
	public void setFormat_investment_stock_value(
			String format_investment_stock_value) {
		this.format_investment_stock_value = format_investment_stock_value;
	}
	public String getFormat_deal_price() {
		return format_deal_price;
	}
	public void setFormat_deal_price(String format_deal_price) {
		this.format_deal_price = format_deal_price;
	}
	public String getRepay_info() {
		return repay_info;
	}
	public void setRepay_info(String repay_info) {
		this.repay_info = repay_info;
	}
	public String getOrder_status_info() {
		return order_status_info;
	}
	public void setOrder_status_info(String order_status_info) {
		this.order_status_info = order_status_info;
	}
	public String getFormat_pay_time() {
		return format_pay_time;
	}
	public void setFormat_pay_time(String format_pay_time) {
		this.format_pay_time = format_pay_time;
	}
	public String getTransfer_share() {
		return transfer_share;
	}
	public void setTransfer_share(String transfer_share) {
		this.transfer_share = transfer_share;
	}
	public String getStock_value() {
		return stock_value;
	}
	public void setStock_value(String stock_value) {
		this.stock_value = stock_value;
	}
	public String getUser_stock() {
		return user_stock;
	}
	public void setUser_stock(String user_stock) {
		this.user_stock = user_stock;
	}

}
