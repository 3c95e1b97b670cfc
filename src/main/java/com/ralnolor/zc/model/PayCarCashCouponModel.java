/*
 * Extends BaseActModel with a list of PayCarCouponListModel entries, kept as the exact list
 * reference passed to setLists and null until set.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.model.act.BaseActModel;

import java.util.List;

/**
 * 代金券列表
 */
public class PayCarCashCouponModel extends BaseActModel {

	private List<PayCarCouponListModel> lists;

	public List<PayCarCouponListModel> getLists() {
		return lists;
	}

	public void setLists(List<PayCarCouponListModel> lists) {
		this.lists = lists;
	}

}
