/*
 * Adds pay_type and pay_wap, both Strings, to BaseActModel; no check here ties one to the other.
 */
package com.ralnolor.zc.model.act;

/**
 * 充值
 */
public class Uc_Save_InchargeActModel extends BaseActModel {

	private String pay_type;
	private String pay_wap;

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_wap() {
		return pay_wap;
	}

	public void setPay_wap(String pay_wap) {
		this.pay_wap = pay_wap;
	}

}
