/*
 * Serializable pair of Strings, data and img, with plain accessors; it lacks the name field that
 * Expert_list adds.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 专家信息
 */
public class Expert_info_list implements Serializable {

	private String data;
	private String img;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
