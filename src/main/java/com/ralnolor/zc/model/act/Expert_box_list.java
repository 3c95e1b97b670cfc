/*
 * Serializable pair of Strings, name and prospect, with plain getters and setters; prospect is
 * text, not a number.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 专家票房预测
 */
public class Expert_box_list implements Serializable {

	private String name;
	private String prospect;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProspect() {
		return prospect;
	}

	public void setProspect(String prospect) {
		this.prospect = prospect;
	}
}
