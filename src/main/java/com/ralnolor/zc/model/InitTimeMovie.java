/*
 * Serializable list entry holding seven string fields that each setter stores and each getter
 * returns unchanged.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

public class InitTimeMovie  implements Serializable{
	/**
	 * 创建 即时 上映 电影 列表实体
	 */
	private static final long serialVersionUID = 1L;
	private String name;  //电影名字
	/**
	 * Held as text like the other figures, so totals or percentages have to be parsed by the
	 * caller before any arithmetic.
	 */
	private String intime_box_office;//实时票房
	private String box_office_percent;//百分比
	/**
	 * queue_percent and total_office have no unit or range check; any text is accepted.
	 */
	private String queue_percent;
	private String total_office;
	private String cate;
	/**
	 * limit_day is a string, so comparing or sorting by it depends on the text form the caller
	 * supplies.
	 */
	private String limit_day;//上映时间




	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIntime_box_office() {
		return intime_box_office;
	}
	public void setIntime_box_office(String intime_box_office) {
		this.intime_box_office = intime_box_office;
	}
	public String getBox_office_percent() {
		return box_office_percent;
	}
	public void setBox_office_percent(String box_office_percent) {
		this.box_office_percent = box_office_percent;
	}
	public String getQueue_percent() {
		return queue_percent;
	}
	public void setQueue_percent(String queue_percent) {
		this.queue_percent = queue_percent;
	}
	public String getTotal_office() {
		return total_office;
	}
	public void setTotal_office(String total_office) {
		this.total_office = total_office;
	}
	public String getCate() {
		return cate;
	}
	public void setCate(String cate) {
		this.cate = cate;
	}
	public String getLimit_day() {
		return limit_day;
	}
	public void setLimit_day(String limit_day) {
		this.limit_day = limit_day;
	}



}
