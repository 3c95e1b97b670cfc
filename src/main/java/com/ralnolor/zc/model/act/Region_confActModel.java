/*
 * Holds the list of regions used for linked address selection; the setter keeps the given list and
 * the getter returns it, or null when it was never set.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Region_ListModel;

import java.util.List;

/**
 * @see 地址容器
 *
 */
public class Region_confActModel extends BaseActModel {

	private List<Region_ListModel> region_list;			/*Region_ListModel 地址联动区域 */

	/** region_list getter & setter */
	public List<Region_ListModel> getRegion_list() {
		return region_list;
	}

	public void setRegion_list(List<Region_ListModel> region_list) {
		this.region_list = region_list;
	}
	
	

}
