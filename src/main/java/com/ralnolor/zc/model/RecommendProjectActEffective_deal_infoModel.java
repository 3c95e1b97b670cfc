/*
 * Holds an id, image and name for one entry plus a check flag stored on the object.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 可推荐的项目
 */
public class RecommendProjectActEffective_deal_infoModel implements Serializable {

	private String id;
	private String image;
	private String name;
	/**
	 * check starts false and changes only through setCheck; no other field affects it.
	 */
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
