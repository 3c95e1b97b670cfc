/*
 * Holds search conditions: a keyword, an id, equity status, project status, type and index, each
 * set on its own before a search.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 搜索条件
 */
public class SearchModel implements Serializable {

	private String equity_status;
	private String id;
	private String key;
	private int index;
	private String status;		// 项目状态，搜索时作为 state 传给接口
	private String type;

	public String getEquity_status() {
		return equity_status;
	}

	public void setEquity_status(String equity_status) {
		this.equity_status = equity_status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Returns the raw status value; nothing is formatted despite the method's name.
	 */
	public String getStatus_format() {
		return status;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

}
