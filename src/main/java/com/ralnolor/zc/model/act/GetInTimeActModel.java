/*
 * Holds a list of InitTimeMovie entries under the name lists, together with a day string; both
 * stay null until set.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.InitTimeMovie;

import java.util.List;

/**
 * 	取到返回时间List
 */
public class GetInTimeActModel extends BaseActModel{
	private List<InitTimeMovie> lists;
	private String day;
	
	public List<InitTimeMovie> getLists() {
		return lists;
	}

	public void setLists(List<InitTimeMovie> lists) {
		this.lists = lists;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

}
