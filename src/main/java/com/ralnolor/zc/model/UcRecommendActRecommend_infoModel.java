/*
 * Holds one recommendation record: its own id and creation time, plus the id, name, image and type
 * of the recommended deal.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 推荐记录
 */
public class UcRecommendActRecommend_infoModel implements Serializable {

	private String create_time;
	private String deal_image;
	private String deal_name;
	/**
	 * The only int field; it reads 0 until set, so an unset type looks the same as type 0.
	 */
	private int deal_type;
	/**
	 * id names this record and deal_id the deal; they are set separately and nothing keeps them
	 * related.
	 */
	private String id;
	private String deal_id;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getDeal_image() {
		return deal_image;
	}

	public void setDeal_image(String deal_image) {
		this.deal_image = deal_image;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

	public int getDeal_type() {
		return deal_type;
	}

	public void setDeal_type(int deal_type) {
		this.deal_type = deal_type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

}
