// Stand-in for the Umeng push message, written from the app's calls (no push arrives through the stand-in).
package com.umeng.message.entity;

public class UMessage {

	public String custom;
	public String title;
	public String text;
	public int builder_id;
}
