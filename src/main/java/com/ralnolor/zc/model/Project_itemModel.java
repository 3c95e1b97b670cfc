/*
 * Holds one item's data: text fields for price, description, fees, limit and day count, three int
 * flags, and a list of ImageModel. Each field has a plain getter and setter, so the flags and the
 * text fields with like names are stored independently and nothing here makes one depend on the
 * other.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID declared, so changing fields changes the derived ID and
 * breaks reading of copies written before. Serializing with a non-null images_list also needs the
 * list and its ImageModel elements to be serializable.
 */
public class Project_itemModel implements Serializable {
	private String deal_id;
	private String id;
	private String price;
	private String description;
	private String limit_user;
	private String delivery_fee;
	private String share_fee;
	private String repaid_day;
	/**
	 * The three int flags read as 0 until set, and the class gives no meaning to particular
	 * values.
	 */
	private int is_delivery;
	private int is_share;
	private int is_limit_user;

	private List<ImageModel> images_list;

	public List<ImageModel> getImages_list() {
		return images_list;
	}

	public void setImages_list(List<ImageModel> images_list) {
		this.images_list = images_list;
	}

	public String getDeal_id() {
		return deal_id;
	}

	public void setDeal_id(String deal_id) {
		this.deal_id = deal_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLimit_user() {
		return limit_user;
	}

	public void setLimit_user(String limit_user) {
		this.limit_user = limit_user;
	}

	public String getDelivery_fee() {
		return delivery_fee;
	}

	public void setDelivery_fee(String delivery_fee) {
		this.delivery_fee = delivery_fee;
	}

	public String getShare_fee() {
		return share_fee;
	}

	public void setShare_fee(String share_fee) {
		this.share_fee = share_fee;
	}

	public String getRepaid_day() {
		return repaid_day;
	}

	public void setRepaid_day(String repaid_day) {
		this.repaid_day = repaid_day;
	}

	public int getIs_delivery() {
		return is_delivery;
	}

	public void setIs_delivery(int is_delivery) {
		this.is_delivery = is_delivery;
	}

	public int getIs_share() {
		return is_share;
	}

	public void setIs_share(int is_share) {
		this.is_share = is_share;
	}

	public int getIs_limit_user() {
		return is_limit_user;
	}

	public void setIs_limit_user(int is_limit_user) {
		this.is_limit_user = is_limit_user;
	}

}
