/*
 * Carries five text fields describing a bank card and its holder, each read and written through a
 * plain getter and setter with no checks.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 银行卡信息
 */
public class Infos implements Serializable {

	private String bank_id;
	private String bank_name;
	/**
	 * Card and ID numbers are kept as strings, so leading zeros and long digit runs survive
	 * unchanged.
	 */
	private String bankcard;
	private String idcard;
	private String real_name;

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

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

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

}
