/*
 * Holds one box-office forecast entry as three Strings (name, brief and head), stored and returned
 * unchanged with no checks.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 票房预测信息
 */
public class BoxOfficeEstimasInfo implements Serializable {

	private String name;
	private String brief;
	private String head;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
