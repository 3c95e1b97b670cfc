/*
 * Builds the home screen as a pull-to-refresh list. The list header holds a paged carousel of hot
 * projects with indicator dots, two text fields, a marquee and four icon buttons, and the list
 * rows are activity items. onCreateView injects views, builds the header, wires listeners and
 * calls loadData, which posts a home/index request; on a response code of 1 it refills the shared
 * lists in place and redraws each section. When the request finishes, the refresh indicator and
 * progress dialog are cleared and a promotional dialog may appear, at most once per calendar day,
 * based on a timestamp kept in preferences. Row, page, icon and dialog clicks pick a target screen
 * from type strings, sending logged-out users to login where the item requires it.
 */
package com.ralnolor.zc.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.CalculatorActivity;
import com.ralnolor.zc.HomeFanActivities;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.NewInviteFriendsActivity;
import com.ralnolor.zc.ProjectDetailActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.ProjectDetailWebviewFoundActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.TopicDetailActivity;
import com.ralnolor.zc.TopicH5Activity;
import com.ralnolor.zc.adapter.HomeActivitysAdapter;
import com.ralnolor.zc.adapter.ViewListPagerAdapter;
import com.ralnolor.zc.activity.GifPagerActivity;
import com.ralnolor.zc.activity.NewsGridActivity;
import com.ralnolor.zc.activity.NewsH5DetailActivity;
import com.ralnolor.zc.activity.NewsListActivity;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.OvalProgressBar;
import com.ralnolor.zc.customview.marqueeview.MarqueeView;
import com.ralnolor.zc.download.AppManager;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.PrefUtils;
import com.ralnolor.zc.util.BitmapUtils;
import com.ralnolor.zc.util.DateUtils;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.model.HomeHotProjectModel;
import com.ralnolor.zc.model.NewHomeListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.NewHomeActModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @描述  首页
 */
public class HomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Preference key for the millisecond timestamp of the last promotional dialog; isShowActDialog
     * reads it with a 0L default and writes System.currentTimeMillis() after each display.
     */
    private static final String ALERT_DIALOG_TIME_KEY = "alert_dialog_time";
    /**
     * One page view per hot project, rebuilt by setHotProjectDatas; onPageSelected indexes into it
     * by page position, and it stays null until a load returns at least one project.
     */
    private List<View> hot;
    /**
     * The four header icon buttons in on-screen order; setHomeICon pairs icons.get(i) with
     * blocks.get(i).
     */
    private List<ImageButton> icons = new ArrayList<ImageButton>();
    /**
     * Backing list handed to homeActivityAdapter in initView; loadData clears and refills this
     * same instance.
     */
    private List<NewHomeListModel> actiivtyList = new ArrayList<NewHomeListModel>();
    /**
     * Hot projects from the last successful load, refilled in place so HotProjectClick and the
     * calculator listeners read current entries at click time.
     */
    private List<HomeHotProjectModel> homeHotProjectModels = new ArrayList<HomeHotProjectModel>();
    private List<NewHomeListModel> blocks = new ArrayList<NewHomeListModel>();
    /**
     * Indicator dots in page order, one per carousel page; setImageBackground highlights the dot
     * at the selected index.
     */
    private List<ImageView> dotImageViews = new ArrayList<ImageView>();

    /**
     * Filled by ViewUtils.inject; the other views come from the header inflated in initHeadView.
     */
    @ViewInject(R.id.home_news_lv)
    private PullToRefreshListView home_news_lv;
    private ViewPager home_vp;
    private TextView dapan_tv;
    private TextView dapan_time_tv;
    private LinearLayout dot_ll;
    private MarqueeView marqueeView;
    private ListView refreshableView;
    private HomeActivitysAdapter homeActivityAdapter;
    private ImageButton home_icon_img_btn01, home_icon_img_btn02,
            home_icon_img_btn03, home_icon_img_btn04;
    /**
     * Last parsed response, kept as a field so onFinish can pass it to isShowActDialog; if a
     * request yields nothing new it still holds the earlier response or null.
     */
    private NewHomeActModel actModel;
    /**
     * Set by showDialog so gotoAct, run later from the dialog click, opens the same item.
     */
    private NewHomeListModel newHomeDealListModel;// 首页滑出dialog Model

    /**
     * Request code passed to startActivityForResult when a row opens a topic screen.
     */
    public static final int REQUEST_TOPIC_DETAIL = 2;

    /**
     * Page number sent with the home request; pull-down sets it back to 1 before reloading.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to container; the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_home, container, false);

        // Must run before init, because initView dereferences home_news_lv, which injection fills.
        ViewUtils.inject(this, view);

        init();

        return view;
    }

    /**
     * Order matters: initView creates refreshableView and the header views that setListener
     * attaches to, and loadData's callbacks write into those views.
     */
    private void init() {
        initView();
        setListener();
        loadData();
    }

    private void initView() {
        // Only pull-down is enabled, so onPullUpToRefresh is never reached through a gesture.
        home_news_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshableView = home_news_lv.getRefreshableView();
        // The header is added before setAdapter, the order that older ListView versions require.
        initHeadView();
        homeActivityAdapter = new HomeActivitysAdapter(actiivtyList,
                mActivity);
        refreshableView.setAdapter(homeActivityAdapter);
    }

    /**
     * 初始化轮播广告、滚动文字等
     */
    private void initHeadView() {
        View headView = View.inflate(mActivity, R.layout.home_headview, null);
        home_vp = (ViewPager) headView.findViewById(R.id.home_vp);
        dot_ll = (LinearLayout) headView.findViewById(R.id.dot_ll);
        marqueeView = (MarqueeView) headView.findViewById(R.id.marqueeView);
        dapan_tv = (TextView) headView.findViewById(R.id.dapan_tv);
        dapan_time_tv = (TextView) headView.findViewById(R.id.dapan_time_tv);

        // home Icon
        home_icon_img_btn01 = (ImageButton) headView
                .findViewById(R.id.home_icon_img_btn01);
        home_icon_img_btn02 = (ImageButton) headView
                .findViewById(R.id.home_icon_img_btn02);
        home_icon_img_btn03 = (ImageButton) headView
                .findViewById(R.id.home_icon_img_btn03);
        home_icon_img_btn04 = (ImageButton) headView
                .findViewById(R.id.home_icon_img_btn04);
        icons.add(home_icon_img_btn01);
        icons.add(home_icon_img_btn02);
        icons.add(home_icon_img_btn03);
        icons.add(home_icon_img_btn04);

        // The header is added as not selectable, so taps on it do not reach onItemClick. It still
        // occupies position 0, which shifts every row position down by one.
        refreshableView.addHeaderView(headView, null, false);
    }

    private void setListener() {

        home_news_lv.setOnRefreshListener(this);

        /**
         * item点击
         */
        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // 避免重复点击
                if (ClickUtils.isFastClick())
                    return;

                // The item comes from parent's adapter, which wraps the header, so position
                // already accounts for the header offset; indexing actiivtyList with it would be
                // off by one.
                NewHomeListModel homeActivity = (NewHomeListModel) parent
                        .getAdapter().getItem(position);

                // Dispatch by jump_type: "0" and "1" open topic screens, "2" opens the web detail
                // page, "3" opens the fan-meeting flow and "6" opens an article. Any other value
                // does nothing.
                String jump_type = homeActivity.getJump_type();

                if ("0".equals(jump_type)) {
                    /*** 首页专题 */
                    if (homeActivity != null) {
                        String show_type = homeActivity.getShow_type();
                        // show_type "0" opens the native topic detail and "1" opens the H5 topic
                        // page; any other value opens nothing. The type extra is 0 here and 1 in
                        // the jump_type "1" branch.
                        if (show_type.equals("0")) {
                            Intent intent = new Intent(mActivity,
                                    TopicDetailActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("topic_id", homeActivity.getJump_id());
                            startActivityForResult(intent,
                                    REQUEST_TOPIC_DETAIL);
                        } else if (show_type.equals("1")) {
                            Intent intent = new Intent(mActivity,
                                    TopicH5Activity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("topic_id", homeActivity.getJump_id());
                            startActivityForResult(intent,
                                    REQUEST_TOPIC_DETAIL);
                        }
                    }
                } else if ("1".equals(jump_type)) {
                    /** 投资说 */
                    if (homeActivity != null) {
                        String show_type = homeActivity.getShow_type();
                        if (show_type.equals("0")) {
                            Intent intent = new Intent(mActivity,
                                    TopicDetailActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("topic_id", homeActivity.getJump_id());
                            startActivityForResult(intent,
                                    REQUEST_TOPIC_DETAIL);
                        } else if (show_type.equals("1")) {
                            Intent intent = new Intent(mActivity,
                                    TopicH5Activity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("topic_id", homeActivity.getJump_id());
                            startActivityForResult(intent,
                                    REQUEST_TOPIC_DETAIL);
                        }
                    }
                } else if ("2".equals(jump_type)) {
                    /* 首页专题跳转到项目详情 */
                    Intent intent = new Intent(mActivity,
                            ProjectDetailWebviewFoundActivity.class);
                    // Opens the web page at the item's url titled 详情, with the jump id and the two
                    // counts converted to strings.
                    intent.putExtra("extra_url",
                            homeActivity.getUrl());
                    intent.putExtra(
                            "extra_title", "详情");
                    intent.putExtra(
                            "extra_praise_count",
                            String.valueOf(homeActivity.getComment_count()));
                    intent.putExtra(
                            "extra_commlist_id",
                            homeActivity.getJump_id());
                    intent.putExtra(
                            "extra_praise_num",
                            String.valueOf(homeActivity.getPraise_count()));
                    mActivity.startActivity(intent);
                } else if ("3".equals(jump_type)) {
                    /*** 粉丝见面会活动 */
                    if (homeActivity.getIs_need_login().equals("1")) {
                        if (!App.getInstance().isLogin()) {
                            getActivity().startActivity(
                                    new Intent(getActivity(), LoginActivity.class));
                        } else {
                            clickIntoFans(homeActivity, true);
                        }
                    } else {
                        clickIntoFans(homeActivity, false);
                    }
                } else if ("6".equals(jump_type)) {
                    /*** 资讯文章 */
                    if ("8".equals(homeActivity.getType())) {//gif图
                        Intent intent = new Intent(mActivity, GifPagerActivity.class);
                        intent.putExtra("id", homeActivity.getJump_id());
                        intent.putExtra("type", homeActivity.getType());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, NewsH5DetailActivity.class);
                        intent.putExtra("id", homeActivity.getJump_id());
                        intent.putExtra("type", homeActivity.getType());
                        startActivity(intent);
                    }

                }

            }
        });

        // 首页滚动
        home_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // This takes the page view at the page index from hot. setData then runs
                // again on that view for the newly selected page.
                View view = hot.get(position);
                setImageBackground(position);
                setData(homeHotProjectModels, view, position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 设置选中的tip的背景
     */
    private void setImageBackground(int selectItems) {
        // Example: with three dots and selectItems 1, dot 1 gets rectangle_76 while dots 0 and 2
        // get path; an index outside the range leaves every dot as path.
        for (int i = 0; i < dotImageViews.size(); i++) {
            if (i == selectItems) {
                dotImageViews.get(i).setBackgroundResource(
                        R.drawable.rectangle_76);
            } else {
                dotImageViews.get(i).setBackgroundResource(R.drawable.path);
            }
        }
    }

    /**
     * Starts HomeFanActivities with the item's share fields. When isLogin is true, "&mobile=" plus
     * the local user's mobile is appended to the url as is. For example, "…?id=5" becomes
     * "…?id=5&mobile=" followed by the number.
     */
    private void clickIntoFans(NewHomeListModel homeActivity, boolean isLogin) {
        Intent intent = new Intent(getActivity(), HomeFanActivities.class);
        if (isLogin) {
            intent.putExtra("video",
                    homeActivity.getUrl() + "&mobile=" + App.getInstance().getLocalUser().getMobile()); //传手机号码  
        } else {
            intent.putExtra("video", homeActivity.getUrl());
        }

        intent.putExtra("brief", homeActivity.getShare_brief());

        intent.putExtra("share_title", homeActivity.getShare_name());
        intent.putExtra("img", homeActivity.getShare_img());
        intent.putExtra("is_share", homeActivity.getIs_share());
        // deal_id is sent as a String through String.valueOf, whatever type getJump_id returns.
        intent.putExtra("deal_id", String.valueOf(homeActivity.getJump_id()));
        intent.putExtra("is_support", homeActivity.getIs_support());
        intent.putExtra("share_url", homeActivity.getShare_url());
        getActivity().startActivity(intent);
    }

    /**
     * Builds a home/index request with page, adds user fields only when logged in, and posts it
     * through ApiServer with the callback below.
     */
    private void loadData() {

        RequestModel model = new RequestModel();
        model.putActAndAct_2("home", "index");
        model.put("page", page);
        if (App.getInstance().isLogin())
            model.putUser();

        RequestCallBack<String> reqCallBack = new RequestCallBack<String>() {
            // One progress dialog per request: created in onStart and dismissed in onFinish if it
            // exists.
            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    // Parsed with fastjson; the parsed value replaces actModel even when its
                    // response_code is not 1, but only code 1 updates the screen.
                    actModel = JSON.parseObject(responseInfo.result, NewHomeActModel.class);
                    if (actModel != null && actModel.getResponse_code() == 1) {
                        // 热门项目
                        homeHotProjectModels.clear();
                        homeHotProjectModels.addAll(actModel.getHot_projects());
                        // Rebuilds carousel pages and dots from the refreshed list.
                        setHotProjectDatas(homeHotProjectModels);

                        // 大盘记录
                        setTop();

                        // home icon
                        blocks.clear();
                        blocks.addAll(actModel.getBlocks());
                        setHomeICon(blocks);

                        // 热点活动
                        actiivtyList.clear();
                        actiivtyList.addAll(actModel.getActivity_list());
                        setHotActivity(actiivtyList);
                    }
                }

            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh animation so the list can be pulled again.
                home_news_lv.onRefreshComplete();
                if (dialog != null) {
                    dialog.dismiss();
                }

                // 判断是否进入活动弹框
                isShowActDialog(actModel);
            }
        };
        ApiServer.getInstance().post(model, reqCallBack);
    }

    /**
     * 判断是否应该显示对话框
     */
    protected void isShowActDialog(NewHomeActModel model) {
        // Only adv type "1" is handled, and any other type shows nothing. A stored value equal to
        // the 0L default means the dialog was never shown, so it shows now and the time is saved.
        // Otherwise it shows only when the stored time is not today. Example: last shown yesterday
        // evening, so it shows today and the time is updated; a second load the same day then
        // shows nothing.
        if (model != null) {
            NewHomeListModel newHomeDealListModel = model.getAdv();
            if (newHomeDealListModel != null) {
                if ("1".equals(newHomeDealListModel.getType())) { //1 只允许每天显示一次
                    //获取保存的时间
                    Long defaultValues = 0L;
                    // The 0L default marks a key that has never been written.
                    Long lastTime = (Long) PrefUtils.get(getActivity(), ALERT_DIALOG_TIME_KEY, defaultValues);
                    if (defaultValues.equals(lastTime)) { //第一次启动就自动显示

                        showDialog(newHomeDealListModel);

                        // 保存当前的时间
                        PrefUtils.put(getActivity(), ALERT_DIALOG_TIME_KEY, System.currentTimeMillis());
                    } else { //判断是否是第二天了
                        if (!DateUtils.isToday(new Date(lastTime))) { //是第二天
                            showDialog(newHomeDealListModel);

                            //更新保存的时间
                            PrefUtils.put(getActivity(), ALERT_DIALOG_TIME_KEY, System.currentTimeMillis());
                        }//不是第二天
                    }
                }
            }
        }
    }

    /**
     * 对话框
     */

    @SuppressLint("InflateParams")
    private void showDialog(NewHomeListModel newHomeDealListModel) {
        // Stored in the field so gotoAct, triggered later by the image click, reads this same
        // item.
        this.newHomeDealListModel = newHomeDealListModel;
        // Built on the top activity reported by AppManager, with the MyDialog style.
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(), R.style.MyDialog);

        // Inflated with the application context and no parent, then set as the dialog's content.
        View inflate = LayoutInflater.from(App.getInstance()).inflate(R.layout.act_home_dialog, null);

        ImageView iv_goto = (ImageView) inflate.findViewById(R.id.goto_act_iv);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.close_iv);

        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_goto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // gotoAct dismisses the dialog itself in both of its branches.
                gotoAct(dialog);
            }
        });

        // 网络图片加载
        if (this.newHomeDealListModel != null) {
            ViewHelper.loadImage(iv_goto, this.newHomeDealListModel.getImg());
        }
        dialog.setContentView(inflate);
        dialog.show();

    }

    /**
     * dialog 跳转活动
     */
    protected void gotoAct(Dialog dialog) {
        // show_type is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException. A value of 1 opens invite friends, or login first when logged
        // out; any other number runs the fan-meeting flow gated by is_need_login.
        int show_type = Integer.valueOf(newHomeDealListModel.getShow_type());
        if (show_type == 1) { // 邀请好友类
            if (!App.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), NewInviteFriendsActivity.class));
            }
            dialog.dismiss();
        } else { //粉丝见面会活动
            if (newHomeDealListModel.getIs_need_login().equals("1")) {
                if (!App.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    clickIntoFans(newHomeDealListModel, true);
                }
            } else {
                clickIntoFans(newHomeDealListModel, false);
            }
            dialog.dismiss();
        }
    }

    protected void setHotProjectDatas(List<HomeHotProjectModel> homeHotProjectModels) {
        // A null or empty list leaves the current pages, dots and hot untouched.
        if (homeHotProjectModels != null && homeHotProjectModels.size() > 0) {
            final int len = homeHotProjectModels.size();

            // A fresh page list and, below, a fresh ViewListPagerAdapter replace the old ones,
            // while the dots are cleared from both dotImageViews and dot_ll so they stay in step.
            hot = new ArrayList<View>();
            dotImageViews.clear();
            dot_ll.removeAllViews();
            for (int i = 0; i < len; i++) {
                ImageView imageView = new ImageView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 20 pixels of left margin between dots; LayoutParams margins are in pixels, not
                // dp.
                params.setMargins(20, 0, 0, 0);
                imageView.setLayoutParams(params);

                // Dot 0 starts highlighted; later dot changes come from onPageSelected.
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.rectangle_76);
                } else {
                    imageView.setBackgroundResource(R.drawable.path);
                }
                dotImageViews.add(imageView);
                dot_ll.addView(imageView);
            }

            for (int i = 0; i < len; i++) {
                final int position = i;
                View inflate = View.inflate(getActivity(), R.layout.item_home_hot_project, null);
                // Each page gets a HotProjectClick holding its index and the shared list, so the
                // project id is read at click time.
                inflate.setOnClickListener(new HotProjectClick(position,
                        homeHotProjectModels));
                // Fills the page now; onPageSelected calls setData again on the same view, which
                // re-binds the calculator listener and restarts both image loads.
                setData(homeHotProjectModels, inflate, position);
                hot.add(inflate);
            }
            ViewListPagerAdapter v = new ViewListPagerAdapter(hot);
            home_vp.setAdapter(v);
        }
    }

    /**
     * Binds one carousel page: calculator button, progress oval, texts, image and blurred
     * background. The listener reads hotProjectModels at click time, while the texts read the
     * field homeHotProjectModels; the calls shown pass that same field, so both names refer to one
     * list.
     */
    private void setData(final List<HomeHotProjectModel> hotProjectModels, View inflate, final int position) {
        final ImageView home_iv = (ImageView) inflate.findViewById(R.id.home_iv);
        Button calculator_btn = (Button) inflate.findViewById(R.id.calculator_btn);
        calculator_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    // calculator_type "1" opens CalculatorActivity with the project id, and "2"
                    // opens the web page only when calculator_html is non-empty; any other value
                    // does nothing.
                    if ("1".equals(hotProjectModels.get(position).getCalculator_type())) {
                        //计算器
                        Intent intent = new Intent(mActivity, CalculatorActivity.class);
                        intent.putExtra("id", hotProjectModels.get(position).getId());
                        startActivity(intent);
                    } else if ("2".equals(hotProjectModels.get(position).getCalculator_type())) {
                        //跳转webView
                        if (!TextUtils.isEmpty(hotProjectModels.get(position).getCalculator_html())) {
                            Intent intent = new Intent(mActivity, ProjectDetailWebviewActivity.class);
                            intent.putExtra("extra_url", hotProjectModels.get(position).getCalculator_html());
                            intent.putExtra("extra_title", "收益疑问解答");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        final ImageView home_bacground_iv = (ImageView) inflate.findViewById(R.id.home_bacground_iv);
        TextView home_project_title_tv = (TextView) inflate.findViewById(R.id.home_project_title_tv);
        OvalProgressBar home_percent_tv = (OvalProgressBar) inflate.findViewById(R.id.home_percent_tv);
        // Maximum of 100, so getPercent is shown as a percentage: 45 fills 45 of 100.
        home_percent_tv.setMaxValue(100);
        home_percent_tv.setProgress(hotProjectModels.get(position).getPercent());
        TextView home_project_pinlun_tv = (TextView) inflate.findViewById(R.id.home_project_pinlun_tv);
        TextView home_project_guanzhu_tv = (TextView) inflate.findViewById(R.id.home_project_guanzhu_tv);
        TextView home_project_brief_tv = (TextView) inflate.findViewById(R.id.home_project_brief_tv);
        TextView home_limit_price_tv = (TextView) inflate.findViewById(R.id.home_limit_price_tv);
        TextView home_total_amount_tv = (TextView) inflate.findViewById(R.id.home_total_amount_tv);

        home_project_title_tv.setText(homeHotProjectModels.get(position).getName());
        home_project_pinlun_tv.setText(homeHotProjectModels.get(position).getComment_count());
        home_project_guanzhu_tv.setText(homeHotProjectModels
                .get(position).getFocus_count());
        home_project_brief_tv.setText(homeHotProjectModels.get(position).getBrief());
        home_limit_price_tv.setText(homeHotProjectModels
                .get(position).getLimit_price());
        home_total_amount_tv.setText(homeHotProjectModels
                .get(position).getTotal_amount());

        // 图片加载
        ViewHelper.loadImage(home_iv, homeHotProjectModels.get(position).getIndex_image());

        //背景虚化
        setImage(homeHotProjectModels.get(position).getIndex_image(),
                home_bacground_iv);
    }

    /**
     * Loads url asynchronously through ImageLoader without binding a view, then sets the result as
     * imageView's background. A loaded bitmap is blurred with BitmapUtils.blur and wrapped as a
     * drawable, and a null bitmap gets the zanwutupian_home placeholder. Failure or cancellation
     * leaves the background unchanged.
     */
    private void setImage(String url, final View imageView) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

            /**
             * 加载失败
             */
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            /**
             * 加载成功
             */
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                if (loadedImage != null) {
                    imageView.setBackgroundDrawable(DrawableUtils.bitmapToDrawable(BitmapUtils
                            .blur(loadedImage, 5, 10)));
                } else {
                    imageView.setBackgroundResource(R.drawable.zanwutupian_home);
                }
            }
            
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 大盘记录（加载网络数据即可）
     */
    protected void setTop() {
        // Reads entries 0 and 1 of box_office, so that list needs at least two entries;
        // setTextOrDefault falls back to "".
        ViewHelper.setTextOrDefault(dapan_tv, actModel.getBox_office().get(0), "");
        ViewHelper.setTextOrDefault(dapan_time_tv, actModel.getBox_office().get(1), "");

        // The marquee is restarted with the investment records on every successful load.
        marqueeView.startWithList(actModel.getInvestment_record());
    }

    /**
     * home menu
     */
    protected void setHomeICon(List<NewHomeListModel> blocks) {
        // Loops over icons, so blocks needs at least as many entries as there are icons (four).
        if (blocks != null && icons.size() > 0) {
            for (int i = 0; i < icons.size(); i ++) {
                ViewHelper.loadImage(icons.get(i), blocks.get(i).getImage());

                // Each load sets a new IconClick, replacing the listener from the previous load.
                icons.get(i).setOnClickListener(new IconClick(blocks.get(i)));
            }
        }
    }

    /**
     * 热点活动
     */
    protected void setHotActivity(List<NewHomeListModel> actiivtyList2) {
        // A null or empty list skips updateItems.
        if (actiivtyList2 != null && actiivtyList2.size() > 0) {
            homeActivityAdapter.updateItems(actiivtyList2);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets page and reloads the whole screen; loadData's onFinish ends the refresh
        // indicator.
        page = 1;

        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Carousel page click handler; position is fixed at construction and the list is read at click
     * time, so in-place refills are seen.
     */
    class HotProjectClick implements View.OnClickListener {
        private int position;
        private List<HomeHotProjectModel> homeHotProjectModels;

        public HotProjectClick(int position, List<HomeHotProjectModel> homeHotProjectModels) {
            this.position = position;
            this.homeHotProjectModels = homeHotProjectModels;
        }

        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastClick()) {
                Intent intent = new Intent(getActivity(),
                        ProjectDetailActivity.class);
                intent.putExtra("extra_id", homeHotProjectModels.get(position).getId());
                startActivity(intent);
            }
        }
    }

    /**
     * 图标点击事件
     */
    class IconClick implements View.OnClickListener {
        /**
         * One block item, captured when setHomeICon binds the icon.
         */
        private NewHomeListModel model;

        public IconClick(NewHomeListModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastClick()) {
                // show_type "0" opens news: type "4" goes to the grid screen and any other type to
                // the list screen, both with name and id. Any other show_type runs the fan-meeting
                // flow, gated here by getIs_login rather than is_need_login.
                if ("0".equals(model.getShow_type())) {
                    // 资讯类 
                    if ("4".equals(model.getType())) {//宫格
                        Intent intent = new Intent(mActivity, NewsGridActivity.class);
                        intent.putExtra("name", model.getName());
                        intent.putExtra("id", model.getId());
                        startActivity(intent);
                    } else { 
                        Intent intent = new Intent(mActivity, NewsListActivity.class);
                        intent.putExtra("name", model.getName());
                        intent.putExtra("id", model.getId());
                        startActivity(intent);
                    }
                } else {
                    // 一般是活动类
                    if ("1".equals(model.getIs_login())) {
                        if (!App.getInstance().isLogin()) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            clickIntoFans(model, true);
                        }
                    } else {
                        clickIntoFans(model, false);
                    }
                }
            }
        }
    }
}
