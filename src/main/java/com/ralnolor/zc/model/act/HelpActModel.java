/*
 * Adds one String content field, with getter and setter, to BaseActModel.
 */
package com.ralnolor.zc.model.act;

/**
 * 帮助
 */
public class HelpActModel extends BaseActModel {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
