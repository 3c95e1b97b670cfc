/*
 * Wraps the details of one project being edited in a single deal object, which is null until
 * setDeal runs and is returned as stored.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.DealProjectActEditAct_2Model;

/**
 * @see 项目修改
 *
 */
public class ProjectActEditAct_2Model extends BaseActModel {
	
	private DealProjectActEditAct_2Model deal; 			/* DealProjectActEditAct_2Model 项目详情 */

	public DealProjectActEditAct_2Model getDeal() {
		return deal;
	}

	public void setDeal(DealProjectActEditAct_2Model deal) {
		this.deal = deal;
	}
	
	

}
