/*
 * Holds a user's level data, headimgurl, level, limit, name, point and user_name as Strings plus
 * an int ratio, extending BaseActModel.
 */
package com.ralnolor.zc.model.act;

/**
 * 用户等级
 */
public class LevelActModel extends BaseActModel {

	private String headimgurl;
	private String level;
	private String limit;
	private String name;
	private String point;
	/**
	 * ratio is the only numeric field; it reads 0 when never set, while level, limit and point
	 * stay Strings to be parsed by the reader.
	 */
	private int ratio;
	private String user_name;

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
