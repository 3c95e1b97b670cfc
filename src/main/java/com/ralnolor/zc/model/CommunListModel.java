/*
 * Holds one community image entry as an id, a big-image value and a type, all Strings returned
 * unchanged. No loading or parsing happens here.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 社区图片
 */
public class CommunListModel implements Serializable {

	private String id;
	private String image_big;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage_big() {
		return image_big;
	}

	public void setImage_big(String image_big) {
		this.image_big = image_big;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
