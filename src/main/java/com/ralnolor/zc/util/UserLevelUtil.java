/*
 * Shows a user's level badge and crown. A positive level makes the badge visible and loads its
 * image from levelImgUrl; zero or a negative level hides it. The crown shows only for user type 2.
 * The String overload passes both values through ParseUtils.parseIntOr with 0 as the fallback
 * before calling the int version.
 */
package com.ralnolor.zc.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 显示用户等级图标和皇冠
 */
public class UserLevelUtil {
	/** 用户类型：1 用户，2 企业用户，3 种子用户 */
	private static final int USER_TYPE_COMPANY = 2;

	/**
	 * @param level 用户等级，等级图标由 levelImgUrl 给出
	 * @param userType 用户类型，企业用户显示皇冠
	 */
	public static void setUserLevel(int level, int userType, TextView nameText, String levelImgUrl,
			ImageView levelImage, ImageView crownImage) {
		if (level > 0) {
			levelImage.setVisibility(View.VISIBLE);
			ViewHelper.loadImage(levelImage, levelImgUrl);
		} else {
			levelImage.setVisibility(View.GONE);
		}
		crownImage.setVisibility(userType == USER_TYPE_COMPANY ? View.VISIBLE : View.GONE);
	}

	public static void setUserLevel(String level, String userType, TextView nameText, String levelImgUrl,
			ImageView levelImage, ImageView crownImage) {
		setUserLevel(ParseUtils.parseIntOr(level, 0), ParseUtils.parseIntOr(userType, 0), nameText, levelImgUrl,
				levelImage, crownImage);
	}
}
