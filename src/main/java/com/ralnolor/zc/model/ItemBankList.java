/*
 * Wraps a single bank name string; it is null until setName runs.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 银行
 */
public class ItemBankList implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
