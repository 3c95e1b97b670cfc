/*
 * Extends BaseActModel with a list of NewUserOrderListModel entries, stored and returned by
 * reference and null until set.
 */
package com.ralnolor.zc.model;

import com.ralnolor.zc.model.act.BaseActModel;

import java.util.List;

public class NewUserAccountModel extends BaseActModel {

	private List<NewUserOrderListModel> order_info;

	public List<NewUserOrderListModel> getOrder_info() {
		return order_info;
	}

	public void setOrder_info(List<NewUserOrderListModel> order_info) {
		this.order_info = order_info;
	}

}
