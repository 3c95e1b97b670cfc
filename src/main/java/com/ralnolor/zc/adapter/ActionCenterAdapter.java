/*
 * Renders each action-center entry as a list row with a status badge and a screen-width image, and
 * opens a detail screen when a row is tapped. getItemView reuses or inflates the row and fills it
 * through fillItem. It then attaches a click listener that the static debounce in isFastClick
 * guards. An item flagged as needing login sends a logged-out user to the login screen. Otherwise
 * openDetail builds the intent, and it appends the local user's mobile to the data URL only for
 * items that need login.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolor.zc.HomeFanActivities;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.act.ActionCenterItemModel;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.List;

public class ActionCenterAdapter extends BaseListAdapter<ActionCenterItemModel> {
	/**
	 * Static, so one timestamp is shared by every instance: a tap in any action-center list can
	 * suppress the next tap in another.
	 */
	private static long lastClickTime;

	public ActionCenterAdapter(List<ActionCenterItemModel> list, Activity activity) {
		super(list, activity);
	}

	/**
	 * Returns true when less than 800 ms have passed since the previous call. It stores the new
	 * time on every call, rejected ones included, so a steady stream of rapid taps keeps being
	 * rejected. For example, calls at 1000 and 1500 give a gap of 500, which returns true. A gap
	 * of 0 (same millisecond) returns false.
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
	public View getItemView(final int position, View convertView, ViewGroup parent, final ActionCenterItemModel item) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.act_action_center_dynamic, null);
		}
		fillItem(convertView, item);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFastClick()) {
					if (item.getIs_need_login().equals("1")) {
						if (!App.getInstance().isLogin()) {
							// 需要去登陆
							Intent it = new Intent(activity, LoginActivity.class);
							activity.startActivity(it);
						} else {
							openDetail(item, true);
						}
					} else {
						openDetail(item, false);
					}
				}
			}
		});

		return convertView;
	}

	private void fillItem(View view, final ActionCenterItemModel model) {
		final ImageView iv = ViewFinder.find(view, R.id.act_action_center_image);
		ImageView itm = ViewFinder.find(view, R.id.act_action_biaoqian_iv);
		// A status of 1 shows the "hot" badge; every other value shows the "ended" badge.
		switch (Integer.valueOf(model.getStatus())) {
		case 1:
			itm.setBackgroundResource(R.drawable.hhuodong_jiaobiao_hot);
			break;
		default:
			itm.setBackgroundResource(R.drawable.hhuodong_jiaobiao_end);
			break;

		}
		if (model != null)
			iv.post(new Runnable() {
				@Override
				public void run() {
					ViewHelper.loadImageScreenWidth(iv, model.getImg());
				}
			});
		else
			ToastUtils.showToast("刷新页面中");
	}

	private void openDetail(ActionCenterItemModel model, boolean isLogin) {
		Intent it = new Intent(activity, HomeFanActivities.class);
		if (isLogin) {
			// Appends to the existing data string as a further query parameter. For example, data
			// "page?id=3" becomes "page?id=3&mobile=" followed by the user's mobile.
			it.putExtra("video", model.getData() + "&mobile=" + App.getInstance().getLocalUser().getMobile());
		} else {
			it.putExtra("video", model.getData());// 页面
		}
		it.putExtra("brief", model.getShare_brief());
		it.putExtra("share_title", model.getShare_name());
		it.putExtra("img", model.getShare_img());
		it.putExtra("is_share", model.getIs_share());
		it.putExtra("deal_id", String.valueOf(model.getUrl()));
		it.putExtra("is_support", model.getIs_support());// 是否可以点赞
		it.putExtra("share_url", model.getShare_url());
		activity.startActivity(it);
	}

}
