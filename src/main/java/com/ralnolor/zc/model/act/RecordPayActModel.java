/*
 * Wraps a single list of RecordPayActPayment_listModel entries on top of BaseActModel; the getter
 * returns the stored list, which may be null.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.RecordPayActPayment_listModel;

import java.util.List;

/**
 * 支付方式列表
 */
public class RecordPayActModel extends BaseActModel {

	private List<RecordPayActPayment_listModel> payment_list;

	public List<RecordPayActPayment_listModel> getPayment_list() {
		return payment_list;
	}

	public void setPayment_list(List<RecordPayActPayment_listModel> payment_list) {
		this.payment_list = payment_list;
	}

}
