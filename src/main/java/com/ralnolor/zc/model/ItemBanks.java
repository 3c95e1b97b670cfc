/*
 * Describes one bank card entry with display text, icon and background strings, plus a select flag
 * kept on the object itself. Every member is a direct field accessor without validation.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class ItemBanks implements Serializable {

	private String background;
	private String bank_name;
	private String bankcard;
	private String brief;
	private String icon;
	private String id;
	private String real_name;
	/**
	 * It starts false and changes only when setSelect is called; no other member reads or sets it.
	 */
	private boolean select;
	/**
	 * Held as text rather than boolean, so a caller must compare the string value itself; it is
	 * null when never set.
	 */
	private String is_paid;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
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

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getIs_paid() {
		return is_paid;
	}

	public void setIs_paid(String is_paid) {
		this.is_paid = is_paid;
	}

}
