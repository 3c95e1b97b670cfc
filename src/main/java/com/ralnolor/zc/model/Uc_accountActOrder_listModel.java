/*
 * Describes one order in the user's account: delivery address and consignee, the deal's name and
 * image with a nested Deal_listModel, amounts, and payment, repay and logistics details, plus
 * several int status fields. Amounts are BigDecimal, so they keep exact decimal values, while the
 * int fields read 0 until set.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单
 */
public class Uc_accountActOrder_listModel implements Serializable {

	private String address;
	private String city;
	private String consignee;
	private String contract_url;
	/**
	 * credit_pay and total_price are null until set; compare them with compareTo, because
	 * BigDecimal.equals also checks scale, so 1.0 and 1.00 are not equal.
	 */
	private BigDecimal credit_pay;
	/**
	 * The getter returns this same nested object, not a copy; it is null until set.
	 */
	private Deal_listModel deal_info;
	private String deal_name;
	private String id;
	private String image;
	/**
	 * is_success and is_tg are ints, so an unset flag reads 0 and looks the same as a set 0.
	 */
	private int is_success;
	private int is_tg;
	/**
	 * The logistics company, links and number are three separate strings; setting one leaves the
	 * others as they were.
	 */
	private String logistics_company;
	private String logistics_links;
	private String logistics_number;
	private String mobile;
	/**
	 * order_status, state and type are three independent ints; setting one does not change the
	 * others.
	 */
	private int order_status;
	/**
	 * pay_time and pay_time2 are separate strings; nothing here keeps them in step.
	 */
	private String pay_time;
	private String pay_time2;
	/**
	 * payment_url and contract_url are plain strings; nothing here checks their form.
	 */
	private String payment_url;
	private String province;
	/**
	 * repay_left_time and repay_time are ints, so each holds at most Integer.MAX_VALUE and reads 0
	 * when unset.
	 */
	private int repay_left_time;
	/**
	 * repay_memo and support_memo are separate texts, each set on its own.
	 */
	private String repay_memo;
	private int repay_time;
	private int state;
	private String support_memo;
	private BigDecimal total_price;
	private int type;
	private String zip;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getContract_url() {
		return contract_url;
	}

	public void setContract_url(String contract_url) {
		this.contract_url = contract_url;
	}

	public BigDecimal getCredit_pay() {
		return credit_pay;
	}

	public void setCredit_pay(BigDecimal credit_pay) {
		this.credit_pay = credit_pay;
	}

	public Deal_listModel getDeal_info() {
		return deal_info;
	}

	public void setDeal_info(Deal_listModel deal_info) {
		this.deal_info = deal_info;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getIs_success() {
		return is_success;
	}

	public void setIs_success(int is_success) {
		this.is_success = is_success;
	}

	public int getIs_tg() {
		return is_tg;
	}

	public void setIs_tg(int is_tg) {
		this.is_tg = is_tg;
	}

	public String getLogistics_company() {
		return logistics_company;
	}

	public void setLogistics_company(String logistics_company) {
		this.logistics_company = logistics_company;
	}

	public String getLogistics_links() {
		return logistics_links;
	}

	public void setLogistics_links(String logistics_links) {
		this.logistics_links = logistics_links;
	}

	public String getLogistics_number() {
		return logistics_number;
	}

	public void setLogistics_number(String logistics_number) {
		this.logistics_number = logistics_number;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getOrder_status() {
		return order_status;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getPay_time2() {
		return pay_time2;
	}

	public void setPay_time2(String pay_time2) {
		this.pay_time2 = pay_time2;
	}

	public String getPayment_url() {
		return payment_url;
	}

	public void setPayment_url(String payment_url) {
		this.payment_url = payment_url;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getRepay_left_time() {
		return repay_left_time;
	}

	public void setRepay_left_time(int repay_left_time) {
		this.repay_left_time = repay_left_time;
	}

	public String getRepay_memo() {
		return repay_memo;
	}

	public void setRepay_memo(String repay_memo) {
		this.repay_memo = repay_memo;
	}

	public int getRepay_time() {
		return repay_time;
	}

	public void setRepay_time(int repay_time) {
		this.repay_time = repay_time;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getSupport_memo() {
		return support_memo;
	}

	public void setSupport_memo(String support_memo) {
		this.support_memo = support_memo;
	}

	public BigDecimal getTotal_price() {
		return total_price;
	}

	public void setTotal_price(BigDecimal total_price) {
		this.total_price = total_price;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

}
