/*
 * Holds level as an int and limit and percent as Strings on top of BaseActModel. percent stays
 * text, so any progress arithmetic requires parsing.
 */
package com.ralnolor.zc.model.act;

/**
 * 用户等级进度
 */
public class UserLevelActModel extends BaseActModel {

	private int level;
	private String limit;
	private String percent;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

}
