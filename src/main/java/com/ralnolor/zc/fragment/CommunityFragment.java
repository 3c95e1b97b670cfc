package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BoxNewActivity;
import com.ralnolor.zc.CommunityDetailActivity;
import com.ralnolor.zc.CommunityMessageActivity;
import com.ralnolor.zc.FoundActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.CommunityPicAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.CommunListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.CommunityActModel;
import com.ralnolor.zc.model.act.NewMessageActModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zrc.widget.ZrcListView;

/*** 社区界面 */


public class CommunityFragment extends BaseFragment {

	/**
	 * Poll interval for new-reply counts in countPost, in milliseconds: 60 * 1000 = one minute.
	 */
	private static long TIME = 60 * 1000;
	@ViewInject(R.id.community_zrclist)
	ZrcListView listView;
	CommunityPicAdapter adapter;
	int page = 1;
	int total_page;
	List<CommunListModel> datas = new ArrayList<>();
	@ViewInject(R.id.community_message_iv)
	private ImageView community_message_iv;
	int newReply;
	@ViewInject(R.id.community_new_reply_tv)
	TextView community_new_reply_tv;
	private Timer timer;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.community_fragmeng_layout, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		initViews();
		setListener();
		loadDatas(false);
	}

	/**
	 * The first poll runs at once (delay 0), then every TIME ms. A cancelled java.util.Timer
	 * cannot take new tasks, so each call builds a new one after onPause or onHiddenChanged has
	 * cancelled the last.
	 */
	private void countPost() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				requestNewReplyNum();
			}
		}, 0, TIME);
	}

	private void initViews() {
		// 设置ListView 的动画效果，也可以不设
		// 往上拉的时候 Item 的动画
		listView.setItemAnimForTopIn(R.anim.topitem_in);
		// 往下拉的时候 Item 的动画
		listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
		// 设置下拉刷新的监听
		// 下拉时，通过OnStartListener的onStart回调来实现
		listView.setOnRefreshStartListener(
				new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						// Back to the first page. loadDatas(false) replaces the rows once a
						// non-empty page arrives.
						page = 1;
						loadDatas(false);
					}
				});
		// 设置上拉加载更多的监听
		listView.setOnLoadMoreStartListener(
				new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						System.out.println("分页" + page + "总页数" + total_page);
						// 先翻到下一页，超出总页数则停止加载
						page++;
						// total_page is 0 until a response sets it, so pulling up before then
						// stops at once. Example: page 3 of 3 becomes 4 > 3, and no request is
						// sent.
						if (page > total_page) {
							listView.stopLoadMore();
						} else {
							loadDatas(true);
						}
					}
				});
		adapter = new CommunityPicAdapter(datas, getActivity());
		listView.setAdapter(adapter);
		listView.refresh();
	}

	private void setListener() {
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, 
				int position, long id) {
				CommunListModel bean = (CommunListModel) parent.getAdapter()
						.getItem(position);
				// Integer.valueOf throws NumberFormatException on a non-numeric type. Types other
				// than 0, 1 and 2 do nothing.
				switch (Integer.valueOf(bean.getType())) {
				case 0:
					Intent intent = new Intent(getActivity(),
							CommunityDetailActivity.class);
					intent.putExtra("subject_id", bean.getId());
					startActivity(intent);
					break;
				case 1:
					startActivity(new Intent(getActivity(),
							BoxNewActivity.class));
					break;
				case 2:
					startActivity(new Intent(getActivity(), FoundActivity.class));
					break;
				}

			}
		});

		community_message_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (App.getInstance().isLogin()) {
					Intent intent = new Intent(getActivity(), CommunityMessageActivity.class);
					// Hands the last polled count to the message screen. It is 0 until a poll
					// succeeds.
					intent.putExtra("newReply", newReply);
					startActivity(intent);
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}

			}
		});
	}

	final void loadDatas(final boolean isLoadMore) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "index");
		model.put("page", page);
		RequestCallBack<String> gm = new RequestCallBack<String>() {
            private boolean loaded;

            @Override
            public ResponseInfo<String> onSuccessBackground(ResponseInfo<String> response) {
                return response;
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
            	CommunityActModel model = JSON.parseObject(response.result, CommunityActModel.class);
            	if (!ActResultUtil.checkActResult(model)) {
            		loaded = true;
					if (model.getPage() != null) {
						// The page number the server returns overwrites the local counter, so the
						// next page++ starts from the page actually loaded.
						page = model.getPage().getPage();
						total_page = model.getPage().getPage_total();
					}
					if (model.getSubject_list() != null && model.getSubject_list().size() > 0) {
						// An empty or missing subject_list leaves the current rows, even on
						// refresh.
						if (!isLoadMore) {
							datas.clear();
						}
						datas.addAll(model.getSubject_list());
						adapter.updateItems(datas);
					}
				}
            }

            @Override
            public void onFinish() {
            	// Placed in onFinish, so the list state is ended even when the model is invalid or
            	// has no subjects. A failed load-more gives back its page for the next pull-up.
            	if (isLoadMore && !loaded) {
            		page--;
            	}
            	listView.setRefreshSuccess("");
            	listView.setLoadMoreSuccess();
            }
        };
		ApiServer.getInstance().post(model, gm);
	}

	final void requestNewReplyNum() {
		// Logged-out users send no request, so the badge and newReply keep their last values.
		if (App.getInstance().isLogin()) {
			RequestModel model = new RequestModel();
			model.putActAndAct_2("community", "new_reply_num");
			model.putUser();
			RequestCallBack<String> response = new RequestCallBack<String>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					if (response.result != null) {
						NewMessageActModel data = JSON.parseObject(
								response.result, NewMessageActModel.class);
						if (data != null) {
							// Only response_code 1 updates the badge. Any other code shows the
							// server's info text.
							if (data.getResponse_code() == 1) {
								if (Integer.valueOf(data.getNew_reply()) > 0) {
									community_new_reply_tv.setText(data
											.getNew_reply());
									community_new_reply_tv
											.setVisibility(View.VISIBLE);
								} else {
									// INVISIBLE keeps the badge's layout space.
									community_new_reply_tv
											.setVisibility(View.INVISIBLE);
								}
								newReply = Integer.valueOf(data.getNew_reply());
							} else {
								ToastUtils.showToast(data.getInfo());
							}
						}
					}
				}
			};
			ApiServer.getInstance().post(model, response);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding cancels polling just as onPause does. The cancelled Timer cannot be reused.
		if (hidden) {
			if (timer != null) {
				timer.cancel();
			}
		} else {
			countPost();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			countPost();
		}
	}
}
