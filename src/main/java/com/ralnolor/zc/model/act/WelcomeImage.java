/*
 * Adds one String image field, with getter and setter, to BaseActModel.
 */
package com.ralnolor.zc.model.act;

/**
 * 启动页图片
 */
public class WelcomeImage extends BaseActModel {

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
