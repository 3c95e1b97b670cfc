/*
 * Holds a page of News items and its PageModel on top of BaseActModel; both start null and are
 * filled only through the setters.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.News;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsListActModel extends BaseActModel {

	private List<News> news;
	private PageModel page;

	public List<News> getNews() {
		return news;
	}

	public void setNews(List<News> news) {
		this.news = news;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

}
