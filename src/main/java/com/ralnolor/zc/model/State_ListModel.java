/*
 * Holds one project-state filter option, which carries only a name.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 项目状态筛选
 */
public class State_ListModel implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
