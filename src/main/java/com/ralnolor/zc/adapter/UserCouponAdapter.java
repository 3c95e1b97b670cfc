/*
 * Shows coupon rows as an image with an effective date, and a tap opens the coupon's URL in the
 * project detail web view. A static click guard, shared by all instances, ignores taps that come
 * within 800 ms of the previous one.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.act.UserCouponItemModel;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class UserCouponAdapter extends BaseListAdapter<UserCouponItemModel> {

	public UserCouponAdapter(List<UserCouponItemModel> items, Activity act) {
		super(items, act);

	}

	/**
	 * 避免按钮点击过快
	 */
	private static long lastClickTime;

	/**
	 * Returns true when the gap since the last call is above 0 and below 800 ms. The time is
	 * stored on every call, rejected ones included, so steady rapid tapping stays blocked. For
	 * calls at 10000, 10500 and 11400 ms, the second call is blocked (gap 500) and the third is
	 * allowed (gap 900).
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		return false;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent,
			final UserCouponItemModel item) {
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.act_user_coupon_dynamic,
					null);
		}

		if (convertView != null && item != null) {// 动态
			bindView(convertView, item);

		}

		// The listener is replaced on every bind, so a tap opens the URL of the item currently
		// shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isFastClick()) {
					Intent intent = new Intent(activity,
							ProjectDetailWebviewActivity.class);
					intent.putExtra("extra_url",
							item.getUrl());
					intent.putExtra("extra_title",
							"详情");
					activity.startActivity(intent);

				}

			}
		});

		return convertView;
	}

	/***************** 动态 *****************/
	private void bindView(View convertView, UserCouponItemModel item) {
		// The date falls back to an empty string when missing, and the image is loaded through
		// loadImageScreenWidth.
		ImageView iv_image = ViewFinder.find(convertView,
				R.id.act_user_coupon_image);
		TextView tv_date = ViewFinder.find(convertView, R.id.date_tv);
		ViewHelper.setTextOrDefault(tv_date, item.getEffectiveDate(), "");
		ViewHelper.loadImageScreenWidth(iv_image, item.getImg());

	}

}
