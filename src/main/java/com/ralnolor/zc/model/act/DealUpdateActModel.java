/*
 * Holds one page of project log entries as LogModel items with PageModel paging and a url string;
 * each accessor only stores or returns its field.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.LogModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

/**
 * 项目动态（项目日志）
 */
public class DealUpdateActModel extends BaseActModel {

	private String url;
	private List<LogModel> log_list;
	private PageModel page;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<LogModel> getLog_list() {
		return log_list;
	}

	public void setLog_list(List<LogModel> log_list) {
		this.log_list = log_list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

}
