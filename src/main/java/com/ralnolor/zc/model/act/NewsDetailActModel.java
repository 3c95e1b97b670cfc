/*
 * Wraps one News object with an article's details, null until setNews_detail runs.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.News;

public class NewsDetailActModel extends BaseActModel {

	private News news_detail;   //资讯详情

	public News getNews_detail() {
		return news_detail;
	}

	public void setNews_detail(News news_detail) {
		this.news_detail = news_detail;
	}
	

	
	
}
