/*
 * Holds one record's id, creation time, money string and an int is_paid flag, all with direct
 * accessors.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 充值记录
 */
public class RecordModel implements Serializable {

	private String create_time;
	private String id;
	/**
	 * is_paid is an int here, defaulting to 0 when unset, unlike the string is_paid in ItemBanks.
	 */
	private int is_paid;
	private String money;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIs_paid() {
		return is_paid;
	}

	public void setIs_paid(int is_paid) {
		this.is_paid = is_paid;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
