/*
 * Holds the data of an order payment step: order ids and serial numbers, amounts as text, payment
 * route flags, a token and user id, status codes and URLs. response_code is kept in this class's
 * own field through overriding accessors, so calls through a BaseActModel reference use it too.
 * Each field is private, changed only by its setter and returned unchanged, and int fields read 0
 * until set.
 */
package com.ralnolor.zc.model.act;

public class PayOrderActModel extends BaseActModel {
	private String deal_name;  //项目名称
	private int is_wap; //判断是否走微信
	private int order_id;
	private String pay_info;
	/**
	 * total_fee, pay_money and pay_money_format are all strings, so no amount arithmetic happens
	 * here and any parsing falls to the caller.
	 */
	private String total_fee;
	private int response_code;
	private String id;
	private String out_trade_no;
	/**
	 * order_id, id, order_sn and out_trade_no are separate values, and nothing in this class keeps
	 * them consistent with each other.
	 */
	private String order_sn; //唯一识别编号
	private String pay_money_format;
	private String pay_money;
	private String pri;
	private String token;
	private String uid;
	private String pay_wap;
	/**
	 * Like the other int flags here, it reads 0 when unset and accepts any int.
	 */
	private int ips_bill_no_pay; //是否走provider
	private int order_status;  //订单支付状态  判断微信返回
	private String paysucc_real_name;
	private String at;
	private String at_2;
	private String honor_url;  
	private int show_pay_btn;  //提交按钮
	
	
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	/**
	 * Reads notify_url, which is declared below; Java lets instance methods use a field declared
	 * anywhere in the class body.
	 */
	public String getNotify_url() {
		return notify_url;
	}
	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
	private String notify_url;  //通知地址
	
	
	
	
	
	public String getPri() {
		return pri;
	}
	public void setPri(String pri) {
		this.pri = pri;
	}
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	/**
	 * Because this overrides the base getter, even code holding a BaseActModel reference gets this
	 * class's response_code.
	 */
	@Override
	public int getResponse_code() {
		return response_code;
	}
	@Override
	public void setResponse_code(int response_code) {
		this.response_code = response_code;
	}
	
	public String getHonor_url() {
		return honor_url;
	}
	public void setHonor_url(String honor_url) {
		this.honor_url = honor_url;
	}
	public String getAt() {
		return at;
	}
	public void setAt(String at) {
		this.at = at;
	}
	public String getAt_2() {
		return at_2;
	}
	public void setAt_2(String at_2) {
		this.at_2 = at_2;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPaysucc_real_name() {
		return paysucc_real_name;
	}
	public void setPaysucc_real_name(String paysucc_real_name) {
		this.paysucc_real_name = paysucc_real_name;
	}
	public int getIps_bill_no_pay() {
		return ips_bill_no_pay;
	}
	public void setIps_bill_no_pay(int ips_bill_no_pay) {
		this.ips_bill_no_pay = ips_bill_no_pay;
	}
	/**
	 * Returns 0 when no order id was set, which callers cannot tell apart from a set value of 0.
	 */
	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getDeal_name() {
		return deal_name;
	}
	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}
	public int getShow_pay_btn() {
		return show_pay_btn;
	}
	public void setShow_pay_btn(int show_pay_btn) {
		this.show_pay_btn = show_pay_btn;
	}
	public String getPay_info() {
		return pay_info;
	}
	public void setPay_info(String pay_info) {
		this.pay_info = pay_info;
	}
	public int getIs_wap() {
		return is_wap;
	}
	public void setIs_wap(int is_wap) {
		this.is_wap = is_wap;
	}
	public String getPay_money_format() {
		return pay_money_format;
	}
	public void setPay_money_format(String pay_money_format) {
		this.pay_money_format = pay_money_format;
	}
	public String getPay_money() {
		return pay_money;
	}
	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}
	public String getPay_wap() {
		return pay_wap;
	}
	public void setPay_wap(String pay_wap) {
		this.pay_wap = pay_wap;
	}
	public int getOrder_status() {
		return order_status;
	}
	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}
	
	
	
	

}
