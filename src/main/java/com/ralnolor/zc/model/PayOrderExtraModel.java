/*
 * Collects the values of one payment request: order identifiers, a credit amount as BigDecimal,
 * int score and payment values, a password string and a deal name, each behind a getter and
 * setter. It also has one public int field with no accessors.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayOrderExtraModel implements Serializable {

	private String order_sn;
	/**
	 * Explicitly 0, the same value an unset int would have.
	 */
	private int ips_bill_no_pay = 0;
	/**
	 * BigDecimal keeps the amount exact, unlike a double. The field is null until setCredit is
	 * called, so callers must check it before doing arithmetic.
	 */
	private BigDecimal credit; // 抵扣部分
	private int pay_score;
	private String paypassword;
	private String deal_name;
	/**
	 * Capitalized field name that getOrder_id and setOrder_id read and write. Because the setter's
	 * parameter is spelled order_id, the assignment needs no this qualifier.
	 */
	private String Order_id;
	/**
	 * Public and without accessors, so it is read and written directly, and it starts at 0.
	 */
	public int isContinueCredit = 0;

	private int payment;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getIps_bill_no_pay() {
		return ips_bill_no_pay;
	}

	public void setIps_bill_no_pay(int ips_bill_no_pay) {
		this.ips_bill_no_pay = ips_bill_no_pay;
	}

	public BigDecimal getCredit() {
		return credit;
	}

	public void setCredit(BigDecimal credit) {
		this.credit = credit;
	}

	public int getPay_score() {
		return pay_score;
	}

	public void setPay_score(int pay_score) {
		this.pay_score = pay_score;
	}

	public String getPaypassword() {
		return paypassword;
	}

	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

	public String getOrder_id() {
		return Order_id;
	}

	public void setOrder_id(String order_id) {
		Order_id = order_id;
	}

	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

}
