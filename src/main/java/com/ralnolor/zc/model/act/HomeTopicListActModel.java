/*
 * Holds only a topic_list of TopicListModel entries, the same shape as HomeHotTopicActModel; the
 * getter returns the stored list itself.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.TopicListModel;

import java.util.List;

/**
 * 热门话题列表
 */
public class HomeTopicListActModel extends BaseActModel {

	private List<TopicListModel> topic_list;

	public List<TopicListModel> getTopic_list() {
		return topic_list;
	}

	public void setTopic_list(List<TopicListModel> topic_list) {
		this.topic_list = topic_list;
	}

}
