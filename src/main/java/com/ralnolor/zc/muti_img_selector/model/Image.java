package com.ralnolor.zc.muti_img_selector.model;

/**
 * 本地图片
 */
public class Image {
	public String path;
}
