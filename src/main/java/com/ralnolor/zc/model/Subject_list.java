/*
 * Holds one topic entry with its id, type, name, topics text and large image, all strings set and
 * read through plain accessors.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 话题
 */
public class Subject_list implements Serializable {

	private String id;
	/**
	 * The type is a string, so it is compared with equals rather than as a number.
	 */
	private String type;
	private String name;
	private String topics;
	private String image_big;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTopics() {
		return topics;
	}

	public void setTopics(String topics) {
		this.topics = topics;
	}

	public String getImage_big() {
		return image_big;
	}

	public void setImage_big(String image_big) {
		this.image_big = image_big;
	}

}
