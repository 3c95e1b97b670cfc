/*
 * Adds a single String code field, with getter and setter, to BaseActModel.
 */
package com.ralnolor.zc.model.act;

/**
 * 项目点赞
 */
public class DealDetailAddPraiseModel extends BaseActModel {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
