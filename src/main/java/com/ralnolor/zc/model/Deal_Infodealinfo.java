/*
 * Holds a recommended home-page project as just an id and an image value, both Strings stored and
 * returned as given.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 首页推荐项目
 */
public class Deal_Infodealinfo implements Serializable {

	private String id;
	private String image;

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

}
