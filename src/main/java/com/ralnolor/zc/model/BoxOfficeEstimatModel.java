/*
 * Serializable response wrapper that pairs a BoxOfficeEstimasInfo summary with its
 * BoxOfficeCommentList entries and an int response code; it only stores these values.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;
import java.util.List;

public class BoxOfficeEstimatModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Serializing this object succeeds only if info's class and the list's runtime type are
	 * serializable too.
	 */
	private BoxOfficeEstimasInfo info;
	private List<BoxOfficeCommentList> lists;
	private int response_code;

	public BoxOfficeEstimasInfo getInfo() {
		return info;
	}

	public void setInfo(BoxOfficeEstimasInfo info) {
		this.info = info;
	}

	public List<BoxOfficeCommentList> getLists() {
		return lists;
	}

	/**
	 * Stores the caller's list by reference without copying, so later changes to it show through
	 * getLists.
	 */
	public void setLists(List<BoxOfficeCommentList> lists) {
		this.lists = lists;
	}

	public int getResponse_code() {
		return response_code;
	}

	public void setResponse_code(int response_code) {
		this.response_code = response_code;
	}
	
	
}
