/*
 * Holds enquier_num, the int is_view_tg, a double money amount and a list of
 * Mortgate_payActPayment_listModel entries, extending BaseActModel.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Mortgate_payActPayment_listModel;

import java.util.List;

/**
 * 诚意金支付
 */
public class Mortgate_payActModel extends BaseActModel {

	private String enquier_num;
	/**
	 * is_view_tg is an int and reads 0 when unset.
	 */
	private int is_view_tg;
	/**
	 * money is a double, unlike the String amounts in other models here, and reads 0.0 when unset.
	 */
	private double money;
	private List<Mortgate_payActPayment_listModel> payment_list;

	public String getEnquier_num() {
		return enquier_num;
	}

	public void setEnquier_num(String enquier_num) {
		this.enquier_num = enquier_num;
	}

	public int getIs_view_tg() {
		return is_view_tg;
	}

	public void setIs_view_tg(int is_view_tg) {
		this.is_view_tg = is_view_tg;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public List<Mortgate_payActPayment_listModel> getPayment_list() {
		return payment_list;
	}

	public void setPayment_list(List<Mortgate_payActPayment_listModel> payment_list) {
		this.payment_list = payment_list;
	}

}
