/*
 * Holds a region list whose only content is a child list of ProvinceModel entries, read and
 * replaced whole through its getter and setter.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地区
 */
public class Region_ListModel implements Serializable {

	private List<ProvinceModel> child;

	public List<ProvinceModel> getChild() {
		return child;
	}

	public void setChild(List<ProvinceModel> child) {
		this.child = child;
	}

}
