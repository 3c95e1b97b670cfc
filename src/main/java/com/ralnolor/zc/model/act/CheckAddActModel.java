/*
 * Carries one int, user_investor_status, on top of BaseActModel, with a plain getter and setter.
 */
package com.ralnolor.zc.model.act;

/**
 * 发起项目前检查
 */
public class CheckAddActModel extends BaseActModel {

	private int user_investor_status;

	public int getUser_investor_status() {
		return user_investor_status;
	}

	public void setUser_investor_status(int user_investor_status) {
		this.user_investor_status = user_investor_status;
	}

}
