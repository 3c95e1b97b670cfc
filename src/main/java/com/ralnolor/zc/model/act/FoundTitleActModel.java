/*
 * Holds only a cate string array; the getter returns the array itself, not a copy.
 */
package com.ralnolor.zc.model.act;

/**
 * 	首页发现
 */
public class FoundTitleActModel extends BaseActModel {
	private static final long serialVersionUID = 1L;
	private String[] cate;
	
	public String[] getCate() {
		return cate;
	}

	public void setCate(String[] cate) {
		this.cate = cate;
	}

}
