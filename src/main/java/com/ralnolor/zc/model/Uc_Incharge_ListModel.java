/*
 * Describes one top-up method: id, name, description, logo and class name, plus a select flag.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 充值方式
 */
public class Uc_Incharge_ListModel implements Serializable {

	private String class_name;
	private String description;
	private String id;
	private String logo;
	private String name;
	/**
	 * Starts false and changes only through setSelect; nothing here clears it on other entries, so
	 * the caller must keep a single choice across a list.
	 */
	private boolean select;

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
