/*
 * Holds the fields of a project being edited (name, limit price, days, brief and description) as
 * Strings, with no checks.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 编辑中的项目
 */
public class DealProjectActEditAct_2Model implements Serializable {

	private String name;
	/**
	 * The price and day count are kept as text, so any range check or numeric conversion happens
	 * in the code that reads or writes them.
	 */
	private String limit_price;
	private String deal_days;
	private String brief;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLimit_price() {
		return limit_price;
	}

	public void setLimit_price(String limit_price) {
		this.limit_price = limit_price;
	}

	public String getDeal_days() {
		return deal_days;
	}

	public void setDeal_days(String deal_days) {
		this.deal_days = deal_days;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
