/*
 * Represents one log row: an info text, a time, and three amount strings for money, point and
 * score.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 资金/积分日志
 */
public class LogListItemModel implements Serializable {

	private String log_info;
	private String log_time;
	/**
	 * All three amounts are strings, so none is summed or compared here; any may be null when a
	 * row lacks it.
	 */
	private String money;
	private String point;
	private String score;

	public String getLog_info() {
		return log_info;
	}

	public void setLog_info(String log_info) {
		this.log_info = log_info;
	}

	public String getLog_time() {
		return log_time;
	}

	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
