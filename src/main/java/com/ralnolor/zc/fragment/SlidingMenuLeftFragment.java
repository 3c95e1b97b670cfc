/*
 * Builds the left sliding-menu panel. Its header shows the local user's avatar and name, or
 * offline placeholders. Four navigation items go into a SingleSelector, whose clicks are passed to
 * an optional listener. onCreateView injects the views, then init wires the items and handlers,
 * then changeLoginState fills the header. The header is refreshed again on each resume and on
 * offline or logout events. With no local user, tapping the user-center item makes the selector
 * fall back to the previous index.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.InitiatesProjectsActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSimpleMenuItemViewNew;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.SingleSelector;
import com.ralnolor.zc.util.SingleSelector.ItemClickListener;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.event.EventMessage;

/**
 * 侧边栏左部分 frag_sliding_menu_left.xml
 *
 *
 */
public class SlidingMenuLeftFragment extends BaseFragment {

	/**
	 * Position of the home item, used for the first selection and after a logout.
	 */
	private static final int DEFAULT_SELECT_MENU_ITEM_INDEX = 0;

	// --------------------Listener-----------------------

	public interface SlidingMenuLeftFragmentListener {
		/**
		 * Gets each item click's view and its index in the items array, including index 2 when no
		 * user exists.
		 */
		public abstract void onMenuItemSelected(View view, int position);

		/**
		 * This belongs to the contract hosts implement, but the class itself calls only
		 * onMenuItemSelected.
		 */
		public abstract void toggleSlidingMenu();
	}

	SlidingMenuLeftFragmentListener listener = null;

	public void setListener(SlidingMenuLeftFragmentListener listener) {
		this.listener = listener;
	}

	// --------------------Listener-End-----------------------

	private String username;

	@ViewInject(R.id.frag_sliding_menu_left_login_state)
	private TextView mTxtLoginState = null;
	@ViewInject(R.id.frag_sliding_menu_left_item_user_center)
	private SDSimpleMenuItemViewNew mItemUserCenter = null;
	@ViewInject(R.id.frag_sliding_menu_left_item_home)
	private SDSimpleMenuItemViewNew mItemHome = null;
	@ViewInject(R.id.frag_sliding_menu_left_item_setting)
	private SDSimpleMenuItemViewNew mItemSetting = null;
	@ViewInject(R.id.frag_sliding_menu_left_item_movie_action)
	private SDSimpleMenuItemViewNew mMovieAction = null;
	@ViewInject(R.id.frag_silding_menu_left_userimage)
	private RoundImageViewTwo FragSildingMenuLeftUserImage;
	@ViewInject(R.id.frag_sliding_menu_starting_project)
	private LinearLayout mLlStartingProject = null;
	@ViewInject(R.id.get_user_name)
	private TextView mGetUserName;
	/**
	 * Created with the fragment, so setSelectIndex can always reach it.
	 */
	SingleSelector mNavigatorManager = new SingleSelector();

	/**
	 * Holds the last index other than 2 that was picked while logged out. It starts at 0, which
	 * matches the default selection.
	 */
	int mLastIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_sliding_menu_left,
				container, false);
		// This must come before init and changeLoginState, since the @ViewInject fields stay null
		// until ViewUtils.inject fills them from this view.
		ViewUtils.inject(this, view);
		init();
		changeLoginState();
		return view;
	}

	private void init() {
		initMenuItems();
		registerClick();
	}

	private void changeLoginState() {
		UcCenterActModel model = App.getInstance().getLocalUser();
		// A user counts as online only when one exists and has a non-empty name. Otherwise the
		// default avatar and offline strings are shown.
		if (model != null && !TextUtils.isEmpty(model.getUser_name())) {
			ViewHelper.loadImage(FragSildingMenuLeftUserImage, model.getImage());
			mTxtLoginState
					.setText(model.getUser_name()
							+ getResources()
									.getString(
											R.string.slidingmenuleftfrag_tab0_online));
			username = model.getUser_name();
			mGetUserName.setText(username);

		} else {
			FragSildingMenuLeftUserImage
					.setImageResource(R.drawable.shouye_cehua_touxiang12x);
			mTxtLoginState
					.setText(getResources()
							.getString(
									R.string.slidingmenuleftfrag_tab0_offline));
			mGetUserName.setText(R.string.slidingmenuleftfrag_tab1_offline);

		}

	}

	private void initMenuItems() {
		// Status 2 from the config hides the start-project row, while its click handler is still
		// set in registerClick.
		if (AppConfig.getInstance().getSysInvestStatus() == 2) {
			mLlStartingProject.setVisibility(View.GONE);
		}
		mItemUserCenter
				.setmImageTitleNormalId(R.drawable.shouye_cehua_wd_nor2x);
		mItemUserCenter
				.setmImageTitleSelectId(R.drawable.shouye_cehua_wd_click2x);
		mGetUserName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This opens LoginActivity only for a user who is not logged in.
				if (!App.getInstance().isLogin()) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);

					getActivity().startActivity(intent);

				}

			}
		});
		if (App.getInstance().getLocalUser() != null) {

			mItemUserCenter
					.setTitleText(getResources()
							.getString(
									R.string.slidingmenuleftfrag_tab1_online));
		} else {

			mItemUserCenter
					.setTitleText(getResources()
							.getString(
									R.string.slidingmenuleftfrag_tab1_online));
		}
		mItemHome
				.setmImageTitleNormalId(R.drawable.shouye_cehua_ygc_normal2x);
		mItemHome
				.setmImageTitleSelectId(R.drawable.shouye_cehua_ygc_selected2x);
		mItemHome.setTitleText(getResources().getString(
				R.string.slidingmenuleftfrag_tab2));
		mItemSetting
				.setmImageTitleNormalId(R.drawable.shouye_cehua_sz_normal2x);
		mItemSetting
				.setmImageTitleSelectId(R.drawable.shouye_cehua_sz_selected2x);
		mItemSetting.setTitleText(getResources().getString(
				R.string.slidingmenuleftfrag_tab7));

		mMovieAction
				.setmImageTitleNormalId(R.drawable.shouye_cehua_ydt_normal2x);
		mMovieAction
				.setmImageTitleSelectId(R.drawable.shouye_cehua_ydt_selected2x);
		mMovieAction.setTitleText(getResources().getString(
				R.string.slidingmenuleftfrag_tab8));

		// Positions are home 0, movie action 1, user center 2 and settings 3, and the check
		// against 2 relies on this order.
		SDSimpleMenuItemViewNew[] items = { mItemHome, mMovieAction,
				mItemUserCenter, mItemSetting };

		mNavigatorManager.setItems(items);
		mNavigatorManager.setListener(new ItemClickListener() {

			@Override
			public void onItemClick(View v, int pos) {
				// 不是登陆的不能点击个人中心
				if (App.getInstance().getLocalUser() == null) {
					// Example without a user: tapping 3 stores 3. A later tap on 2 reselects 3
					// with the handle-click flag false, while the listener still receives 2.
					if (pos != 2) {
						mLastIndex = pos;
					} else {
						mNavigatorManager.selectItem(mLastIndex, null, false);
					}
				}

				if (listener != null) {
					listener.onMenuItemSelected(v, pos);
				}

			}
		});
		// Selecting after setListener lets the default home selection pass the handle-click flag
		// true.
		mNavigatorManager.selectItem(DEFAULT_SELECT_MENU_ITEM_INDEX, null,
				true);
	}

	/**
	 * Passes the index and flag unchanged to the selector, and the index follows the items array
	 * order.
	 */
	public void setSelectIndex(int index, View v, boolean isHandleClick) {
		if (mNavigatorManager != null) {
			mNavigatorManager.selectItem(index, v, isHandleClick);
		}
	}

	private void registerClick() {
		mLlStartingProject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickStartingProject();
			}
		});
	}

	protected void clickStartingProject() {
		// 发起项目跳转
		if (App.getInstance().isLogin()) {
			getActivity().startActivity(
					new Intent(getActivity(), InitiatesProjectsActivity.class));
		} else {
			ToastUtils.showToast("亲!先登录哦!");
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}

	@Override
	public void onEventMainThread(EventMessage event) {
		super.onEventMainThread(event);
		// The code is converted to an AppEvent by ordinal, so it has to equal the constant's
		// position.
		switch (AppEvent.fromOrdinal(event.getCode())) {
		case EVENT_OFFLINE:
			App.getInstance().logout();
			changeLoginState();
			break;
		// A successful logout also resets the selection to home before the header refresh, which
		// going offline does not.
		case EVENT_LOGOUT_SUCCESS:
			App.getInstance().logout();
			mNavigatorManager.selectItem(DEFAULT_SELECT_MENU_ITEM_INDEX, null,
					true);
			changeLoginState();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// The header is refreshed on each resume so user changes made elsewhere appear when the
		// fragment returns.
		changeLoginState();
		super.onResume();
	}

}
