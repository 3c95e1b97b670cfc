/*
 * Serializable holder of data, name and img Strings with plain accessors and no validation, so any
 * of them may be null until set.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 专家
 */
public class Expert_list implements Serializable {

	private String data;
	private String name;
	private String img;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
