/*
 * Bundles references to one ImageView and two TextViews. It only stores and returns them, sets no
 * content, and each reads as null until its setter is called.
 */
package com.ralnolor.zc.model;

import android.widget.ImageView;
import android.widget.TextView;

public class SignTwoListViewModel {

	private ImageView headIv;
	private TextView usernameTv;
	private TextView countTv;

	public ImageView getHeadIv() {
		return headIv;
	}

	public void setHeadIv(ImageView headIv) {
		this.headIv = headIv;
	}

	public TextView getUsernameTv() {
		return usernameTv;
	}

	public void setUsernameTv(TextView usernameTv) {
		this.usernameTv = usernameTv;
	}

	public TextView getCountTv() {
		return countTv;
	}

	public void setCountTv(TextView countTv) {
		this.countTv = countTv;
	}

}
