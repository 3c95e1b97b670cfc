/*
 * Shows a crowdfunding project's investment record: the deal header, the lead investor's details
 * and a list of enquiry entries, loaded page by page through the "project_follow" API action.
 * onCreate injects the views, then init reads the deal id, sets the title and back button, and
 * sets up pull-to-refresh, which also starts the first load. Every successful response passes
 * through requestData's callback, which updates page, pageTotal, leaderInfo, dealInfo and
 * enquiryList and then calls bindData to redraw the screen. Pull-down reloads page 1 and replaces
 * the rows, and pull-up asks for the next page and appends to them.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ProjectFollowAdapter;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.DealInfoModel;
import com.ralnolor.zc.model.LeaderInfoModel;
import com.ralnolor.zc.model.ProjectFollowActEnquiry_info_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.ProjectFollowActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ProjectFollowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the deal id. It is read only when present; otherwise dealId stays null
     * and is still sent as deal_id.
     */
    public static final String EXTRA_DEAL_ID = "extra_deal_id";

    @ViewInject(R.id.act_project_follow_sdtv_title)
    private SDSimpleTitleView titleView;

    @ViewInject(R.id.act_project_follow_tv_project_name)
    private TextView projectNameText;

    @ViewInject(R.id.act_project_follow_tv_create_time)
    private TextView createTimeText;

    @ViewInject(R.id.act_project_follow_tv_sponsor_name)
    private TextView sponsorNameText;

    @ViewInject(R.id.act_project_follow_tv_location)
    private TextView locationText;

    @ViewInject(R.id.act_project_follow_tv_type)
    private TextView typeText;

    /**
     * Wraps the whole page and is the only refresh control, so the pull-down and pull-up callbacks
     * drive all loading after the first request.
     */
    @ViewInject(R.id.act_project_follow__ptrsv_all)
    private PullToRefreshScrollView refreshScrollView;

    @ViewInject(R.id.act_project_follow__rivt_image)
    private RoundImageViewTwo leaderImage;

    @ViewInject(R.id.act_project_follow__tv_lead_investor)
    private TextView leadInvestorText;

    @ViewInject(R.id.act_project_follow__tv_name)
    private TextView nameText;

    @ViewInject(R.id.act_project_follow__tv_look)
    private TextView lookText;

    @ViewInject(R.id.act_project_follow__tv_recognition_for_time)
    private TextView recognitionTimeText;

    @ViewInject(R.id.act_project_follow_tv_iswilling)
    private TextView isWillingText;

    @ViewInject(R.id.act_project_follow_tv_help_count)
    private TextView helpCountText;

    @ViewInject(R.id.act_project_follow_tv_team)
    private TextView teamText;

    @ViewInject(R.id.act_project_follow_tv_project_team)
    private TextView projectTeamText;

    @ViewInject(R.id.act_project_follow__tv_lead_investor_money)
    private TextView leadInvestorMoneyText;

    /**
     * Holds one child view per enquiryList entry and is rebuilt from scratch by bindData after
     * each successful response.
     */
    @ViewInject(R.id.act_project_follow_ll_to_vote_for)
    private LinearLayout voteForLayout;

    @ViewInject(R.id.iv_user_level_icon)
    private ImageView userLevelIcon;

    @ViewInject(R.id.iv_type)
    private ImageView typeIcon;

    private LeaderInfoModel leaderInfo;
    private DealInfoModel dealInfo;
    /**
     * Collects enquiry rows across pages and is shared with the adapter, which receives this same
     * list at construction and again on each update. It is cleared only when a non-load-more
     * response arrives.
     */
    private List<ProjectFollowActEnquiry_info_listModel> enquiryList = new ArrayList();
    private ProjectFollowAdapter adapter;
    /**
     * page and pageTotal are both overwritten from the response's page object when it is present.
     * A pageTotal of 0 means no total is known yet.
     */
    private int page = 0;
    private int pageTotal = 0;
    private String dealId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_project_follow);
        // ViewUtils.inject fills the @ViewInject fields, so it must run after setContentView and
        // before init, which uses those views.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        getIntentData();
        initTitle();
        registerClick();
        initPullToRefresh();
        bindAdapter();
    }

    private void getIntentData() {
        if (getIntent().hasExtra(EXTRA_DEAL_ID)) {
            this.dealId = getIntent().getStringExtra(EXTRA_DEAL_ID);
        }
    }

    private void initTitle() {
        this.titleView.setTitle("项目投资记录");
        this.titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
            public void onLeftBtnClick(View v) {
                ProjectFollowActivity.this.finish();
            }
        });
        this.titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
    }

    private void initPullToRefresh() {
        // BOTH enables pull-down (reload) and pull-up (next page) on the same scroll view.
        this.refreshScrollView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        this.refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down always restarts at page 1 and passes false, so the callback clears
                // enquiryList before adding the new rows.
                ProjectFollowActivity.this.page = 1;
                ProjectFollowActivity.this.requestData(false);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The increment is not undone when the check below fails. For example, page 2 of
                // pageTotal 2 becomes 3, only the toast and the refresh completion run, and page
                // stays 3 until a response or a pull-down resets it.
                ProjectFollowActivity.this.page = ProjectFollowActivity.this.page + 1;
                // pageTotal == 0 lets a request through before any response has reported a total.
                if (ProjectFollowActivity.this.page <= ProjectFollowActivity.this.pageTotal || ProjectFollowActivity.this.pageTotal == 0) {
                    ProjectFollowActivity.this.requestData(true);
                    return;
                }
                // 已经是最后一页
                ToastUtils.showToast("没有更多数据了!");
                ProjectFollowActivity.this.refreshScrollView.onRefreshComplete();
            }
        });
        // setRefreshing() 只显示刷新头，不回调刷新监听，首次加载直接请求
        this.refreshScrollView.setRefreshing();
        // Because setRefreshing does not call the listener, page is set here by hand and
        // requestData(false) performs the first load.
        this.page = 1;
        requestData(false);
    }

    private void bindAdapter() {
        this.adapter = new ProjectFollowAdapter(this.enquiryList, this);
    }

    private void registerClick() {
        this.lookText.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            default:
            return;
        }
    }

    /**
     * Posts act=project_follow with deal_id and the current page. isLoadMore is only used in the
     * callback, to decide whether existing rows are kept (true) or cleared (false).
     */
    private void requestData(boolean isLoadMore) {
        RequestModel model = new RequestModel();
        model.put("act", "project_follow");
        model.put("deal_id", this.dealId);
        model.put("page", Integer.valueOf(this.page));
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            private Dialog dialog = null;

            public Object onSuccessBackground(ResponseInfo<String> responseData) {
                return responseData;
            }

            public void onStart() {
                // The progress dialog opened here is dismissed in onFinish, which also ends the
                // pull-to-refresh animation.
                this.dialog = DialogUtil.showProgressDialog("");
            }

            public void onSuccess(ResponseInfo<String> t) {
                ProjectFollowActModel actModel = JSON.parseObject(t.result, ProjectFollowActModel.class);
                // The response is handled only when ActResultUtil.checkActResult returns false.
                // Any response code then shows the server's info text in a toast, but only code 1
                // updates state.
                if (!ActResultUtil.checkActResult(actModel)) {
                    switch (actModel.getResponse_code()) {
                        case 1:
                            // The server's page numbers replace the local ones, so the local
                            // increment from pull-up is overwritten by whatever page the server
                            // reports.
                            if (actModel.getPage() != null) {
                                ProjectFollowActivity.this.page = actModel.getPage().getPage();
                                ProjectFollowActivity.this.pageTotal = actModel.getPage().getPage_total();
                            }
                            if (!isLoadMore) {
                                ProjectFollowActivity.this.enquiryList.clear();
                            }
                            ProjectFollowActivity.this.leaderInfo = new LeaderInfoModel();
                            ProjectFollowActivity.this.leaderInfo = actModel.getLeader_info();
                            ProjectFollowActivity.this.dealInfo = new DealInfoModel();
                            ProjectFollowActivity.this.dealInfo = actModel.getDeal_info();
                            // New rows are appended after any existing ones. With isLoadMore
                            // false, the clear above turns this into a replacement.
                            ProjectFollowActivity.this.enquiryList.addAll(actModel.getEnquiry_info_list());
                            ProjectFollowActivity.this.adapter.updateItems(ProjectFollowActivity.this.enquiryList);
                            // bindData reads the dealInfo and leaderInfo just assigned, so it must
                            // come after them.
                            ProjectFollowActivity.this.bindData();
                            break;
                        default:
                            break;
                    }
                    ToastUtils.showToast(actModel.getInfo());
                }
            }

            public void onFinish() {
                this.dialog.dismiss();
                ProjectFollowActivity.this.refreshScrollView.onRefreshComplete();
            }
        };
        ApiServer.getInstance().post(model, callback);
    }

    /**
     * The header is filled from dealInfo on every call. The leader section is filled only when
     * leaderInfo is non-null; otherwise the previous leader values stay on screen.
     */
    private void bindData() {
        ViewHelper.setText2(this.projectNameText, this.dealInfo.getName());
        ViewHelper.setText2(this.sponsorNameText, "发起人:" + this.dealInfo.getUser_name());
        ViewHelper.setText2(this.locationText, this.dealInfo.getProvince() + "  " + this.dealInfo.getCity());
        ViewHelper.setText2(this.typeText, this.dealInfo.getDeal_type());
        if (this.leaderInfo != null) {
            ViewHelper.loadImage(this.leaderImage, this.leaderInfo.getImage());
            ViewHelper.setText2(this.leadInvestorText, this.leaderInfo.getUser_name());
            ViewHelper.setText2(this.nameText, this.leaderInfo.getIdentify_name());
            ViewHelper.setText2(this.recognitionTimeText, "认投时间:" + this.leaderInfo.getCreate_time());
            // is_partner values 0, 1 and 2 map to three fixed labels. Any other value leaves
            // isWillingText unchanged.
            switch (this.leaderInfo.getIs_partner()) {
                case 0:
                    ViewHelper.setText2(this.isWillingText, "未知");
                    break;
                case 1:
                    ViewHelper.setText2(this.isWillingText, "愿意");
                    break;
                case 2:
                    ViewHelper.setText2(this.isWillingText, "不愿意");
                    break;
            }
            ViewHelper.setText2(this.helpCountText, this.leaderInfo.getLeader_help());
            ViewHelper.setText2(this.teamText, this.leaderInfo.getLeader_for_team());
            ViewHelper.setText2(this.projectTeamText, this.leaderInfo.getLeader_for_project());
            ViewHelper.setText2(this.leadInvestorMoneyText, this.leaderInfo.getMoney() + "元");
            ViewHelper.loadImage(this.userLevelIcon, this.leaderInfo.getUser_level_icon());
            // is_investor 1 or 2 selects one of two icons. Other values leave typeIcon as it was.
            switch (this.leaderInfo.getIs_investor()) {
                case 1:
                    this.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.investor_type_icon_1));
                    break;
                case 2:
                    this.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.investor_type_icon_2));
                    break;
            }
        }
        // The adapter is never attached to a list view here. Instead, rows are made by calling
        // getView with no recycled view and no parent and are added directly. Clearing first keeps
        // a reload or load-more from duplicating rows, because every row is rebuilt from the whole
        // enquiryList.
        this.voteForLayout.removeAllViews();
        for (int i = 0; i < this.enquiryList.size(); i++) {
            this.voteForLayout.addView(this.adapter.getView(i, null, null));
        }
    }
}
