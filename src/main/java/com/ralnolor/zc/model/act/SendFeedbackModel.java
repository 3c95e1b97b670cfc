/*
 * Adds one String code field to BaseActModel, with a plain getter and setter.
 */
package com.ralnolor.zc.model.act;

/**
 * 意见反馈
 */
public class SendFeedbackModel extends BaseActModel {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
