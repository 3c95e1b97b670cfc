/*
 * Holds one equity-project status filter option as a display name and a state value, both Strings.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 股权项目状态筛选
 */
public class EquityStateListModel implements Serializable {

	private String name;
	private String state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
