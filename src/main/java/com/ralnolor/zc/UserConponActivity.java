/*
 * Lists the user's coupons (福袋) in a ZrcListView that supports pull-to-refresh and load-more, and
 * shows an empty image when nothing is listed. initListView registers both listeners and then
 * triggers the first refresh. refresh() clears the list and calls loadCoupons(false), which posts
 * discount_coupon/get_use_discount_coupon for the current user and replaces the shared coupons
 * list, or appends to it when loading more. Paging state lives in currentPage and pageCount, which
 * every successful response sets to 1.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.UserCouponAdapter;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.UserCouponActModel;
import com.ralnolor.zc.model.act.UserCouponItemModel;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 用户福袋
 */
public class UserConponActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.act_user_conpon_SDTitle)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.user_conpon_lv)
	private ZrcListView couponList;
	private UserCouponAdapter adapter;
	@ViewInject(R.id.act_user_conpon_empty_img)
	private ImageView emptyImage;
	@ViewInject(R.id.invite_friends)
	private Button inviteButton;

	/**
	 * One list instance is passed to the adapter and then changed in place, so the adapter and
	 * this activity always see the same items.
	 */
	private List<UserCouponItemModel> coupons = new ArrayList<UserCouponItemModel>();
	private int currentPage = 1;
	private int pageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_conpon);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		initTitle();
		initAdapter();
		// The empty image is shown whenever the adapter has no rows, for example after a refresh
		// that returns no coupons.
		couponList.setEmptyView(emptyImage);
		initInviteButton();
		initListView();
	}

	private void initInviteButton() {
		inviteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserConponActivity.this,
						NewInviteFriendsActivity.class));
			}
		});

	}

	private void loadCoupons(final boolean isLoadMore) {
		RequestModel model = new RequestModel();
		// The response is not checked against page numbers, since currentPage is never put into
		// the request.
		model.putActAndAct_2("discount_coupon", "get_use_discount_coupon");
		model.putUser();
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				UserCouponActModel model = JSON.parseObject(response.result,
						UserCouponActModel.class);
				if (!ActResultUtil.checkActResult(model)) {
					// An empty or missing list leaves the current items as they are, even on a
					// fresh load.
					if (model.getLists() != null && model.getLists().size() > 0) {
						if (!isLoadMore) {
							coupons.clear();
						}
						coupons.addAll(model.getLists());
						if (coupons.size() != 0) {
							adapter.updateItems(coupons);
						}
					}
					// Trace: after any success, a load-more raises currentPage to 2, which is more
					// than pageCount 1, so loadMore stops instead of requesting again.
					pageCount = 1;
					currentPage = 1;
				}
			}

			@Override
			public void onFinish() {
				// onFinish runs after success or failure, so the refresh and load-more indicators
				// are always closed.
				couponList.setRefreshSuccess("加载完成");
				couponList.setLoadMoreSuccess();
			}
		};
		ApiServer.getInstance().post(model, callback);
	}

	/**
	 * Before the first successful response pageCount is 0, so any load-more stops at once.
	 */
	private void loadMore() {
		currentPage++;
		if (currentPage > pageCount) {
			couponList.stopLoadMore();
		} else {
			loadCoupons(true);
		}

	}

	private void refresh() {
		currentPage = 1;
		// The list is emptied and the adapter is updated before the request, so old coupons
		// disappear while the new ones load.
		coupons.clear();
		adapter.updateItems(coupons);
		couponList.startLoadMore();
		loadCoupons(false);
	}

	private void initListView() {
		couponList.setItemAnimForTopIn(R.anim.topitem_in);
		couponList.setItemAnimForBottomIn(R.anim.bottomitem_in);
		couponList
				.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

					@Override
					public void onStart() {
						loadMore();
					}
				});
		couponList.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				refresh();
			}
		});
		// Starts the first load, which reaches refresh() through the refresh listener registered
		// just above.
		couponList.refresh();
	}

	private void initAdapter() {
		adapter = new UserCouponAdapter(coupons, this);
		couponList.setAdapter(adapter);
	}

	private void initTitle() {
		titleView.setTitle("福袋");
		titleView
				.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

					@Override
					public void onLeftBtnClick(View v) {
						finish();
					}
				});
		titleView.setLeftButton(null, R.drawable.icon_back, null);
	}

	@Override
	public void onClick(View v) {
	}

}
