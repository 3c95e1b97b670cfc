/*
 * Holds a single sort value as a String with a getter and setter.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 投资人关注的分类
 */
public class CatesModel implements Serializable {

	private String sort;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

}
