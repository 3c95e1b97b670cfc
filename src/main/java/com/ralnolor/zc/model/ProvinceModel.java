/*
 * Groups a name with a child list of CityModel entries; setChild keeps the given list reference,
 * which is null until set.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省份
 */
public class ProvinceModel implements Serializable {

	private String name;
	private List<CityModel> child;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getChild() {
		return child;
	}

	public void setChild(List<CityModel> child) {
		this.child = child;
	}

}
