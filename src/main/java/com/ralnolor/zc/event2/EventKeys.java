/*
 * Holds one shared string key constant for lookups by name.
 */
package com.ralnolor.zc.event2;

public class EventKeys {
	public static final String TUAN_DETAIL_ID_KEY = "event_tuandetail_id";
}
