/*
 * Holds one list entry with id, name, title and show_type strings, each read and written directly.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 社区公告
 */
public class NoticeListModel implements Serializable {

	private String id;
	/**
	 * name and title are two separate fields; nothing here falls back from one to the other when
	 * one is null.
	 */
	private String name;
	private String show_type;
	private String title;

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

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
