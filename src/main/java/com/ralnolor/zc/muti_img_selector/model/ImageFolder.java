package com.ralnolor.zc.muti_img_selector.model;

import java.util.List;

/**
 * 图片文件夹
 */
public class ImageFolder {
	public String name;
	/** 封面：文件夹中的第一张图片 */
	public Image cover;
	public List<Image> images;
}
