/*
 * Holds new replies as NewReplyListModel entries with NewPageModel paging, plus a response_info
 * string and an is_login flag.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.NewReplyListModel;

import java.util.List;

/**
 * 	新回复列表
 */
public class CommunityMessageActModel extends BaseActModel {
	 private String response_info;
	 /**
	  * An int here, while AddPraiseActModel and DeleteTopicActModel keep is_login as a String, so
	  * values do not pass between these models without conversion.
	  */
	 private int is_login;
	private NewPageModel page;
	private List<NewReplyListModel> new_reply_list;
	
	public String getResponse_info() {
		return response_info;
	}

	public void setResponse_info(String response_info) {
		this.response_info = response_info;
	}

	public int getIs_login() {
		return is_login;
	}

	public void setIs_login(int is_login) {
		this.is_login = is_login;
	}

	public NewPageModel getPage() {
		return page;
	}

	public void setPage(NewPageModel page) {
		this.page = page;
	}

	public List<NewReplyListModel> getNew_reply_list() {
		return new_reply_list;
	}

	public void setNew_reply_list(List<NewReplyListModel> new_reply_list) {
		this.new_reply_list = new_reply_list;
	}

}
