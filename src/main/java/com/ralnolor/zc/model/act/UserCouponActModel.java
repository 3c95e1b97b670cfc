/*
 * Wraps a list of coupon items on top of BaseActModel.
 */
package com.ralnolor.zc.model.act;

import java.util.List;

public class UserCouponActModel extends BaseActModel{

	/**
	 * A fixed serialization id, so Java serialization does not compute one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private List<UserCouponItemModel> lists;

	public List<UserCouponItemModel> getLists() {
		return lists;
	}

	public void setLists(List<UserCouponItemModel> lists) {
		this.lists = lists;
	}

	
}
