/*
 * A custodial payment option as an id and name pair of Strings, stored and returned unchanged.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 托管支付方式
 */
public class Collotion implements Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
