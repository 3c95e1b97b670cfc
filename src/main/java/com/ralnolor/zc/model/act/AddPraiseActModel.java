/*
 * Holds two string results of a praise action, response_info and is_login, on top of whatever
 * BaseActModel carries; each accessor only stores or returns its field.
 */
package com.ralnolor.zc.model.act;

public class AddPraiseActModel extends BaseActModel {
	private String response_info;
	private String is_login;

	public String getResponse_info() {
		return response_info;
	}

	public void setResponse_info(String response_info) {
		this.response_info = response_info;
	}

	public String getIs_login() {
		return is_login;
	}

	public void setIs_login(String is_login) {
		this.is_login = is_login;
	}

}
