/*
 * Holds one bank card entry as three strings: card number, bank name and description. Unlike its
 * neighbours it does not extend BaseActModel and implements Serializable directly.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

public class GetAddUserBank implements Serializable {

	private String bankcard;        //1.银行号
	private String bank_name;       //2.银行卡开户行
	private String description;     //3.描述

	public String getBankcard() {
		return bankcard;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
