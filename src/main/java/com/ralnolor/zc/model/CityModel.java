/*
 * Holds one city name as a String with a getter and setter.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * 城市
 */
public class CityModel implements Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
