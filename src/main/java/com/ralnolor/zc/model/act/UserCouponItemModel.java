/*
 * Serializable coupon entry with effectiveDate, img and url as Strings. effectiveDate is text, not
 * a date type, so any expiry test needs parsing first.
 */
package com.ralnolor.zc.model.act;

import java.io.Serializable;

/**
 * 用户优惠券
 */
public class UserCouponItemModel implements Serializable {

	private String effectiveDate;
	private String img;
	private String url;

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
