/*
 * Extends BaseActModel with a praise count kept as text, so callers must parse it before doing
 * arithmetic.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.model.act.BaseActModel;

public class NewsPraiseActModel extends BaseActModel {

	private String praise_count;

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

}
