/*
 * Holds one page of score log entries and its paging model. Both fields start as explicit nulls,
 * so readers must check them before iterating.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.LogListItemModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

public class UcScoreLogActModel extends BaseActModel {

	/** 分数日志列表 */
	private List<LogListItemModel> log_list = null;

	/** 分页 */
	private PageModel page = null;

	public List<LogListItemModel> getLog_list() {
		return log_list;
	}

	public void setLog_list(List<LogListItemModel> log_list) {
		this.log_list = log_list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

}
