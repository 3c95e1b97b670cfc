/*
 * Shows one floor of a community thread as a non-selectable list header, with its paginated
 * replies below it in a pull-to-refresh list. Intent extras fix the floor id, topic id, mode and
 * source at start, and loadReplies then fetches pages through ApiServer. Each successful page
 * rebinds the header and either replaces or extends the shared replies list that replyAdapter
 * shows. Pull-down, the RefreshListener callback and a successful delete reset page to 1 and
 * replace the list, while pull-up advances page and appends. Tapping a reply puts a "回复nickname:"
 * prefix in the input, and the send button then replies to that reply's id instead of the floor
 * id.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ReplyListAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.RefreshListener;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.UserServiceActivity;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.UserLevelUtil;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.ReplyListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.TopicReplyModel;
import com.ralnolor.zc.model.act.DeleteTopicActModel;
import com.ralnolor.zc.model.act.SubjectReplyActModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 主贴回复
 */
public class SubjectReplyActivity extends BaseActivity implements
        OnRefreshListener2<ListView>, RefreshListener {

    /**
     * Keys under which callers pass the floor id, the topic id and an int mode; mode 1 gives the
     * title bar a right-hand 查看主题 button.
     */
    public static final String EXTRA_SUBJECT_ID = "1";
    public static final String EXTRA_TOPIC_ID = "2";
    public static final String EXTRA_MODE = "3";

    /**
     * EXTRA_TYPE is passed on as an Integer to the topic screens, and EXTRA_SOURCE ("0" or "1")
     * chooses which topic screen the title button opens.
     */
    public static final String EXTRA_TYPE = "4";
    public static final String EXTRA_SOURCE = "5";

    /**
     * Page number starting at 1; reset to 1 before every full reload and overwritten by the page
     * the server reports after each load.
     */
    private int page;

    /**
     * Reply count as a string from the server's page info; it stays null until a load returns it,
     * and while it is null sendReply never appends locally.
     */
    private String total;
    /**
     * Page count from the server; 0 means unknown, and in that case onPullUpToRefresh never shows
     * the no-more-data message.
     */
    private int pageTotal;

    @ViewInject(R.id.act_subject_reply_SDTitle)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.subject_reply_list)
    private PullToRefreshListView replyListView;
    @ViewInject(R.id.subject_reply_et)
    private EditText replyEditText;
    @ViewInject(R.id.subject_reply_tv)
    private TextView sendButton;

    /**
     * Views inside the inflated header row for the floor being replied to; setupListView finds
     * them and bindHeader fills them.
     */
    private RoundImageViewTwo avatarImage;
    private TextView userNameView;
    private TextView floorView;
    private TextView timeView;
    private TextView contentView;
    private ImageView userLevelImage;
    private ImageView userCrownImage;
    private ImageView deleteImage;

    private LinearLayout headViewLayout;
    private ListView listView;

    private View headView;

    private ReplyListAdapter replyAdapter;

    private String subjectId;
    private String topicId;

    /**
     * Reply last tapped in the list; its id becomes p_id while the input still carries
     * replyToPrefix.
     */
    private ReplyListModel selectedReply;
    /**
     * Trimmed input saved by the send button; sendReply reads it as the content field, so it must
     * be set before sendReply runs.
     */
    private String replyContent;
    /**
     * The "回复nickname:" text put into the input by a tap; null means the next send targets the
     * floor itself.
     */
    private String replyToPrefix;
    private int mode;

    private String source;
    private String type;

    /**
     * Rows shown by replyAdapter; appendReplies and sendReply change this list and then call
     * updateItems.
     */
    List<ReplyListModel> replies = new ArrayList<ReplyListModel>();


    /**
     * type defaults to "0" so Integer.valueOf(type) in the title button gets a number even when no
     * EXTRA_TYPE is passed.
     */
    public SubjectReplyActivity() {
        page = 1;
        type = "0";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subject_reply);
        // Injection has to come after setContentView and before init, because init uses the
        // @ViewInject fields.
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        // readIntent runs first because setupTitleBar reads mode and the first load sends
        // subjectId; setupListView must come before setupListeners, which uses headViewLayout,
        // contentView and listView created there.
        readIntent();
        setupTitleBar();
        setupListView();
        setupListeners();
        loadFirstPage();
    }

    private void readIntent() {
        Intent intent = getIntent();
        subjectId = intent.getStringExtra(EXTRA_SUBJECT_ID);
        topicId = intent.getStringExtra(EXTRA_TOPIC_ID);
        // Without the extra, mode is 2, which falls to the default case and leaves the right title
        // button without text.
        mode = intent.getIntExtra(EXTRA_MODE, 2);
        // An absent or empty type keeps the constructor's "0".
        if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_TYPE))) {
            type = intent.getStringExtra(EXTRA_TYPE);
        }

        source = intent.getStringExtra(EXTRA_SOURCE);
    }

    private void setupTitleBar() {
        // Placeholder until bindHeader sets the real floor number.
        titleView.setTitle("0楼");
        titleView
                .setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
                    @Override
                    public void onLeftBtnClick(View titleLeftLayout) {
                        finish();
                    }
                });
        titleView.setLeftButton(
                getResources().getString(R.string.backtrack), R.drawable.icon_back,
                null);
        titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {
            @Override
            public void onRightBtnClick(View v) {
                // Without a topic id the button does nothing; source "0" opens
                // TopicDetailActivity, "1" opens TopicH5Activity, and any other value opens
                // nothing.
                if (topicId != null) {
                    if (source.equals("0")) {
                        Intent intent = new Intent(SubjectReplyActivity.this, TopicDetailActivity.class);
                        intent.putExtra("topic_id", topicId);
                        intent.putExtra("type", Integer.valueOf(type));
                        startActivity(intent);
                    } else if (source.equals("1")) {
                        Intent intent = new Intent(SubjectReplyActivity.this, TopicH5Activity.class);
                        intent.putExtra("topic_id", topicId);
                        intent.putExtra("type", Integer.valueOf(type));
                        startActivity(intent);
                    }
                }
            }
        });
        // Only mode 1 labels the right button.
        switch (mode) {
            case 1:
                titleView.setRightText("查看主题", null);
                break;

            default:

                break;
        }

    }

    private void setupListView() {
        // BOTH lets the user pull down to reload and pull up for the next page; the listener set
        // below routes these to onPullDownToRefresh and onPullUpToRefresh.
        replyListView.setMode(Mode.BOTH);
        replyListView.setPullLabel("上拉加载", Mode.PULL_UP_TO_REFRESH);
        replyListView.setPullLabel("下拉刷新", Mode.PULL_DOWN_TO_REFRESH);
        replyListView.setRefreshingLabel("正在刷新", Mode.PULL_UP_TO_REFRESH);
        replyListView.setRefreshingLabel("正在加载", Mode.PULL_DOWN_TO_REFRESH);
        replyListView.setReleaseLabel("放开加载", Mode.PULL_UP_TO_REFRESH);
        replyListView.setReleaseLabel("放开刷新", Mode.PULL_DOWN_TO_REFRESH);
        headView = View.inflate(this, R.layout.subject_reply_headview, null);
        headViewLayout = (LinearLayout) headView.findViewById(R.id.headView_ll);
        avatarImage = (RoundImageViewTwo) headView
                .findViewById(R.id.listitem_subject_reply_iv_head);
        userNameView = (TextView) headView
                .findViewById(R.id.subject_reply_user_name_tv);
        floorView = (TextView) headView.findViewById(R.id.subject_reply_lou_tv);
        timeView = (TextView) headView.findViewById(R.id.subject_reply_time_tv);
        contentView = (TextView) headView
                .findViewById(R.id.subject_reply_content_tv);
        userLevelImage = (ImageView) headView
                .findViewById(R.id.subject_reply_user_level_iv);
        deleteImage = (ImageView) headView
                .findViewById(R.id.delete_reply_iv);
        userCrownImage = (ImageView) headView
                .findViewById(R.id.subject_reply_user_crown_iv);
        listView = replyListView.getRefreshableView();
        // Adding the header wraps the adapter, so item callbacks read rows through
        // parent.getAdapter(), which returns null for header positions instead of shifting
        // indexes.
        replyListView.getRefreshableView().addHeaderView(headView, null, false);
        replyListView.setOnRefreshListener(this);
        replyAdapter = new ReplyListAdapter(replies, this,this);
        replyListView.setAdapter(replyAdapter);
    }

    private void setupListeners() {
        // Tapping the header drops the reply target and clears the input, so the next send goes to
        // the floor.
        headViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyToPrefix = null;
                replyEditText.setText("");
            }
        });
        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The send label turns pink once the field has any character and grey when it is
                // empty; this is only a visual cue, and the click handler checks the text itself.
                if (replyEditText.getText().toString().length() != 0) {
                    sendButton.setTextColor(Color.parseColor("#ff4081"));
                } else {
                    sendButton.setTextColor(Color.parseColor("#757575"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field by hand also drops the reply target.
                if (TextUtils.isEmpty(s.toString())) {
                    replyToPrefix = null;
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login and nothing is posted.
                if (!App.getInstance().isLogin()) {
                    startActivity(new Intent(SubjectReplyActivity.this,
                            LoginActivity.class));
                } else {
                    replyContent = replyEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(replyContent)) {
                        ToastUtils.showToastWithDuration("亲，请输入评论!", 0);
                    } else {
                        // With a reply target the text must still contain the prefix and have more
                        // after it; for example, with prefix "回复A:" (4 chars), the input "回复A:" is
                        // rejected, while "回复A:hi" (6 chars) is sent to selectedReply's id.
                        if (!TextUtils.isEmpty(replyToPrefix)) {
                            if (!replyContent.contains(replyToPrefix)) {
                                ToastUtils.showToast("亲！请输入您对他人的评论");
                                return;
                            } else if (replyContent.length() <= replyToPrefix.length()) {
                                ToastUtils.showToast("亲！请输入您对他人的评论");
                                return;
                            }
                            sendReply(selectedReply.getId());
                        } else {
                            sendReply(subjectId);
                        }
                        // The input is cleared once the request is issued, before any response
                        // arrives.
                        replyEditText.setText("");
                        replyToPrefix = null;
                    }
                }
            }
        });
        replyListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A tap on a header row returns null here, and the null check ignores it.
                        selectedReply = (ReplyListModel) parent.getAdapter()
                                .getItem(position);
                        if (selectedReply != null) {
                            replyToPrefix = "回复" + selectedReply.getNickname() + ":";
                            replyEditText.setText(replyToPrefix);
                            // The cursor is placed after the prefix so the user types the reply
                            // text directly.
                            replyEditText.setSelection(replyToPrefix.length());
                        }
                    }
                });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-pressing a reply copies its content, and returning true keeps the long
                // press from also counting as a click.
                ReplyListModel item = (ReplyListModel) parent.getAdapter()
                        .getItem(position);
                UserServiceActivity.copyToClipboard(item.getContent(), SubjectReplyActivity.this);
                return true;
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the floor text copies it; returning false leaves the event
                // unconsumed.
                UserServiceActivity.copyToClipboard(contentView.getText().toString().trim(), SubjectReplyActivity.this);
                return false;
            }
        });
    }

    /**
     * The parameter shadows the field: the field topicId is sent as t_id and the parameter, either
     * the floor id or a tapped reply's id, as p_id. The body comes from replyContent, which the
     * send button must set first.
     */
    protected void sendReply(String topicId) {

        if (!App.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            RequestModel model = new RequestModel();
            model.putActAndAct_2("community", "reply_comment");
            if (this.topicId != null) {
                model.put("t_id", this.topicId);
            }
            if (topicId != null) {
                model.put("p_id", topicId);
            }
            model.put("content", replyContent);
            model.putUser();
            ApiServer.getInstance().post(model,
                    new RequestCallBack<String>() {
                        // Kept in the callback so this request's onStart and onFinish share one
                        // progress dialog.
                        private Dialog progressDialog = null;

                        @Override
                        public void onStart() {
                            progressDialog = DialogUtil.showProgressDialog("");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            if (response.result != null) {
                                TopicReplyModel topicReplyModel = JSON
                                        .parseObject(response.result,
                                                TopicReplyModel.class);

                                if (topicReplyModel.getResponse_code() == 1) {
                                    // only append locally once every page has been loaded
                                    if (total != null && replies.size() >= Integer.valueOf(total)) {
                                        // For example, with total "25" and 25 rows held, the new
                                        // reply is built from the response and appended; with 20
                                        // rows held it is skipped, because a later page load
                                        // brings it. The mobile is the local user's, since the
                                        // reply is theirs.
                                        ReplyListModel replyListModel = new ReplyListModel();
                                        replyListModel.setContent(topicReplyModel.getContent());
                                        replyListModel.setCreate_time(topicReplyModel.getCreate_time());
                                        replyListModel.setId(String.valueOf(topicReplyModel.getId()));
                                        replyListModel.setFloor(String.valueOf(topicReplyModel.getFloor()));
                                        replyListModel.setNickname(topicReplyModel.getNickname());
                                        replyListModel.setMobile(App.getInstance().getLocalUser().getMobile());
                                        replies.add(replyListModel);
                                        replyAdapter.updateItems(replies);
                                    }
                                    ToastUtils.showToast("发送成功");
                                } else {
                                    // On a non-1 code the server's message is shown and the list
                                    // is left unchanged.
                                    ToastUtils.showToast(topicReplyModel.getResponse_info());
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
        }
    }

    private void loadFirstPage() {
        loadReplies(false);
    }

    /**
     * isSlide true appends the loaded page (pull-up), and false replaces the list. The request
     * asks for the current page value for subjectId.
     */
    private void loadReplies(final boolean isSlide) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("community", "comment_detail");
        if (subjectId != null) {
            model.put("id", subjectId);
        }
        model.put("page", page);
        model.putUser();
        ApiServer.getInstance().post(model,
                new RequestCallBack<String>() {
                    private Dialog progressDialog = null;

                    @Override
                    public void onStart() {
                        progressDialog = DialogUtil.showProgressDialog("");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        if (response.result != null) {
                            SubjectReplyActModel actModel = JSON.
                                    parseObject(response.result, SubjectReplyActModel.class);
                            if (actModel != null) {
                                if (actModel.getResponse_code() == 1) {
                                    if (actModel.getPage() != null) {
                                        // These three fields are overwritten only when the
                                        // response has page info; otherwise they keep their
                                        // previous values.
                                        page = actModel.getPage().getPage();
                                        pageTotal = actModel.getPage().getPage_total();
                                        total = actModel.getPage().getTotal();
                                    }
                                    // Every successful page, later ones included, rebinds the
                                    // header from the same response.
                                    bindHeader(actModel);
                                    appendReplies(actModel.getReply_list(),
                                            isSlide);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Ends the pull indicator after the dialog is closed, so a pull gesture
                        // does not stay in its refreshing state.
                        replyListView.onRefreshComplete();
                    }
                });
    }

    /**
     * A null or empty page leaves the list untouched even on a full reload, so a reload that
     * returns no rows keeps the old rows on screen.
     */
    protected void appendReplies(List<ReplyListModel> replies,
                                 boolean isUpSlide) {
        if ((replies != null) && (replies.size() > 0)) {
            if (!isUpSlide) {
                // Clearing before addAll turns a reload into a replacement, for example 10 old
                // rows plus 10 new ones gives 10, not 20.
                this.replies.clear();
            }
            this.replies.addAll(replies);
            replyAdapter.updateItems(this.replies);
        }
    }

    protected void bindHeader(final SubjectReplyActModel model) {
        if (model != null) {
            // Both the title and the floor label show the floor number followed by 楼.
            titleView.setTitle(model.getFloor() + "楼");
            ViewHelper.loadImage(avatarImage, model.getHeadimgurl());
            ViewHelper.setText2(contentView, model.getContent());
            ViewHelper.setText2(userNameView, model.getNickname());
            ViewHelper.setText2(timeView, model.getCreate_time());
            ViewHelper.setText2(floorView, model.getFloor() + "楼");
            // Integer.valueOf needs user_level and user_type to be numeric strings.
            UserLevelUtil.setUserLevel(Integer.valueOf(model.getUser_level()),
                    Integer.valueOf(model.getUser_type()), userNameView,
                    model.getUser_level_img(), userLevelImage, userCrownImage);
            // The delete icon is shown only to the logged-in user whose mobile equals the floor
            // author's.
            setDeleteVisibility(deleteImage, model.getMobile());
            // Each rebind replaces the listener, so delete always uses the id from the latest
            // response.
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(model.getId());
                }
            });
        }
    }

    /**
     * Logged-in users get a confirm dialog that deletes only on confirm, while cancel does
     * nothing; logged-out users are sent to login.
     */
    protected void confirmDelete(final String replyId) {
        if (App.getInstance().isLogin()) {
            CustomDialog.deleteTopic(null, new CustomDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener() {
                            deleteReply(replyId);
                        }
                    }, new CustomDialog.OnCancelsListener() {
                        @Override
                        public void onCancelListener() {
                        }
                    }
            );
        } else {
            startActivity(new Intent(SubjectReplyActivity.this,
                    LoginActivity.class));
        }
    }

    /**
     * Sends the id as "id". On success, page goes back to 1 and loadReplies(false) refreshes both
     * the header and the list.
     */
    protected void deleteReply(String topicId) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("community ", "delete_comment");
        model.putUser();
        model.put("id", topicId);
        ApiServer.getInstance().request(HttpRequest.HttpMethod.POST,model,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                if (response.result != null) {
                    DeleteTopicActModel actModel=JSON.
                            parseObject(response.result, DeleteTopicActModel.class);
                    if (actModel!=null) {
                        if (actModel.getResponse_code() == 1) {
                            ToastUtils.showToast("删除成功");
                            page=1;
                            loadReplies(false);
                        } else {
                            // On failure the server's message is shown and nothing is reloaded.
                            ToastUtils.showToast(actModel.getResponse_info());
                        }
                    }
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Shows the icon only when the user is logged in and their mobile equals the given one, and
     * hides it otherwise.
     */
    private void setDeleteVisibility(ImageView deleteImageView,
                                     String replyUserMobile) {
        if (App.getInstance().isLogin()) {
            if (App.getInstance().getLocalUser().getMobile().equals(replyUserMobile)) {
                deleteImageView.setVisibility(View.VISIBLE);
            } else {
                deleteImageView.setVisibility(View.GONE);
            }
        } else {
            deleteImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-down always reloads from page 1 and replaces the list.
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        page = 1;
        loadReplies(false);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // page advances before the check. For example, with pageTotal 3 and page 3, a pull-up
        // makes page 4, shows the no-more-data toast and only stops the indicator. While pageTotal
        // is still 0 the next page is always requested.
        page = page + 1;
        if (page > pageTotal && pageTotal != 0) {
            ToastUtils.showToast("没有更多数据了!");
            replyListView.onRefreshComplete();
        } else {
            loadReplies(true);
        }
    }

    /**
     * RefreshListener callback: reloads page 1 and replaces the list, like a pull-down.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadReplies(false);
    }
}
