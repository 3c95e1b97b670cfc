/*
 * Serializable record holding seven string fields, each stored by its setter and read back
 * unchanged, with no parsing, formatting or checks.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

public class HistoryMovieItemmodel implements Serializable {
	/**
	 * 创建 历史上 电影 列表实体
	 */
	private static final long serialVersionUID = 1L;
	private String average_people;
	private String name;
	/**
	 * Percentages and totals are kept as text, so any arithmetic or sorting on them needs parsing
	 * by the caller, and a null or non-numeric value is passed through as is.
	 */
	private String box_office_percent;
    private String queue_percent;
    private String total_office;
    private String  cate;
    private String  show_time;

	public String getAverage_people() {
		return average_people;
	}
	public void setAverage_people(String average_people) {
		this.average_people = average_people;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getShow_time() {
		return show_time;
	}
	public void setShow_time(String show_time) {
		this.show_time = show_time;
	}

}
