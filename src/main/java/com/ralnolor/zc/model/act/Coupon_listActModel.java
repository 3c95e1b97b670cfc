/*
 * Holds only a list of Coupon_list entries; the getter hands back the stored list itself, not a
 * copy.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Coupon_list;

import java.util.List;

/**
 * 票域列表
 */
public class Coupon_listActModel extends BaseActModel {


	private List<Coupon_list> coupon_list;

	public List<Coupon_list> getCoupon_list() {
		return coupon_list;
	}

	public void setCoupon_list(List<Coupon_list> coupon_list) {
		this.coupon_list = coupon_list;
	}

}
