/*
 * Serializable holder of three Strings, img, name and data, with plain accessors; Expert_list
 * carries the same fields as a separate type.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 专家构成
 */
public class Expert_info_Commpostion implements Serializable {

	private String img;
	private String name;
	private String data;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
