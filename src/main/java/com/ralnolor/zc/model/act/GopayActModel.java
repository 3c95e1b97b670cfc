/*
 * Holds the order_id string and OrderInfoModel of a pay action, and declares Serializable itself
 * on top of BaseActModel; both fields stay null until set.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.OrderInfoModel;

import java.io.Serializable;

/**
 * 	GopayAct
 */
public class GopayActModel extends BaseActModel implements Serializable {

	private String order_id;
	private OrderInfoModel order_info;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public OrderInfoModel getOrder_info() {
		return order_info;
	}

	public void setOrder_info(OrderInfoModel order_info) {
		this.order_info = order_info;
	}

	

	

}
