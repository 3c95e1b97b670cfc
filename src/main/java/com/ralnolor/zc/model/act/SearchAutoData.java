/*
 * Serializable holder of one String, content; setContent returns this, so new
 * SearchAutoData().setContent(text) builds one in a single expression.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 搜索历史
 */
public class SearchAutoData implements Serializable {

	private String content;

	public String getContent() {
		return content;
	}

	public SearchAutoData setContent(String content) {
		this.content = content;
		return this;
	}

}
