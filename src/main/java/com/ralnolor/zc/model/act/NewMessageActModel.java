/*
 * Carries a login flag, a reply message and a login prompt text, each set and read through plain
 * accessors.
 */
package com.ralnolor.zc.model.act;

public class NewMessageActModel extends BaseActModel{
	
	/**
	 * Reads 0 when unset, which is the not-logged-in code.
	 */
	private int is_login;          //用户是否登录 1:登录 0：未登录   
	private String new_reply;      //用户回复消息
	private String response_info;  //用户登录提示信息
	

	/**
	 * Because these override the base accessors, every get and set of response_info, even through
	 * a BaseActModel reference, uses this class's own field.
	 */
	@Override
	public String getResponse_info() {
		return response_info;
	}

	@Override
	public void setResponse_info(String response_info) {
		this.response_info = response_info;
	}

	public int getIs_login() {
		return is_login;
	}

	public void setIs_login(int is_login) {
		this.is_login = is_login;
	}

	public String getNew_reply() {
		return new_reply;
	}

	public void setNew_reply(String new_reply) {
		this.new_reply = new_reply;
	}
	
	
	
}
