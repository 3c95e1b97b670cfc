/*
 * Builds the home screen from one "home"/"index_new" server request and routes every tap on it to
 * another screen. onCreateView injects the annotated views, and then init prepares the icon list
 * and the activity adapter before the request starts, because the response handler needs both. A
 * successful response (response_code 1) refills, in place, the shared lists for the carousel, the
 * four icons and the activity list, and redraws the top figures and the marquee. onFinish then
 * ends the pull-to-refresh and may show a promotion dialog at most once per calendar day. The
 * click handlers choose a destination from string codes in each model, check login where the model
 * asks for it, and send web pages through clickIntoFans.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.CalculatorActivity;
import com.ralnolor.zc.HomeFanActivities;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.NewEvenlopeActiivty;
import com.ralnolor.zc.NewInviteFriendsActivity;
import com.ralnolor.zc.ProjectDetailActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.ProjectDetailWebviewFoundActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.RedEnvelopes;
import com.ralnolor.zc.ShareProjectActivity;
import com.ralnolor.zc.TopicDetailActivity;
import com.ralnolor.zc.TopicH5Activity;
import com.ralnolor.zc.adapter.HomeActivitysAdapter;
import com.ralnolor.zc.adapter.ViewListPagerAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.OvalProgressBar;
import com.ralnolor.zc.customview.ScrollViewWithListView;
import com.ralnolor.zc.customview.marqueeview.MarqueeView;
import com.ralnolor.zc.download.AppManager;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.PrefUtils;
import com.ralnolor.zc.util.BitmapUtils;
import com.ralnolor.zc.util.DateUtils;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.model.HomeHotProjectModel;
import com.ralnolor.zc.model.NewHomeListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.NewHomeActModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own pull listener for home_sv: pulling down reruns the whole home request, and
 * pulling up does nothing.
 */
public class NewHomeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Carousel models, cleared and refilled on each successful load instead of replaced, so
     * HotProjectClick and the calculator listeners, which hold this same list, read current
     * entries when tapped.
     */
    private List<HomeHotProjectModel> homeHotProjectModels = new ArrayList<>();
    /**
     * Icon entries in button order: index 0 to 3 feed buttons 01 to 04. newUserClickListener reads
     * index 1 and inviteFriendClickListener reads index 2 when tapped, so they follow the latest
     * response.
     */
    private List<NewHomeListModel> blocks = new ArrayList<>();
    /**
     * Backing list handed to HomeActivitysAdapter in initView and refilled in place on each load.
     */
    private List<NewHomeListModel> actiivtyList = new ArrayList<>();
    /**
     * Set just before each clickIntoFans call from the list, icons and carousel, and passed
     * straight in, so it only holds the last choice made.
     */
    private boolean isNeedMobile;
    /**
     * Carousel page views, rebuilt as a new list on every load that has hot projects.
     */
    private List<View> hot;
    @ViewInject(R.id.home_vp)
    private ViewPager home_vp;
    private HomeActivitysAdapter homeActivityAdapter;
    @ViewInject(R.id.home_icon_img_btn01)
    private ImageButton home_icon_img_btn01;
    @ViewInject(R.id.home_icon_img_btn02)
    private ImageButton home_icon_img_btn02;
    @ViewInject(R.id.home_icon_img_btn04)
    private ImageButton home_icon_img_btn04;
    @ViewInject(R.id.home_topic_lv)
    private ScrollViewWithListView home_topic_lv;
    @ViewInject(R.id.home_icon_img_btn03)
    private ImageButton home_icon_img_btn03;

    /**
     * Filled in initView in the order 01, 02, 03, 04, which must match the blocks indexes used by
     * setHomeICon.
     */
    private List<ImageButton> icons = new ArrayList<>();
    /**
     * Same role as isNeedMobile, but for the promotion dialog's path through gotoAct.
     */
    private boolean isNeedMobile2;
    /**
     * Last parsed home response. setTop reads it, and onFinish passes whatever it holds at that
     * moment to isShowActDialog, so it stays null until a response has been parsed.
     */
    private NewHomeActModel actModel;
    @ViewInject(R.id.home_ll)
    private LinearLayout home_ll;
    @ViewInject(R.id.home_sv)
    private PullToRefreshScrollView home_sv;
    @ViewInject(R.id.dapan_tv)
    private TextView dapan_tv;
    @ViewInject(R.id.dapan_time_tv)
    private TextView dapan_time_tv;
    @ViewInject(R.id.marqueeView)
    private MarqueeView marqueeView;
    @ViewInject(R.id.footer_iv)
    private ImageView footer_iv;
    @ViewInject(R.id.dot_ll)
    private LinearLayout dot_ll;

    /**
     * One dot per carousel page, where the list index equals the page position.
     */
    private List<ImageView> dotImageViews = new ArrayList<>();
    /**
     * Preference key that stores the epoch milliseconds when the promotion dialog was last shown;
     * a missing value reads as the default 0.
     */
    private static final String ALERT_DIALOG_TIME_KEY = "alert_dialog_time";
    /**
     * gotoAct reads this field, so showDialog must set it before the dialog's image can be tapped.
     */
    private NewHomeListModel newHomeDealListModel;//用于传递点击dialog要跳转的详情的实体bean
    public static final int REQUEST_TOPIC_DETAIL = 2;//跳转到topic detail的requestCode
    public static final String NEW_HOME_DEAL_LIST_MODEL = "newHomeDealListModel";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        // Fills every @ViewInject field from the inflated tree; init touches those fields, so it
        // must run after this call.
        ViewUtils.inject(this, view);
        init();

        return view;

    }

    /**
     * 初始化数据
     */
    private void init() {
        // Order matters: initView builds the icons list and the adapter, setListener needs the
        // injected views, and requestHomeData's callbacks fill what the first two prepared.
        initView();
        setListener();
        requestHomeData();
    }

    /**
     * 设置listenr
     */
    private void setListener() {
        //topic lv的Item click
        home_topic_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Drops taps that ClickUtils judges too quick after the previous one, so a double
                // tap opens one screen.
                if (!ClickUtils.isFastClick()) {

                    NewHomeListModel item = (NewHomeListModel) parent.getAdapter().getItem(position);
                    // jump_type picks the target: "0" topic, "1" activity, "2" product detail web
                    // page, "3" web page through clickIntoFans. Any other value does nothing.
                    String jump_type = item.getJump_type();
                    if ("0".equals(jump_type)) {//话题列表
                        if (item != null) {
                            String show_type = item.getShow_type();
                            // show_type "0" opens the native TopicDetailActivity and "1" opens
                            // TopicH5Activity. The extra "type" is 0 here for a topic and 1 in the
                            // next branch for an activity, and the result comes back under
                            // REQUEST_TOPIC_DETAIL.
                            if (show_type.equals("0")) {//原生
                                Intent intent = new Intent(mActivity, TopicDetailActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("topic_id", item.getJump_id());
                                startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
                            } else if (show_type.equals("1")) {//H5话题
                                Intent intent = new Intent(mActivity, TopicH5Activity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("topic_id", item.getJump_id());
                                startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
                            }
                        }

                    } else if ("1".equals(jump_type)) {//活动列表
                        if (item != null) {
                            String show_type = item.getShow_type();
                            if (show_type.equals("0")) {//原生

                                Intent intent = new Intent(mActivity, TopicDetailActivity.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("topic_id", item.getJump_id());
                                startActivityForResult(intent, REQUEST_TOPIC_DETAIL);

                            } else if (show_type.equals("1")) {//H5的活动
                                Intent intent = new Intent(mActivity, TopicH5Activity.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("topic_id", item.getJump_id());
                                startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
                            }

                        }

                    } else if ("2".equals(jump_type)) {//商品详情
                        // The comment and praise counts are turned into strings, and the jump id
                        // becomes the comment list id for the detail page.
                        Intent intent = new Intent(mActivity, ProjectDetailWebviewFoundActivity.class);
                        intent.putExtra("extra_url", item.getUrl());//String指定页面地址
                        intent.putExtra("extra_title", "详情");
                        intent.putExtra("extra_praise_count", String.valueOf(item.getComment_count()));
                        intent.putExtra("extra_commlist_id", item.getJump_id());
                        intent.putExtra("extra_praise_num", String.valueOf(item.getPraise_count()));
                        mActivity.startActivity(intent);
                    } else if ("3".equals(jump_type)) {//跳入到粉创的H5页面
                        // When login is required and the user is logged out, only the login screen
                        // opens and the tap ends. A logged-in user gets the page with their mobile
                        // number appended.
                        if (item.getIs_need_login().equals("1")) {//要登录
                            if (!App.getInstance().isLogin()) {
                                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                isNeedMobile = true;
                                clickIntoFans(item, isNeedMobile);
                            }
                        } else {//不登录
                            isNeedMobile = false;
                            clickIntoFans(item, isNeedMobile);
                        }
                    }
                }
            }
        });
        //pulltorefresh的刷新
        home_sv.setOnRefreshListener(this);
        //vp的滑动事件监听
        home_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View view = home_vp.findViewById(position);
                //设置vp下面小点的选中状态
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
     * vp的下面点
     *
     * @param selectItems 显示哪个点
     */
    private void setImageBackground(int selectItems) {
        // The selected index gets rectangle_76 and all others get path. For example, 3 dots with
        // selectItems 1 give path, rectangle_76, path; an index outside the range highlights none.
        for (int i = 0; i < dotImageViews.size(); i++) {
            if (i == selectItems) {
                dotImageViews.get(i).setBackgroundResource(R.drawable.rectangle_76);
            } else {
                dotImageViews.get(i).setBackgroundResource(R.drawable.path);
            }
        }
    }

    private void initView() {
        //设置当前获取焦点
        home_ll.setFocusable(true);
        home_ll.setFocusableInTouchMode(true);
        home_ll.requestFocus();

        // Lets the scroll content stretch to the full viewport height when it is shorter than the
        // screen.
        home_sv.getRefreshableView().setFillViewport(true);

        icons.add(home_icon_img_btn01);
        icons.add(home_icon_img_btn02);
        icons.add(home_icon_img_btn03);
        icons.add(home_icon_img_btn04);

        // The adapter shares actiivtyList, and setHotActivity later calls updateItems with that
        // same list.
        homeActivityAdapter = new HomeActivitysAdapter(actiivtyList, mActivity);
        home_topic_lv.setAdapter(homeActivityAdapter);
    }

    /**
     * 请求首页的数据
     */
    private void requestHomeData() {
        RequestModel model = new RequestModel();
        // Selects the home data action. User details are attached only when logged in, so guests
        // make the same call without them.
        model.putActAndAct_2("home", "index_new");
        if (App.getInstance().isLogin()) {
            model.putUser();
        }
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            // Kept per request so that onFinish dismisses the same progress dialog that onStart
            // opened.
            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {

                if (response.result != null) {
                    actModel = JSON.parseObject(response.result, NewHomeActModel.class);
                    if (actModel != null) {
                        // Only response_code 1 updates the screen; any other code, or a body that
                        // fails to parse to an object, leaves the previous content as it was.
                        if (actModel.getResponse_code() == 1) {//首页数据请求成功
                            //1.设置轮播数据
                            homeHotProjectModels.clear();//清空轮播的集合
                            homeHotProjectModels.addAll(actModel.getHot_projects());
                            setHotProjectDatas(homeHotProjectModels);

                            //设置顶部的大盘数据
                            setTop();
                            //2.设置首页的ICon
                            blocks.clear();
                            blocks.addAll(actModel.getBlocks());
                            // setHomeICon uses the first four entries, one per icon button.
                            setHomeICon(blocks);
                            //3.设置热点活动
                            actiivtyList.clear();
                            actiivtyList.addAll(actModel.getActivity_list());
                            setHotActivity(actiivtyList);
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                // Ends the refresh indicator for both the first load and pull-down reloads.
                home_sv.onRefreshComplete();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Checked after every load, pull-down refreshes included; the once-per-day rule in
                // isShowActDialog keeps the dialog from repeating.
                isShowActDialog(actModel);
            }
        };
        ApiServer.getInstance().post(model, callback);
    }

    /**
     * 顶部上面的大盘数据
     */
    protected void setTop() {
        // box_office must hold at least two entries: index 0 is the main figure and index 1 its
        // time text, with "" as the fallback text.
        ViewHelper.setTextOrDefault(dapan_tv, actModel.getBox_office().get(0), "");
        ViewHelper.setTextOrDefault(dapan_time_tv, actModel.getBox_office().get(1), "");
        //投资记录对象
        marqueeView.startWithList(actModel.getInvestment_record());
    }

    /**
     * 是否展示促销活动的广告dialog
     *
     * @param act
     */
    protected void isShowActDialog(NewHomeActModel act) {
        // Nothing to show without a parsed response or without an adv entry in it.
        if (act == null) {
            return;
        }
        NewHomeListModel advModel = act.getAdv();
        if (advModel == null) {
            return;
        }
        // Only an adv of type "1" can show the dialog; other types are ignored.
        if ("1".equals(advModel.getType())) {//广告ICon的type为1时显示促销活动的广告dialog
            //取得上次的alert dialog显示的时间
            Long defaultTime = 0L;
            // The default is passed as a Long so the stored value comes back as the same type.
            Long alertDialogTime = (Long) PrefUtils.get(getActivity(), ALERT_DIALOG_TIME_KEY, defaultTime);
            // Example: nothing stored reads as 0, so the dialog shows and the current time is
            // saved. If it was shown at 09:00 today, a refresh at 15:00 finds isToday true and
            // skips it. If it was last shown yesterday, it shows again and the time is updated.
            if (defaultTime.equals(alertDialogTime)) {//若相等，则可能是首次显示，或者清空了缓存，这两种情况下都应该显示dialog
                //显示 alert dialog
                showDialog(advModel);
                //并将显示的事件保存到 本地缓存
                PrefUtils.put(getActivity(), ALERT_DIALOG_TIME_KEY, System.currentTimeMillis());
            } else {//否则
                //判断上次的时间是不是今天，若不是今天，则弹出dialog
                if (DateUtils.isToday(new Date(alertDialogTime))) {//今天，不弹出dialog

                } else {//不是今天，则弹出dialog，并更新dialog显示时间
                    //显示 alert dialog
                    showDialog(advModel);
                    //并将显示的事件保存到 本地缓存
                    PrefUtils.put(getActivity(), ALERT_DIALOG_TIME_KEY, System.currentTimeMillis());
                }
            }
        }

    }

    /**
     * 代码定义自己的dialog内容
     */
    @SuppressLint("InflateParams")
    private void showDialog(NewHomeListModel newHomeDealListModel) {
        // Keeps the model in the field that gotoAct reads when the image is tapped.
        this.newHomeDealListModel = newHomeDealListModel;
        // The dialog is attached to the top activity reported by AppManager and styled with
        // MyDialog.
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(), R.style.MyDialog);
        LayoutInflater from = LayoutInflater.from(App.getInstance());
        // Inflated without a parent, which is why the InflateParams lint check is suppressed.
        View view = from.inflate(R.layout.act_home_dialog, null);
        // 跳转到促销活动的imageview
        ImageView goto_act_iv = (ImageView) view.findViewById(R.id.goto_act_iv);
        //关闭imageview
        ImageView close_iv = (ImageView) view.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        goto_act_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAct(dialog);
            }
        });
        // The image is loaded only when a model is present; the click listeners are attached
        // either way.
        if (this.newHomeDealListModel != null) {
            //加载图片
            ViewHelper.loadImage(goto_act_iv, this.newHomeDealListModel.getImg());
        }
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 跳转到促销活动
     */
    protected void gotoAct(Dialog dialog) {
        // show_type must be numeric text, or Integer.valueOf throws NumberFormatException. A value
        // of 1 leads to inviting friends, and any other number routes like an icon, using
        // is_need_login and url.
        int hotFocus = Integer.valueOf(newHomeDealListModel.getShow_type());
        if (hotFocus == 1) {//点击之后转到邀请好友页面
            if (!App.getInstance().isLogin()) {
                //需要登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {//已经登陆
                startActivity(new Intent(getActivity(), NewInviteFriendsActivity.class));
            }
            // The dialog is dismissed whether the login screen or the invite screen opened.
            dialog.dismiss();
        } else {//走ICON

            if (newHomeDealListModel.getIs_need_login().equals("1")) {//要登录
                if (!App.getInstance().isLogin()) {
                    //需要登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {//已经登陆
                    isNeedMobile2 = true;
                    clickIntoFans(newHomeDealListModel, isNeedMobile2);
                }
            } else {//不登录
                isNeedMobile2 = false;
                clickIntoFans(newHomeDealListModel, isNeedMobile2);
            }
            dialog.dismiss();

        }
    }

    /**
     * 设置热点活动数据
     *
     * @param hotActivityModels
     */
    protected void setHotActivity(List<NewHomeListModel> hotActivityModels) {
        // A null or empty list leaves the adapter untouched, so the previously shown activities
        // stay.
        if (hotActivityModels != null && hotActivityModels.size() > 0) {
            homeActivityAdapter.updateItems(hotActivityModels);
        }
    }

    //设置首page的ICon
    protected void setHomeICon(List<NewHomeListModel> blocks) {
        // Loops over all four buttons and reads blocks.get(i) for each, so blocks needs at least
        // four entries whenever icons is filled.
        if (blocks != null && icons.size() > 0) {
            for (int i = 0; i < icons.size(); i++) {
                ViewHelper.loadImage(icons.get(i), blocks.get(i).getImg());
            }
            // Click handlers are bound only after the images, for the same list.
            setIconClick(blocks);
        }
    }

    /**
     * Handler for button 02, which reads blocks index 1 when tapped. type 1 needs login and then
     * opens RedEnvelopes when is_activity is 0, or ShareProjectActivity otherwise. type 2 opens
     * the web page. Other types do nothing.
     */
    private View.OnClickListener newUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastClick()) {

                if (blocks.get(1).getIs_need_login().equals("1")) {//要登录
                    if (!App.getInstance().isLogin()) {
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // Integer.valueOf needs numeric type text; a value without a case falls
                        // through the switch with no effect.
                        switch (Integer.valueOf(blocks.get(1).getType())) {
                            case 1:
                                if (!App.getInstance().isLogin()) {
                                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    if (blocks.get(1).getIs_activity() == 0) {
                                        startActivity(new Intent(getActivity(), RedEnvelopes.class));
                                    } else {
                                        startActivity(new Intent(mActivity, ShareProjectActivity.class));
                                    }

                                }
                                break;
                            case 2://H5
                                isNeedMobile = true;
                                clickIntoFans(blocks.get(1), isNeedMobile);
                                break;

                        }
                    }
                } else {//不登录
                    // Even on this no-login branch, type 1 still sends a logged-out user to the
                    // login screen, because its target needs a user.
                    switch (Integer.valueOf(blocks.get(1).getType())) {
                        case 1:
                            if (!App.getInstance().isLogin()) {
                                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                if (blocks.get(1).getIs_activity() == 0) {
                                    startActivity(new Intent(getActivity(), RedEnvelopes.class));
                                } else {
                                    startActivity(new Intent(mActivity, ShareProjectActivity.class));
                                }
                            }
                            break;
                        case 2://H5
                            isNeedMobile = false;
                            clickIntoFans(blocks.get(1), isNeedMobile);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Handler for button 03, which reads blocks index 2 when tapped. type 1 opens
     * NewInviteFriendsActivity once logged in, and type 2 opens the web page with or without the
     * mobile number as is_need_login says.
     */
    private View.OnClickListener inviteFriendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastClick()) {

                if (blocks.get(2).getIs_need_login().equals("1")) {//要登录
                    if (!App.getInstance().isLogin()) {
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        switch (Integer.valueOf(blocks.get(2).getType())) {
                            case 1:
                                if (!App.getInstance().isLogin()) {
                                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    startActivity(new Intent(getActivity(), NewInviteFriendsActivity.class));
                                }
                                break;
                            case 2://H5
                                isNeedMobile = true;
                                clickIntoFans(blocks.get(2), isNeedMobile);
                                break;
                        }
                    }
                } else {//不登录
                    switch (Integer.valueOf(blocks.get(2).getType())) {
                        case 1:
                            if (!App.getInstance().isLogin()) {
                                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                startActivity(new Intent(getActivity(), NewInviteFriendsActivity.class));
                            }
                            break;
                        case 2://H5
                            isNeedMobile = false;
                            clickIntoFans(blocks.get(2), isNeedMobile);
                            break;
                    }
                }
            }
        }
    };

    //给首页ICon设置点击事件
    private void setIconClick(List<NewHomeListModel> blocks) {
        // Buttons 01 and 04 get iconClick objects that keep the block from this call, while 02 and
        // 03 share the field listeners, which read blocks when tapped. footer_iv reuses block 3,
        // so it behaves like button 04.
        if (blocks != null && blocks.size() > 0) {

            home_icon_img_btn01.setOnClickListener(new iconClick(blocks.get(0)));
            home_icon_img_btn02.setOnClickListener(newUserClickListener);
            home_icon_img_btn03.setOnClickListener(inviteFriendClickListener);

            home_icon_img_btn04.setOnClickListener(new iconClick(blocks.get(3)));
            footer_iv.setOnClickListener(new iconClick(blocks.get(3)));

        }
    }


    /**
     * 根据types的值，跳转不同的页面 icon点击的Click
     */
    class iconClick implements View.OnClickListener {
        /**
         * Model captured when the listener is made; a later reload does not change it until
         * setIconClick binds new listeners.
         */
        private NewHomeListModel model;

        public iconClick(NewHomeListModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastClick()) {

                if (model.getIs_need_login().equals("1")) {//要登录
                    if (!App.getInstance().isLogin()) {
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        // type 1 opens ProjectDetailActivity and passes the model's url as
                        // extra_id; type 2 opens the web page. Other numbers do nothing, and
                        // non-numeric text throws.
                        switch (Integer.valueOf(model.getType())) {
                            case 1:
                                Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                                intent.putExtra("extra_id", model.getUrl());
                                startActivity(intent);
                                break;
                            case 2://H5
                                isNeedMobile = true;
                                clickIntoFans(model, isNeedMobile);
                                break;

                        }
                    }
                } else {//不登录
                    switch (Integer.valueOf(model.getType())) {
                        case 1:
                            Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                            intent.putExtra("extra_id", model.getUrl());
                            startActivity(intent);
                            break;
                        case 2://H5
                            isNeedMobile = false;
                            clickIntoFans(model, isNeedMobile);
                            break;

                    }
                }
            }
        }
    }


    /**
     * 根据types的值，跳转不同的页面
     */
    class ActivityClick implements View.OnClickListener {
        /**
         * Model captured when the listener is made.
         */
        private NewHomeListModel model;

        public ActivityClick(NewHomeListModel model) {
            this.model = model;
        }

        /**
         * Routes the same way as iconClick, but starts every screen through getActivity().
         */
        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastClick()) {

                if (model.getIs_need_login().equals("1")) {//要登录
                    if (!App.getInstance().isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        switch (Integer.valueOf(model.getType())) {
                            case 1:
                                Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                                intent.putExtra("extra_id", model.getUrl());
                                getActivity().startActivity(intent);
                                break;
                            case 2://H5
                                isNeedMobile = true;
                                clickIntoFans(model, isNeedMobile);
                                break;

                        }
                    }
                } else {//不登录
                    switch (Integer.valueOf(model.getType())) {
                        case 1:
                            Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                            intent.putExtra("extra_id", model.getUrl());
                            getActivity().startActivity(intent);
                            break;
                        case 2://H5
                            isNeedMobile = false;
                            clickIntoFans(model, isNeedMobile);
                            break;

                    }
                }
            }
        }
    }

    /**
     * 设置热门项目轮播的数据
     *
     * @param homeHotProjectModels
     */
    protected void setHotProjectDatas(List<HomeHotProjectModel> homeHotProjectModels) {


        // A null or empty list keeps the current pages and dots.
        if (homeHotProjectModels != null && homeHotProjectModels.size() > 0) {

            int size = homeHotProjectModels.size();
            // A new page list and a new adapter are made on each load, so no stale page survives a
            // refresh.
            hot = new ArrayList<View>();

            // Old dots are removed from both the list and the layout, so the count always equals
            // the new page count.
            dotImageViews.clear();
            dot_ll.removeAllViews();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 20 pixel left margin separates the dots.
                params.setMargins(20, 0, 0, 0);
                imageView.setLayoutParams(params);
                // Dot 0 starts highlighted to match the first page; onPageSelected moves the
                // highlight after that.
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.rectangle_76);// 选中颜色
                } else {
                    imageView.setBackgroundResource(R.drawable.path);
                }
                dotImageViews.add(imageView);//添加集合
                dot_ll.addView(imageView);//添加View
            }
            for (int i = 0; i < size; i++) {
                // One page per model. The page click opens the project detail for that index, and
                // setData fills the page.
                final View view = View.inflate(getActivity(), R.layout.item_home_hot_project, null);
                view.setOnClickListener(new HotProjectClick(i, homeHotProjectModels));
                setData(homeHotProjectModels, view, i);
                hot.add(view);
            }
            ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(hot);
            home_vp.setAdapter(viewListPagerAdapter);
        }

    }


    /**
     * 将数据设置到控件上
     *
     * @param homeHotProjectModels
     * @param view
     * @param i
     */
    private void setData(final List<HomeHotProjectModel> homeHotProjectModels, View view, final int i) {

        // Binds model i onto one carousel page. It is called when pages are built and again from
        // onPageSelected, and each call replaces the calculator click listener.
        ImageView home_iv = (ImageView) view.findViewById(R.id.home_iv);
        Button calculatorBtn = (Button) view.findViewById(R.id.calculator_btn);
        // calculator_type "1" opens the native calculator with the project id. "2" opens the web
        // calculator only when calculator_html is non-empty. Any other value ignores the tap.
        calculatorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    // The model is read from the list at tap time by index i, so it reflects the
                    // list's contents after a refill.
                    if ("1".equals(homeHotProjectModels.get(i).getCalculator_type())) {
                        Intent intent = new Intent(mActivity, CalculatorActivity.class);
                        intent.putExtra("id", homeHotProjectModels.get(i).getId());
                        startActivity(intent);
                    } else if ("2".equals(homeHotProjectModels.get(i).getCalculator_type())) {
                        if (!TextUtils.isEmpty(homeHotProjectModels.get(i).getCalculator_html())) {
                            //跳转到收益计算器h5页面
                            Intent intent = new Intent(mActivity, ProjectDetailWebviewActivity.class);
                            intent.putExtra("extra_url", homeHotProjectModels.get(i)
                                    .getCalculator_html());//calculator_html就是h5的收益计算器的地址
                            intent.putExtra("extra_title", "收益疑问解答");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        ImageView home_bacground_iv = (ImageView) view.findViewById(R.id.home_bacground_iv);
        TextView home_project_title_tv = (TextView) view.findViewById(R.id.home_project_title_tv);

        OvalProgressBar home_percent_tv = (OvalProgressBar) view.findViewById(R.id.home_percent_tv);
        // With a maximum of 100, getPercent is read as a 0 to 100 percentage.
        home_percent_tv.setMaxValue(100);
        home_percent_tv.setProgress(homeHotProjectModels.get(i).getPercent());
        TextView home_project_pinlun_tv = (TextView) view.findViewById(R.id.home_project_pinlun_tv);
        TextView home_project_guanzhu_tv = (TextView) view.findViewById(R.id.home_project_guanzhu_tv);
        TextView home_project_brief_tv = (TextView) view.findViewById(R.id.home_project_brief_tv);
        TextView home_limit_price_tv = (TextView) view.findViewById(R.id.home_limit_price_tv);
        TextView home_total_amount_tv = (TextView) view.findViewById(R.id.home_total_amount_tv);

        home_project_title_tv.setText(homeHotProjectModels.get(i).getName());
        home_project_pinlun_tv.setText(homeHotProjectModels.get(i).getComment_count());
        home_project_guanzhu_tv.setText(homeHotProjectModels.get(i).getFocus_count());
        home_project_brief_tv.setText(homeHotProjectModels.get(i).getBrief());
        home_limit_price_tv.setText(homeHotProjectModels.get(i).getLimit_price());
        home_total_amount_tv.setText(homeHotProjectModels.get(i).getTotal_amount());

        //显示iv图片
        ViewHelper.loadImage(home_iv, homeHotProjectModels.get(i).getIndex_image());

        //加载背景
        setImage(homeHotProjectModels.get(i).getIndex_image(), home_bacground_iv);
    }

    //加载图片，模糊处理后作为背景
    private void setImage(String url, final View imageView) {

        // Loads the bitmap without a target view; only onLoadingComplete acts, so a failed or
        // cancelled load leaves the background as it was.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A loaded bitmap is blurred and set as the background; a null result falls back
                // to the zanwutupian_home drawable.
                if (loadedImage != null) {
                    imageView.setBackgroundDrawable(DrawableUtils.bitmapToDrawable(BitmapUtils.blur(loadedImage, 5, 10)));
                } else {
                    imageView.setBackgroundResource(R.drawable.zanwutupian_home);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

    }

    /**
     * 类说明（顶部的轮播点击Click实现类）
     */
    class HotProjectClick implements View.OnClickListener {
        /**
         * Index and list are captured, and the list is read at tap time, so a refilled list gives
         * the current entry at that index.
         */
        private int position;
        private List<HomeHotProjectModel> homeHotProjectModels;

        public HotProjectClick(int position, List<HomeHotProjectModel> homeHotProjectModels) {
            this.position = position;
            this.homeHotProjectModels = homeHotProjectModels;
        }

        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastClick()) {
                Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                intent.putExtra("extra_id", homeHotProjectModels.get(position).getId());
                startActivity(intent);
            }
        }
    }

    /**
     * 打开H5页面，需要时在url后拼接用户手机号
     **/
    private void clickIntoFans(NewHomeListModel model, boolean isNeedMobile) {
        // Packs the model into extras for HomeFanActivities. The page address goes under the key
        // "video", and the share fields, jump id and support flag go along with it.
        Intent intent = new Intent(getActivity(), HomeFanActivities.class);
        if (isNeedMobile) {
            // The mobile number is joined with "&", so the url must already carry a query. For
            // example, "page?id=5" becomes "page?id=5&mobile=" followed by the local user's
            // number.
            intent.putExtra("video", model.getUrl() + "&mobile=" + App.getInstance().getLocalUser().getMobile());
        } else {
            intent.putExtra("video", model.getUrl());
        }
        intent.putExtra("brief", model.getShare_brief());
        intent.putExtra("share_title", model.getShare_name());
        intent.putExtra("img", model.getShare_img());
        intent.putExtra("is_share", model.getIs_share());
        // The jump id is sent as a String, whatever its type in the model.
        intent.putExtra("deal_id", String.valueOf(model.getJump_id()));
        intent.putExtra("is_support", model.getIs_support());

        intent.putExtra("share_url", model.getShare_url());
        getActivity().startActivity(intent);
    }

    private void  requestEnelInitInterface() {

        RequestModel requestModel = new RequestModel();
        // Coupon action for the current user; putUser is called without a login check, so a
        // logged-in user is expected here.
        requestModel.putActAndAct_2("cash_coupon", "issue_get_coupon");
        requestModel.putUser();

        RequestCallBack<String> responseCallback = new RequestCallBack<String>() {
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                BaseActModel baseActModel = JSON.parseObject(response.result, BaseActModel.class);
                // The switch runs only when checkActResult returns false for the parsed model.
                // Code 0 opens NewEvenlopeActiivty, code 1 opens RedEnvelopes, and any other code
                // opens nothing.
                if (!ActResultUtil.checkActResult(baseActModel)) {
                    switch (baseActModel.getResponse_code()) {
                        case 0:
                            startActivity(new Intent(getActivity(),NewEvenlopeActiivty.class));
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(),RedEnvelopes.class));
                            break;
                    }
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(requestModel, responseCallback);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // Reloads every section and ends the indicator in onFinish, which also rechecks the
        // promotion dialog.
        requestHomeData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
}
