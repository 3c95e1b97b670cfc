/*
 * Holds a community's name, small image, notice list and one page of topics on top of
 * BaseActModel, each reachable through a plain getter and setter. Paging comes from PageModel
 * rather than this package's NewPageModel.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.NoticeListModel;
import com.ralnolor.zc.model.PageModel;
import com.ralnolor.zc.model.TopicListModel;

import java.util.List;

/**
 * 社区详情
 */
public class CommunityDetalModel extends BaseActModel {

	private String image_small;
	private String name;
	private List<NoticeListModel> notice_list;
	private PageModel page;
	private List<TopicListModel> topic_list;
	/**
	 * topics is held as a String and is not derived from topic_list; the two are set
	 * independently.
	 */
	private String topics;

	public String getImage_small() {
		return image_small;
	}

	public void setImage_small(String image_small) {
		this.image_small = image_small;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<NoticeListModel> getNotice_list() {
		return notice_list;
	}

	public void setNotice_list(List<NoticeListModel> notice_list) {
		this.notice_list = notice_list;
	}

	public PageModel getPage() {
		return page;
	}

	public void setPage(PageModel page) {
		this.page = page;
	}

	public List<TopicListModel> getTopic_list() {
		return topic_list;
	}

	public void setTopic_list(List<TopicListModel> topic_list) {
		this.topic_list = topic_list;
	}

	public String getTopics() {
		return topics;
	}

	public void setTopics(String topics) {
		this.topics = topics;
	}

}
