/*
 * Shows one topic's detail in the header of a pull-to-refresh list. The topic id comes from the
 * topic_id intent extra and is read before any request is made. loadData posts
 * community/topic_detail, and showDetail fills the header's text, avatar, level badge, top badge
 * and delete icon from the response. A pull in either direction runs the same detail request
 * again, and tapping a list row opens the reply screen.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.SubjectDetailAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.SubjectDetailItemModel;
import com.ralnolor.zc.model.act.TopicDetailModel;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailActivity extends BaseActivity {

	@ViewInject(R.id.act_subjiect_detail_sdstitle)
	private SDSpecialTitleView titleView;

	@ViewInject(R.id.act_subjiect_detail_list)
	private PullToRefreshListView refreshListView;

	/**
	 * Intent extra key read by readTopicId; the value is read as a String.
	 */
	public static final String TOPIC_ID_EXTRA = "topic_id";

	private View headerView;

	private SubjectDetailAdapter adapter;

	private RoundImageViewTwo headImage;

	private TextView nameText, titleText, contentText, replyNumText, timeText;

	private ImageView levelIcon, hotIcon, deleteIcon;

	private String topicId;

	private List<SubjectDetailItemModel> topics = new ArrayList<SubjectDetailItemModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_subject_detail);

		ViewUtils.inject(this);

		initViews();
	}

	private void initViews() {

		// Read first because requestDetail, reached through loadData at the end of this method,
		// sends it.
		readTopicId();

		// 设置标题栏
		initTitleBar();

		initRefreshList();

		bindItemClick();

		loadData();
	}

	private void readTopicId() {

		topicId = getIntent().getStringExtra(TOPIC_ID_EXTRA);
	}

	private void initTitleBar() {

		titleView.setTitle("主题帖");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {

				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
		titleView.setRightImage(R.drawable.shequ_icon13);
		titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {

			@Override
			public void onRightBtnClick(View v) {

			}
		});
	}

	private void initRefreshList() {

		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// A single-callback listener receives both pull directions, so pull-up and pull-down both
		// fetch the detail again.
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				loadData();
			}
		});
		refreshListView.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		refreshListView.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		refreshListView.setRefreshingLabel("正在刷新", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		refreshListView.setRefreshingLabel("正在加载", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		refreshListView.setReleaseLabel("放开加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		refreshListView.setReleaseLabel("放开刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

		// 设置头部
		headerView = View.inflate(this, R.layout.subject_detail_headview, null);

		headImage = (RoundImageViewTwo) headerView.findViewById(R.id.subject_detail_user_head_iv);
		nameText = (TextView) headerView.findViewById(R.id.subject_detail_name_tv);
		titleText = (TextView) headerView.findViewById(R.id.subject_detail_title_tv);
		contentText = (TextView) headerView.findViewById(R.id.subject_content_title_tv);
		levelIcon = (ImageView) headerView.findViewById(R.id.subject_detail_level_iv);
		hotIcon = (ImageView) headerView.findViewById(R.id.community_detail_hot_iv);
		timeText = (TextView) headerView.findViewById(R.id.subject_detail_time_tv);
		deleteIcon = (ImageView) headerView.findViewById(R.id.delete_topic_iv);
		replyNumText = (TextView) findViewById(R.id.subject_detail_reply_num_tv);

		ListView listView = refreshListView.getRefreshableView();
		// isSelectable false keeps the header from acting as a clickable row.
		listView.addHeaderView(headerView, null, false);
		// The list wraps the adapter with its headers, so the header shows even with no rows.
		listView.setAdapter(adapter);
	}

	private void bindItemClick() {

		// Every row opens the reply screen with no extras, whichever row was tapped.
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(SubjectDetailActivity.this, SubjectReplyActivity.class);
				startActivity(intent);
			}
		});
	}

	private void loadData() {

		requestDetail();
	}

	private void requestDetail() {

		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "topic_detail");

		// With no id extra, the request goes out without an id parameter.
		if (topicId != null) {
			model.put("id", topicId);
		}

		ApiServer.getInstance().post(model, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {

				if (response.result != null) {

					TopicDetailModel data = JSON.parseObject(response.result, TopicDetailModel.class);
					// Only a parsed, non-null model reaches showDetail; an empty or unparsable
					// result leaves the header as it was.
					if (data != null) {

						// 更新详情信息
						showDetail(data);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the pull indicator on success and on failure alike.
				refreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Runs on each successful response, so repeated pulls overwrite the header views in place
	 * rather than adding new ones.
	 */
	protected void showDetail(TopicDetailModel detail) {

		// 更新头像
		ViewHelper.loadImage(headImage, detail.getHeadimgurl());
		ViewHelper.setText2(nameText, detail.getNick_name());
		ViewHelper.setText2(titleText, detail.getTitle());
		ViewHelper.setText2(contentText, detail.getContent());
		ViewHelper.setText2(timeText, detail.getCreate_time());

		// Levels 1 to 4 map to the v0 to v3 badges; any other number leaves the previous
		// background in place.
		switch (Integer.valueOf(detail.getUser_level())) {

		case 1:

			levelIcon.setBackgroundResource(R.drawable.pl_dengji_v0);
			break;

		case 2:

			levelIcon.setBackgroundResource(R.drawable.pl_dengji_v1);
			break;

		case 3:

			levelIcon.setBackgroundResource(R.drawable.pl_dengji_v2);
			break;

		case 4:

			levelIcon.setBackgroundResource(R.drawable.pl_dengji_v3);
			break;
		}

		// Only the exact string "0" hides the top badge; null or any other value shows it.
		if ("0".equals(detail.getIs_top())) {

			hotIcon.setVisibility(View.GONE);

		} else {

			hotIcon.setVisibility(View.VISIBLE);
		}

		// The delete icon shows only when a user is logged in and their mobile equals the mobile
		// in the topic detail.
		if (App.getInstance().isLogin()) {

			if (App.getInstance().getLocalUser().getMobile().equals(detail.getMobile())) {

				deleteIcon.setVisibility(View.VISIBLE);

			} else {

				deleteIcon.setVisibility(View.GONE);
			}
		} else {

			deleteIcon.setVisibility(View.GONE);
		}

		onDetailShown(detail);
	}

	private void onDetailShown(TopicDetailModel detail) {

	}
}
