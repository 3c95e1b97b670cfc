/*
 * Shows the community subject screen: a row of subject cards at the top and a paged topic list
 * below it, with two tabs for newest posts (type 0) and hot topics (type 1). Switching tabs resets
 * to page 1 and replaces the list. Pulling down reloads the subjects and the current tab; pulling
 * up appends the next page until the server's page total is passed. While the screen is resumed, a
 * Timer polls the new-reply count every minute, and the last count is handed on when the message
 * icon is tapped. currentType, currentPage and totalPages are shared by the tab, pull and response
 * handlers.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CommunityDetailAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ScrollViewWithListView;
import com.ralnolor.zc.customview.roundedimageview.RoundedImageView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.Subject_list;
import com.ralnolor.zc.model.TopicListModel;
import com.ralnolor.zc.model.act.CommunityDetalModel;
import com.ralnolor.zc.model.act.NewMessageActModel;
import com.ralnolor.zc.model.act.SubjectActModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 专题列表
 * */
public class SubjectActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Request code used when a list item opens TopicDetailActivity or TopicH5Activity.
     */
    public static final int REQUEST_TOPIC = 2;

    @ViewInject(R.id.community_detail_title_lin_left)
    private LinearLayout titleBackLl; // 标题返回按钮
    @ViewInject(R.id.community_title_message_iv)
    private ImageView messageIv;// 标题信息图标
    @ViewInject(R.id.community_new_reply_tv)
    private TextView newReplyTv; // 新评论数量

    @ViewInject(R.id.subject_detail_sv)
    private PullToRefreshScrollView pullToRefreshSv; // 下拉刷新ScrollView

    @ViewInject(R.id.subject_top_ll)
    private LinearLayout topLl; // 顶部layout

    @ViewInject(R.id.subject_ll)
    private LinearLayout subjectLl; // 热门专题Layout

    @ViewInject(R.id.new_post_rl)
    private RelativeLayout newPostRl; // 最新发帖按钮

    @ViewInject(R.id.query_box_tv)
    private TextView queryBoxTv; // 最新发帖

    @ViewInject(R.id.box_office_estimate_tv)
    private TextView boxOfficeEstimateTv; // 实时预估

    @ViewInject(R.id.query_box_iv)
    private View queryBoxIv; // 最新发帖下划线

    @ViewInject(R.id.box_office_estimate_iv)
    private View boxOfficeEstimateIv; // 实时预估下划线

    @ViewInject(R.id.hot_topic_rl)
    private RelativeLayout hotTopicRl;// 热门话题

    @ViewInject(R.id.community_list)
    private ScrollViewWithListView communityList;

    @ViewInject(R.id.top_imgbtn)
    private ImageButton topImgBtn;

    /**
     * Built on topicList in initPullToRefresh. showTopics edits that same list and then passes it
     * to updateItems.
     */
    private CommunityDetailAdapter topicAdapter;//topic_list的adapter
    List<TopicListModel> topicList = new ArrayList<TopicListModel>();
    /**
     * Page to request next. It is reset to 1 on a tab switch or pull-down, incremented on pull-up
     * and overwritten by the page the server reports.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until a response with page info arrives; onPullUpToRefresh treats 0 as no known
     * limit and keeps loading.
     */
    private int totalPages;
    private ScrollView scrollView;

    private int currentType = 0; // 0: 最新发帖 1：热门话题
     /**
      * 60 * 1000 = 60000 ms between new-reply polls.
      */
     private static long REFRESH_INTERVAL = 60*1000; // 1分钟刷新一次
     /**
      * A new Timer is made on each onResume and cancelled in onPause, so polling runs only between
      * those two calls.
      */
     private Timer refreshTimer;
    /**
     * Full count from the last poll, kept even when the badge shows "99+"; passed to
     * CommunityMessageActivity as newReply.
     */
    private int newReplyCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsNeedSlideFinishLayout = false;
        setContentView(R.layout.act_subject);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // Runs first because it creates the adapter and scrollView that the listeners and the
        // first load rely on.
        initPullToRefresh();
        bindListeners();
        loadData();
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        refreshTimer = new Timer();
        // A delay of 0 fires a poll at once on every resume and then every REFRESH_INTERVAL; run()
        // executes on the Timer's own thread.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadNewReplyNum();
            }
        },0,REFRESH_INTERVAL);
    }

    /**
     * 从服务器获取新回复
     */
    protected void loadNewReplyNum() {
        // Nothing is requested while logged out, so the badge stays as it was.
        if (App.getInstance().isLogin()) {
            RequestModel model = new RequestModel();
            model.putActAndAct_2("community", "new_reply_num");
            model.putUser();
            ApiServer.getInstance().post(model, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData) {
                    if (responseData.result != null) {
                        NewMessageActModel model = JSON.parseObject(responseData.result,
                                NewMessageActModel.class);
                        if (model != null) {
                            if (model.getResponse_code() == 1) {
                                // Badge rule: 1 to 99 shows the number, above 99 shows "99+", and
                                // 0 or less hides it. For example, 5 shows "5", 150 shows "99+"
                                // and 0 hides the badge.
                                if (Integer.valueOf(model.getNew_reply()) > 0
                                        && Integer.valueOf(model.getNew_reply()) <= 99) {
                                    newReplyTv.setText(model.getNew_reply());
                                    newReplyTv.setVisibility(View.VISIBLE);
                                } else if (Integer.valueOf(model.getNew_reply()) > 99) {
                                    newReplyTv.setText("99+");
                                    newReplyTv.setVisibility(View.VISIBLE);
                                } else {
                                    newReplyTv.setVisibility(View.GONE);
                                }
                                newReplyCount=Integer.valueOf(model.getNew_reply());
                            } else {
                                ToastUtils.showToast(model.getInfo());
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

    /**
     * 初始化下拉刷新控件
     */
    private void initPullToRefresh() {
        topLl.setFocusable(true);
        topLl.setFocusableInTouchMode(true);
        topLl.requestFocus();
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh once bindListeners registers this activity; each direction gets its
        // own labels below.
        pullToRefreshSv.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshSv.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pullToRefreshSv.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullToRefreshSv.setRefreshingLabel("正在加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pullToRefreshSv.setRefreshingLabel("正在刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullToRefreshSv.setReleaseLabel("放开加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        pullToRefreshSv.setReleaseLabel("放开刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        topicAdapter = new CommunityDetailAdapter(topicList,this);
        communityList.setAdapter(topicAdapter);
        // Kept so topImgBtn can scroll the content back to the top with scrollTo(0, 0).
        scrollView = pullToRefreshSv.getRefreshableView();
    }

    /* 绑定监听事件 */
    private void bindListeners() {
        // This activity is the OnRefreshListener2 and receives both pull directions.
        pullToRefreshSv.setOnRefreshListener(this);

		/* 返回按钮 */
        titleBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		/* 最新发帖按钮 */
        newPostRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchToQueryTab();
            }
        });

		/* 热门话题按钮 */
        hotTopicRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToBoxOfficeTab();
            }
        });

		/* 点击下面话题的item事件 */
        communityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's model picks the screen. show_type "0" opens
                // TopicDetailActivity, "1" opens TopicH5Activity, and any other value does
                // nothing. Both screens get type 0 and the topic id and are started under
                // REQUEST_TOPIC.
                TopicListModel item = (TopicListModel) parent.getAdapter().getItem(position);
                if (item != null) {
                    String show_type = item.getShow_type();

                    if (show_type.equals("0")) {
				/* 详情类型 */
                        Intent intent = new Intent(SubjectActivity.this, TopicDetailActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("topic_id", item.getId());
                        startActivityForResult(intent, REQUEST_TOPIC);
                    } else if (show_type.equals("1")) {
				/* H5类型 */
                        Intent intent = new Intent(SubjectActivity.this, TopicH5Activity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("topic_id", item.getId());
                        startActivityForResult(intent, REQUEST_TOPIC);
                    }

                }

            }
        });

		/* 社区消息图标 */
        messageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users reach the message screen with the last polled count; otherwise
                // the login screen opens.
                if (App.getInstance().isLogin()) {
                    Intent intent = new Intent(SubjectActivity.this, CommunityMessageActivity.class);
                    intent.putExtra("newReply",newReplyCount);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(SubjectActivity.this, LoginActivity.class));
                }
            }
        });

        topImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, 0);
            }
        });

    }

	/* 数据 */
    private void loadData() {
        // Subjects are requested first, then the newest-posts tab is selected, which also requests
        // its page 1.
        loadSubjects();
        switchToQueryTab(); /* 先显示最新发帖 */
    }

    /* 切换到最新发帖 */
    private void switchToQueryTab() {
        queryBoxTv.setTextColor(getResources().getColor(R.color.title_bg));
        boxOfficeEstimateTv.setTextColor(getResources().getColor(R.color.wordcolor));
        queryBoxIv.setVisibility(View.VISIBLE);
        boxOfficeEstimateIv.setVisibility(View.INVISIBLE);
        // Type and page are reset before loadTopics, which reads currentPage when it builds the
        // request; append false makes the reply replace the list.
        currentType = 0;
        currentPage = 1;
        loadTopics(currentType, false);
    }

    /* 切换到热门话题 */
    private void switchToBoxOfficeTab() {
        queryBoxTv.setTextColor(getResources().getColor(R.color.wordcolor));
        boxOfficeEstimateTv.setTextColor(getResources().getColor(R.color.title_bg));
        queryBoxIv.setVisibility(View.INVISIBLE);
        boxOfficeEstimateIv.setVisibility(View.VISIBLE);
        // Same steps as switchToQueryTab, with the highlight swapped and type 1.
        currentType = 1;
        currentPage = 1;
        loadTopics(currentType, false);
    }

    /**
     * 下面的话题
     * @param topic_type 0表示最新发帖，1表示热门话题
     * @param append 是否是加载更多
     */
    private void loadTopics(int topic_type, final boolean append) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("community", "index_bottom");
        // currentPage is read here, so callers must set it before calling.
        model.put("page", currentPage);
        model.put("type", topic_type);
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {

            private Dialog dialog = null;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                super.onSuccess(responseData);
                if (responseData.result != null && !TextUtils.isEmpty(responseData.result)) {
                    CommunityDetalModel model = JSON.parseObject(responseData.result, CommunityDetalModel.class);
                    if (model != null) {
                        if (model.getPage() != null) {
                            // The server's values overwrite local state. For example, a reply
                            // reporting page 2 of 5 sets currentPage to 2 and totalPages to 5, and
                            // pull-up then stops after page 5.
                            currentPage = model.getPage().getPage();
                            totalPages = model.getPage().getPage_total();
                        }
                        showTopics(model.getTopic_list(), append);

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Called in onFinish, so the pull indicator is released after every topic request,
                // including ones started by a tab switch rather than a pull.
                pullToRefreshSv.onRefreshComplete();
            }
        });
    }

    protected void showTopics(List<TopicListModel> datas, boolean append) {
        // When append is false the list is emptied first, so an empty or null page shows no
        // topics.
        if (append == false) {
            topicList.clear();
        }
        if (datas != null && datas.size() > 0) {
            topicList.addAll(datas);
        }
        // Passes the same list object the adapter was built with, after the clear and add above.
        topicAdapter.updateItems(topicList);
    }

    /**
     * 请求专题列表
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
            public void onSuccess(ResponseInfo<String> responseData) {
                super.onSuccess(responseData);
                if (responseData.result != null && !TextUtils.isEmpty(responseData.result)) {
                    SubjectActModel model = JSON.parseObject(responseData.result, SubjectActModel.class);
                    // Code 1 rebuilds the subject row; any other code shows response_info as a
                    // toast.
                    if (model.getResponse_code() == 1) {
                        showSubjects(model.getSubject_list());
                    } else {
                        ToastUtils.showToast(model.getResponse_info());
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

    protected void showSubjects(List<Subject_list> subjectList) {
        // A null or empty list keeps the current cards; only a non-empty one clears subjectLl and
        // rebuilds it.
        if (subjectList!=null&&subjectList.size()>0) {
            subjectLl.removeAllViews();
            for (int i=0;i<subjectList.size();i++){
            // Each card is inflated from item_subject_hsv and gets its own listener holding that
            // subject.
            View vv = View.inflate(SubjectActivity.this, R.layout.item_subject_hsv, null);
                vv.setOnClickListener(new SubjectClickListener(subjectList.get(i)));
                TextView subjectTv = (TextView) vv.findViewById(R.id.subject_num_tv);
                ViewHelper.setTextOrDefault(
                        (TextView) vv.findViewById(R.id.subject_name_tv),
                        subjectList.get(i).getName(), "");
                // The topic count gets the 贴 suffix; for example, 12 topics show as "12贴".
                ViewHelper.setTextOrDefault(subjectTv, subjectList.get(i)
                        .getTopics() + "贴", "");
                ViewHelper.loadImage((RoundedImageView) vv.findViewById(R.id.subject_item_iv01),
                        subjectList.get(i).getImage_big());
                // Each subject adds a new view to subjectLl. The views already there were
                // removed above.
                subjectLl.addView(vv);
            }
        }
    }


    /* 专题点击事件 */
    class SubjectClickListener implements View.OnClickListener {
        /**
         * The subject bound to one card when the row is built.
         */
        private Subject_list subject;

        public SubjectClickListener(Subject_list subjectItem) {
            subject = subjectItem;
        }

        @Override
        public void onClick(View v) {
            // type is parsed as an integer. 0 opens CommunityDetailActivity with subject_id, 1
            // opens ActionCenterActivity, 2 opens FoundActivity, and any other value does nothing.
            switch (Integer.valueOf(subject.getType())) {
                case 0:// 帖子
                    Intent intent = new Intent(SubjectActivity.this, CommunityDetailActivity.class);
                    intent.putExtra("subject_id", subject.getId());
                    startActivity(intent);
                    break;
                case 1:// 活动
                    startActivity(new Intent(SubjectActivity.this, ActionCenterActivity.class));
                    break;
                case 2:// 发现列表
                    startActivity(new Intent(SubjectActivity.this, FoundActivity.class));
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Paging is reset. Type 0 goes through loadData, and type 1 reloads the subjects and
        // reselects the hot tab, so in both cases the subjects and page 1 of the current tab are
        // fetched again.
        currentPage = 1;
        if (currentType == 0) {
            loadData();
        } else {
            loadSubjects();
            switchToBoxOfficeTab();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Example: with totalPages 3 and currentPage 3, the increment gives 4, which exceeds 3, so
        // only the indicator is released. While totalPages is still 0, the next page is always
        // requested.
        currentPage++;
        if (currentPage > totalPages && totalPages != 0) {
            pullToRefreshSv.onRefreshComplete();
        } else {
            loadTopics(currentType, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Polling restarts on every resume, and its immediate first run refreshes the badge after
        // returning from another screen.
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling ends polling while paused. A cancelled java.util.Timer cannot schedule again,
        // which is why startTimer creates a fresh one.
        if (refreshTimer!= null){
            refreshTimer.cancel();
        }
    }
}
