/*
 * Groups three lists for a community front page, icons, mnews and slides, on top of BaseActModel.
 * The getters hand back the stored list objects themselves, and each may be null until its setter
 * runs.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Icons;
import com.ralnolor.zc.model.Mnews;
import com.ralnolor.zc.model.Slides;

import java.util.List;

/**
 * 社区首页
 */
public class CommunityTopActModel extends BaseActModel {

	private List<Icons> icons;
	private List<Mnews> mnews;
	private List<Slides> slides;

	public List<Icons> getIcons() {
		return icons;
	}

	public void setIcons(List<Icons> icons) {
		this.icons = icons;
	}

	public List<Mnews> getMnews() {
		return mnews;
	}

	public void setMnews(List<Mnews> mnews) {
		this.mnews = mnews;
	}

	public List<Slides> getSlides() {
		return slides;
	}

	public void setSlides(List<Slides> slides) {
		this.slides = slides;
	}

}
