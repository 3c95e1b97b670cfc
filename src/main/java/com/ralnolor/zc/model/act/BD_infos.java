/*
 * Holds five string profile fields (name, head, professional, description and prospect), read and
 * written through plain accessors with no checks.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 国内票房专家信息
 */
public class BD_infos implements Serializable {

	private String description;
	/**
	 * head is kept as a plain string; nothing here validates it.
	 */
	private String head;
	private String name;
	private String professional;
	private String prospect;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfessional() {
		return professional;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public String getProspect() {
		return prospect;
	}

	public void setProspect(String prospect) {
		this.prospect = prospect;
	}

}
