/*
 * Carries a single string, mDealContent, that is returned exactly as set and is null until then.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

public class FloatingDetail implements Serializable{
	
	
	private String mDealContent;

	public String getmDealContent() {
		return mDealContent;
	}

	public void setmDealContent(String mDealContent) {
		this.mDealContent = mDealContent;
	}

	
}
