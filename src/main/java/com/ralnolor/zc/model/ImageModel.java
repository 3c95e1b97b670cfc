/*
 * Holds an id and an image string as a plain serializable bean; both stay null until their setters
 * run.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 回报图片
 */
public class ImageModel implements Serializable {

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
