/*
 * Holds a list of Deals and a String identify_name on top of BaseActModel; both are plain values
 * set only through their setters.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Deals;

import java.util.List;

/**
 * 分享项目
 */
public class ShareActivityActModel extends BaseActModel {

	private List<Deals> deals;
	private String identify_name;

	public List<Deals> getDeals() {
		return deals;
	}

	public void setDeals(List<Deals> deals) {
		this.deals = deals;
	}

	public String getIdentify_name() {
		return identify_name;
	}

	public void setIdentify_name(String identify_name) {
		this.identify_name = identify_name;
	}

}
