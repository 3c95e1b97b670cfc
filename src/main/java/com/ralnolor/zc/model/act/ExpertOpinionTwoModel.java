/*
 * Serializable holder of three Strings, head, name and description, with plain accessors and no
 * validation. The other ExpertOpinion classes carry identical fields as unrelated types.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 专家观点
 */
public class ExpertOpinionTwoModel implements Serializable {

	private String head;
	private String name;
	private String description;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
