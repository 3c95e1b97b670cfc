/*
 * Holds only a list of ConsigneeModel entries, the shipping addresses named in the class comment;
 * it is null until setConsignee_list runs.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.ConsigneeModel;

import java.util.List;

/**
 * 收货地址列表
 */
public class ConsigneeActModel extends BaseActModel {

	private List<ConsigneeModel> consignee_list;

	public List<ConsigneeModel> getConsignee_list() {
		return consignee_list;
	}

	public void setConsignee_list(List<ConsigneeModel> consignee_list) {
		this.consignee_list = consignee_list;
	}

}
