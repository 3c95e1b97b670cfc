/*
 * Wraps one int count of projects under investment, read and written through a plain getter and
 * setter.
 */
package com.ralnolor.zc.model.act;

/**
 * @see 在投项目
 *
 */
public class InvestActModel extends BaseActModel {

	private int invest;			/* int 在投项目总数 */

	public int getInvest() {
		return invest;
	}

	public void setInvest(int invest) {
		this.invest = invest;
	}
	
	

}
