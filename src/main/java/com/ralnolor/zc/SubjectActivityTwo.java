/*
 * Shows a community screen: a header with a row of subject entries and two tabs, new and hot,
 * above a pull-to-refresh list of topics fetched page by page from the community API. onCreate
 * wires the views, then loadData fetches the subjects and selects the new tab, which resets paging
 * and loads page one. The fields currentType, pageNumber and totalPages are shared by the tab
 * selectors, loadTopics and the pull handlers, so every load reads the current tab and page from
 * them. While the activity is resumed, a timer polls the new-reply count each minute and shows it
 * as a badge, and onPause cancels it.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CommunityDetailAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.roundedimageview.RoundedImageView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.Subject_list;
import com.ralnolor.zc.model.TopicListModel;
import com.ralnolor.zc.model.act.CommunityDetalModel;
import com.ralnolor.zc.model.act.NewMessageActModel;
import com.ralnolor.zc.model.act.SubjectActModel;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnRefreshListener2 so pull-down and pull-up arrive as separate callbacks: pull-up can
 * append the next page while pull-down restarts at page one.
 */
public class SubjectActivityTwo extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.subject_detail_sv)
	private PullToRefreshListView refreshListView;

	@ViewInject(R.id.top_imgbtn)
	private ImageButton scrollTopButton;

	@ViewInject(R.id.community_detail_title_lin_left)
	private LinearLayout backLayout;
	
	@ViewInject(R.id.community_title_message_iv)
	private ImageView messageIcon;
	
	@ViewInject(R.id.community_new_reply_tv)
	private TextView newReplyText;
	
	private RelativeLayout newTabLayout;
	private RelativeLayout hotTabLayout;
	// 头部主题
	private LinearLayout subjectLayout;
	private TextView newTabText;
	private TextView hotTabText;
	private View newTabIndicator;
	private View hotTabIndicator;

	private View headerView;
	private ListView listView;

	private CommunityDetailAdapter adapter;

	/**
	 * Backing list for the adapter; showTopics changes it in place and then hands it to the
	 * adapter again.
	 */
	List<TopicListModel> topicList = new ArrayList<TopicListModel>();

	public static final int REQUEST_CODE = 2;
	private Timer refreshTimer;

	/**
	 * 1000 * 60 = 60,000 ms, so the badge poll runs once a minute.
	 */
	private static long REFRESH_INTERVAL = 1000 * 60;

	/**
	 * 1-based page of the topic list; each tab change sets it to 1, pull-up raises it, and the
	 * page the server reports overwrites it.
	 */
	private int pageNumber = 1;
	/**
	 * The server's page count; it stays 0 until a response carries page data, and pull-up treats 0
	 * as no known limit.
	 */
	private int totalPages;

	/**
	 * 0 for the new tab and 1 for the hot tab; it is sent as the type parameter and checked on
	 * pull-down.
	 */
	private int currentType = 0;
	
	/**
	 * Last polled reply count, passed to the message screen as the newReply extra.
	 */
	private int newReplyNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mIsNeedSlideFinishLayout = false;
		setContentView(R.layout.act_subject_two);

		// Fills the @ViewInject fields from the content view, so it must come after setContentView
		// and before initViews, which uses those fields.
		ViewUtils.inject(this);

		initViews();
	}

	private void initViews() {

		// Order matters: the list and header views must exist before listeners are bound to them,
		// and loading last means the tab views and adapter are ready when results arrive.
		initRefreshList();
		bindListeners();
		loadData();
	}

	private void startRefreshTimer() {

		// Runs on each onResume, so each resume makes a new Timer; a delay of 0 polls at once and
		// then every REFRESH_INTERVAL.
		refreshTimer = new Timer();
		refreshTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				refreshNewReplyCount();
			}
		}, 0, REFRESH_INTERVAL);
	}

	/**
	 * Does nothing when logged out, so the badge keeps its last state. Otherwise it posts
	 * community/new_reply_num with the user data and maps the count to the badge: 5 shows "5", 150
	 * shows "99+", and 0 or less hides it.
	 */
	protected void refreshNewReplyCount() {

		if (App.getInstance().isLogin()) {

			RequestModel model = new RequestModel();
			model.putActAndAct_2("community", "new_reply_num");
			model.putUser();

			ApiServer.getInstance().post(model, new RequestCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {

					if (response.result != null) {

						NewMessageActModel data = JSON.parseObject(response.result, NewMessageActModel.class);
						if (data != null) {

							if (data.getResponse_code() == 1) {

								// 更新新增回复数目
								if (Integer.valueOf(data.getNew_reply()) > 0 && Integer.valueOf(data.getNew_reply()) <= 99) {

									newReplyText.setText(data.getNew_reply());
									newReplyText.setVisibility(View.VISIBLE);

								} else if (Integer.valueOf(data.getNew_reply()) > 99) {

									newReplyText.setText("99+");
									newReplyText.setVisibility(View.VISIBLE);

								} else {

									newReplyText.setVisibility(View.GONE);
								}
								newReplyNum = Integer.valueOf(data.getNew_reply());
							} else {

								// A response code other than 1 shows the server's info text as a
								// toast and leaves the badge and newReplyNum unchanged.
								ToastUtils.showToast(data.getInfo());
							}
						}
					}
				}

				@Override
				public void onFinish() {

				}
			});
		}
	}

	private void initRefreshList() {

		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		refreshListView.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		refreshListView.setRefreshingLabel("正在刷新", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		refreshListView.setRefreshingLabel("正在加载", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		refreshListView.setReleaseLabel("放开加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		refreshListView.setReleaseLabel("放开刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		// The inner ListView is the one that takes the header, the adapter and item clicks.
		listView = refreshListView.getRefreshableView();

		// 添加头部
		initHeaderView();

		adapter = new CommunityDetailAdapter(topicList, this);
		listView.setAdapter(adapter);
	}

	private void initHeaderView() {

		headerView = View.inflate(this, R.layout.headview_subject_list, null);

		hotTabLayout = (RelativeLayout) headerView.findViewById(R.id.hot_topic_rl);
		newTabLayout = (RelativeLayout) headerView.findViewById(R.id.new_post_rl);

		newTabText = (TextView) headerView.findViewById(R.id.query_box_tv);
		hotTabText = (TextView) headerView.findViewById(R.id.box_office_estimate_tv);
		newTabIndicator = headerView.findViewById(R.id.query_box_iv);
		hotTabIndicator = headerView.findViewById(R.id.box_office_estimate_iv);
		subjectLayout = (LinearLayout) headerView.findViewById(R.id.subject_ll);

		// Added with isSelectable false so the header does not act as a clickable row; it also
		// shifts row positions, which onItemClick handles through the wrapped adapter.
		listView.addHeaderView(headerView, null, false);
	}

	private void bindListeners() {

		refreshListView.setOnRefreshListener(this);

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		newTabLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectNewTab();
			}
		});

		hotTabLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectHotTab();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// parent.getAdapter() is the header-wrapping adapter, so position already counts
				// the header rows; header positions give null data and are skipped.
				TopicListModel item = (TopicListModel) parent.getAdapter().getItem(position);

				if (item != null) {

					// show_type "0" opens the native detail screen and "1" the H5 one, both with
					// type 0 and the topic id; any other value does nothing.
					String show_type = item.getShow_type();

					if (show_type.equals("0")) {

						Intent intent = new Intent(SubjectActivityTwo.this, TopicDetailActivity.class);
						intent.putExtra("type", 0);
						intent.putExtra("topic_id", item.getId());
						startActivityForResult(intent, REQUEST_CODE);

					} else if (show_type.equals("1")) {

						Intent intent = new Intent(SubjectActivityTwo.this, TopicH5Activity.class);
						intent.putExtra("type", 0);
						intent.putExtra("topic_id", item.getId());
						startActivityForResult(intent, REQUEST_CODE);
					}
				}
			}
		});
		
		messageIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logged-out users are sent to the login screen instead of the message screen.
				if (App.getInstance().isLogin()) {
					
					Intent intent = new Intent(SubjectActivityTwo.this, CommunityMessageActivity.class);
					intent.putExtra("newReply", newReplyNum);
					
					startActivity(intent);
					
				} else {
					
					startActivity(new Intent(SubjectActivityTwo.this, LoginActivity.class));
				}
			}
		});
		
		scrollTopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listView.smoothScrollToPosition(0);
			}
		});
	}

	/**
	 * Runs on create and on pull-down while the new tab is active; it starts two requests side by
	 * side, each with its own progress dialog.
	 */
	private void loadData() {

		// 加载头部数据
		loadSubjects();

		// 默认选择最新选项卡
		selectNewTab();
	}

	/**
	 * Restyles the tabs, then restarts the new-topic list at page 1 with a replacing load.
	 */
	private void selectNewTab() {

		newTabText.setTextColor(getResources().getColor(R.color.title_bg));
		hotTabText.setTextColor(getResources().getColor(R.color.wordcolor));

		newTabIndicator.setVisibility(View.VISIBLE);
		hotTabIndicator.setVisibility(View.INVISIBLE);

		currentType = 0;

		pageNumber = 1;
		loadTopics(currentType, false);
	}

	/**
	 * Mirror of selectNewTab for the hot tab: type 1, page 1, replacing load.
	 */
	private void selectHotTab() {

		newTabText.setTextColor(getResources().getColor(R.color.wordcolor));
		hotTabText.setTextColor(getResources().getColor(R.color.title_bg));

		newTabIndicator.setVisibility(View.INVISIBLE);
		hotTabIndicator.setVisibility(View.VISIBLE);

		currentType = 1;

		pageNumber = 1;
		loadTopics(currentType, false);
	}

	/**
	 * Posts community/index_bottom for the current pageNumber and the given type. append false
	 * replaces the list and append true adds to it. pageReceived records whether the server
	 * returned page data, so a failed or page-less append can undo the caller's page increment in
	 * onFinish.
	 */
	private void loadTopics(int type, final boolean append) {

		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "index_bottom");
		model.put("page", pageNumber);
		model.put("type", type);

		ApiServer.getInstance().post(model, new RequestCallBack<String>() {

			private Dialog dialog = null;
			private boolean pageReceived = false;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {

				super.onSuccess(response);

				if (response.result != null && !TextUtils.isEmpty(response.result)) {

					CommunityDetalModel data = JSON.parseObject(response.result, CommunityDetalModel.class);
					if (data != null) {

						if (data.getPage() != null) {

							// The server's page values replace the local ones, so pageNumber
							// follows the page that was actually served.
							pageNumber = data.getPage().getPage();
							totalPages = data.getPage().getPage_total();
							pageReceived = true;
						}

						showTopics(data.getTopic_list(), append);
					}
				}
			}

			@Override
			public void onFinish() {

				super.onFinish();

				if (dialog != null) {

					dialog.dismiss();
				}

				// Example: on page 2, pull-up raises pageNumber to 3; if that request fails or
				// carries no page data, this drops it back to 2 so the next pull asks for page 3
				// again.
				if (append && !pageReceived) {

					pageNumber -= 1;
				}

				// Stops the pull indicator on every outcome, including loads started by a tab
				// click.
				refreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * A non-append load clears the list first. A null or empty result then adds nothing, so an
	 * append load that returns nothing keeps the old items.
	 */
	protected void showTopics(List<TopicListModel> topics, boolean append) {

		if (!append) {

			topicList.clear();
		}
		if (topics != null && topics.size() > 0) {

			topicList.addAll(topics);
		}
		adapter.updateItems(topicList);
	}

	/**
	 * Posts community/subject; response code 1 rebuilds the header's subject row, and any other
	 * code shows response_info as a toast.
	 */
	private void loadSubjects() {

		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "subject");

		ApiServer.getInstance().post(model, new RequestCallBack<String>() {

			private Dialog dialog = null;

			@Override
			public void onStart() {

				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {

				super.onSuccess(response);

				if (response.result != null && !TextUtils.isEmpty(response.result)) {

					SubjectActModel data = JSON.parseObject(response.result, SubjectActModel.class);
					if (data.getResponse_code() == 1) {

						showSubjects(data.getSubject_list());

					} else {

						ToastUtils.showToast(data.getResponse_info());
					}
				}
			}

			@Override
			public void onFinish() {

				super.onFinish();

				if (dialog != null) {

					dialog.dismiss();
				}
			}
		});
	}

	protected void showSubjects(List<Subject_list> subjects) {

		// Clearing first stops repeated loads from stacking duplicate entries; a null or empty
		// list leaves the row empty.
		subjectLayout.removeAllViews();

		if (subjects != null && subjects.size() > 0) {

			for (int i = 0; i < subjects.size(); i++) {

				View view = View.inflate(this, R.layout.item_subject_hsv, null);
				// Each entry gets its own listener holding its subject, so a tap routes by that
				// subject's type.
				view.setOnClickListener(new SubjectClickListener(subjects.get(i)));

				TextView nameText = (TextView) view.findViewById(R.id.subject_name_tv);

				ViewHelper.setTextOrDefault((TextView) view.findViewById(R.id.subject_num_tv), subjects.get(i).getTopics() + "贴", "");
				ViewHelper.setTextOrDefault(nameText, subjects.get(i).getName(), "");
				ViewHelper.loadImage((RoundedImageView) view.findViewById(R.id.subject_item_iv01), subjects.get(i).getImage_big());

				subjectLayout.addView(view);
			}
		}
	}

	/**
	 * Holds one subject for routing: type 0 opens its community detail by subject_id, types 1 and
	 * 2 open fixed screens, and any other number does nothing.
	 */
	class SubjectClickListener implements View.OnClickListener {

		private Subject_list subject;

		public SubjectClickListener(Subject_list subject) {

			this.subject = subject;
		}

		@Override
		public void onClick(View v) {

			switch (Integer.valueOf(subject.getType())) {

			case 0:

				Intent detailIntent = new Intent(SubjectActivityTwo.this, CommunityDetailActivity.class);
				detailIntent.putExtra("subject_id", subject.getId());
				startActivity(detailIntent);
				break;

			case 1:

				startActivity(new Intent(SubjectActivityTwo.this, ActionCenterActivity.class));
				break;

			case 2:

				startActivity(new Intent(SubjectActivityTwo.this, FoundActivity.class));
				break;
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Reloads the subjects and restarts the active tab at page 1, replacing the list; the
		// new-tab branch does both through loadData.
		pageNumber = 1;
		if (currentType == 0) {

			loadData();

		} else {
			loadSubjects();
			selectHotTab();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Example: with totalPages 3 and pageNumber 3, this gives 4, which is past the limit, so
		// only the indicator is stopped. While totalPages is still 0, the load always goes ahead.
		pageNumber += 1;

		if (pageNumber > totalPages && totalPages != 0) {

			refreshListView.onRefreshComplete();

		} else {

			loadTopics(currentType, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paired with the cancel in onPause, so polling runs only while the screen is in front.
		startRefreshTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (refreshTimer != null) {

			refreshTimer.cancel();
		}
	}
}
