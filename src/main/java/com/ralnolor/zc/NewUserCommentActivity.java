/*
 * Shows one comment with its replies in a pull-to-refresh list and lets the user post replies or
 * delete their own comment. Startup reads the intent, builds the list with the main comment in a
 * header view, wires listeners, then loads page 1 from the deal_comment/detail request. Each load
 * rebinds the header and either replaces or extends commentList, which the adapter shares and
 * displays. The fields page, totalPages and totalCount carry paging state between loads.
 * replyTarget and replyIndex record which reply is being answered; they are set from editStatus or
 * from the adapter through refreshAct(String, int), and submitComment reads them to pick the
 * parent id sent by sendReply.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CommentAdapter;
import com.ralnolor.zc.adapter.CommentReplyAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.CommentReplyListModel;
import com.ralnolor.zc.model.Comment_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.CommentReplyActModel;
import com.ralnolor.zc.model.act.Deal_save_commentModel;
import com.ralnolor.zc.model.act.DeleteTopicActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.Logger;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.UserLevelUtil;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评论回复页面
 */
public class NewUserCommentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, CommentAdapter.RefreshCallback, ActRefreshListener {

    @ViewInject(R.id.act_comment_SDTitle)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.act_comment_list)
    private PullToRefreshListView listView;

    /**
     * 回复编辑框和回复按钮
     */
    @ViewInject(R.id.act_comment_et_reply)
    private EditText replyEdit;

    @ViewInject(R.id.act_comment_tv_reply)
    private TextView replyButton;

    private View headView;

    private RoundImageViewTwo headImage;
    /**
     * 用户级别标识符
     */
    private ImageView userLevelImage;
    /**
     * *回复评论控件
     */
    private ImageView replyImage;
    /**
     * 删除控件
     */
    private ImageView deleteImage;
    /**
     * 用户名称
     */
    private TextView userNameText;
    /**
     * 评论时间
     */
    private TextView timeText;
    /**
     * 评论内容
     */
    private TextView contentText;

    private ImageView crownImage;

    private CommentReplyAdapter adapter;

    private CommentReplyActModel detailModel;

    /**
     * Request code used when submitComment or sendReply start LoginActivity for a result because
     * no user is logged in.
     */
    public static final int LOGIN_REQUEST_CODE = 1;
    // 总页数
    private int totalPages;
    /**
     * Total reply count as the server sends it, kept as a string; null until a load returns page
     * data, and parsed with Integer.valueOf in sendReply to decide whether a new reply can be
     * shown locally.
     */
    private String totalCount;
    // 项目id
    private String dealId = null;
    // 评论id
    private String commentId = null;
    // 评论数据列表
    private List<CommentReplyListModel> commentList = new ArrayList<CommentReplyListModel>();
    // 默认开始页数
    private int page = 1;

    /**
     * Trimmed text of the reply box, set by submitComment and sent by sendReply as the "content"
     * field.
     */
    private String content = null;
    /**
     * Prefix of the form "回复<name>:" that a reply must contain and be longer than; null or empty
     * means the reply goes to the main comment.
     */
    private String replyTarget = null;

    /**
     * Position in commentList whose id becomes the pid when replyTarget is set.
     */
    private int replyIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_user_comment);
        ViewUtils.inject(this);

        initData();
    }

    /**
     * The order of these steps matters: readIntent must run first because initReplyHint reads
     * commentModel and editStatus, and initListView must run before initListeners because
     * replyImage lives in the header view it inflates.
     */
    private void initData() {
        readIntent();
        initTitle();
        initListView();
        initListeners();
        loadComments();
    }

    private void readIntent() {
        commentModel = (Comment_listModel) getIntent().getSerializableExtra("model");
        // When the extra is absent it defaults to 3, which matches no case in initReplyHint, so no
        // prefix or hint is set.
        editStatus = getIntent().getIntExtra("editStatus", 3);
        dealId = getIntent().getStringExtra("mId");
        commentId = getIntent().getStringExtra("fId");
    }

    private void initTitle() {
        titleView.setTitle("用户评论");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }


    /**
     * The comment passed in by the caller; it is used only to build the reply prefix or hint.
     */
    private Comment_listModel commentModel;

    /**
     * Chooses the reply mode in initReplyHint: 0 or 1 answer an entry of commentModel's comments,
     * and 2 answers the comment itself.
     */
    private int editStatus;

    private void initListView() {

        // BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setRefreshingLabel("正在加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setRefreshingLabel("正在刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setReleaseLabel("放开加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setReleaseLabel("放开刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        initReplyHint();

        headView = View.inflate(this, R.layout.new_user_comment_headview, null);

        headImage = (RoundImageViewTwo) headView.findViewById(R.id.listitem_comment_iv_head);
        // 用户级别
        userLevelImage = (ImageView) headView.findViewById(R.id.comment_user_level_iv);
        // 回复评论
        replyImage = (ImageView) headView.findViewById(R.id.comment_reply_iv);
        userNameText = (TextView) headView.findViewById(R.id.comment_user_name_tv);
        timeText = (TextView) headView.findViewById(R.id.coment_time_tv);
        // 删除我的评论
        deleteImage = (ImageView) headView.findViewById(R.id.comment_user_delete_iv);
        contentText = (TextView) headView.findViewById(R.id.coment_content_tv);

        crownImage = (ImageView) headView.findViewById(R.id.comment_user_crown_iv);

        // The header is not selectable, so taps on the main comment do not act as list item
        // clicks. It is added before setAdapter.
        listView.getRefreshableView().addHeaderView(headView, null, false);
        // The adapter holds the same commentList instance that addReplies and sendReply change.
        // The activity is passed in as its listener.
        adapter = new CommentReplyAdapter(commentList, this, this, this);
        listView.setAdapter(adapter);

    }


    /**
     * For editStatus 0 or 1, the box is pre-filled with "回复<name>:" taken from the first or second
     * entry of commentModel's comments, and the cursor is placed after it. For example, the name
     * "Li" gives "回复Li:" of length 5, and the cursor goes to 5. For status 2 only a hint is set
     * and replyTarget stays null, so a submit replies to the main comment.
     */
    private void initReplyHint() {
        if (commentModel != null) {

            switch (editStatus) {
                case 0:
                    replyTarget = "回复" + commentModel.getComments().get(0).getUser_name() + ":";
                    replyIndex = 0;
                    replyEdit.setText(replyTarget);
                    replyEdit.setSelection(replyTarget.length());
                    break;
                case 1:
                    replyTarget = "回复" + commentModel.getComments().get(1).getUser_name() + ":";
                    replyIndex = 1;
                    replyEdit.setText(replyTarget);
                    replyEdit.setSelection(replyTarget.length());
                    break;
                case 2:
                    replyEdit.setHint("回复" + commentModel.getUser_name());
                    break;
            }
        }
        replyEdit.requestFocus();
    }


    private void initListeners() {
        listView.setOnRefreshListener(this);
        replyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button colour changes here: pink when the box has text and grey when it
                // is empty. Validation happens in submitComment.
                if (replyEdit.getText().toString().length() != 0) {
                    replyButton.setTextColor(Color.parseColor("#ff4081"));
                } else {
                    replyButton.setTextColor(Color.parseColor("#757575"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        replyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitComment();
            }
        });

        // Clears the target so that the next submit replies to the main comment using
        // detailModel's id, and restores the hint.
        replyImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                replyEdit.setText("");
                replyTarget = null;
                if (commentModel != null) {
                    replyEdit.setHint("回复" + commentModel.getUser_name());
                }
            }
        });
    }

    /**
     * Posts a delete for the given comment id with the user's credentials. Response code 1 shows a
     * toast and closes the screen; any other code shows the server's message.
     */
    protected void deleteComment(String id) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("deal_comment ", "delete");
        model.putUser();
        model.put("id", id);
        ApiServer.getInstance().request(HttpRequest.HttpMethod.POST, model, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);
                // A null result, or a body that parses to null, produces no feedback.
                if (responseInfo.result != null) {

                    DeleteTopicActModel model = JSON.parseObject(responseInfo.result, DeleteTopicActModel.class);
                    if (model != null) {
                        if (model.getResponse_code() == 1) {
                            ToastUtils.showToast("删除成功");
                            finish();

                        } else {
                            ToastUtils.showToast(model.getResponse_info());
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
     * 提交回复
     */
    protected void submitComment() {
        // Without a login it only opens the login screen; the typed text stays in the box.
        if (!App.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } else {

            content = replyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToastWithDuration("亲，请输入评论!", Toast.LENGTH_SHORT);
            } else {
                // When a target is set, the text must contain the prefix and be longer than it.
                // With target "回复Li:" (5 chars), "回复Li:" is rejected and "回复Li:ok" (7 chars) is
                // accepted. The pid is then the id of commentList at replyIndex.
                if (!TextUtils.isEmpty(replyTarget)) {
                    if (!content.contains(replyTarget)) {
                        ToastUtils.showToast("亲！请输入您对他人的评论");
                        return;
                    }
                    if (content.length() <= replyTarget.length()) {
                        ToastUtils.showToast("亲！请输入您对他人的评论");
                        return;
                    }
                    String pid = commentList.get(replyIndex).getId();
                    if (TextUtils.isEmpty(pid)) {
                        return;
                    }
                    sendReply(pid);
                } else {
                    // Before the first detail load has succeeded there is no id to reply to, so
                    // nothing is sent and the box keeps its text.
                    if (detailModel == null) {
                        return;
                    }
                    sendReply(detailModel.getId());
                }
                // The box and target are cleared as soon as the request is queued, before the
                // server answers; the text sent is held in content.
                replyEdit.setText("");
                replyTarget = null;
            }
        }
    }

    /**
     * 评论网络请求！！
     */
    private void sendReply(String pid) {
        // The login is checked again here, so this method can only send while a user is logged in.
        if (!App.getInstance().isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            this.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } else {
            RequestModel model = new RequestModel();
            // Credentials are added by hand: the local user's mobile is sent as "email" and the
            // stored password as "pwd".
            model.put("act", "deal_save_comment");
            model.put("email", App.getInstance().getLocalUser().getMobile());
            model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            model.put("deal_id", dealId);
            model.put("content", content);
            model.put("pid", pid);
            RequestCallBack<String> callback = new RequestCallBack<String>() {
                private Dialog dialog = null;

                @Override
                public Object onSuccessBackground(ResponseInfo<String> response) {
                    // The response is passed through unchanged; parsing happens in onSuccess.
                    return processResponse(response);
                }

                @Override
                public void onStart() {
                    dialog = DialogUtil.showProgressDialog("");
                }

                public ResponseInfo<String> processResponse(ResponseInfo<String> response) {
                    return response;
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {

                    Deal_save_commentModel model = JSON.parseObject(response.result, Deal_save_commentModel.class);

                    // The response code is examined only when ActResultUtil.checkActResult returns
                    // false.
                    if (!ActResultUtil.checkActResult(model)) {
                        if (model.getResponse_code() == 1) {
                            // The new reply is shown locally only when every reply is already
                            // loaded or the count is unknown. With totalCount "12" and 12 loaded
                            // it is appended; with 10 loaded it is not, since it would come with a
                            // later page.
                            if (totalCount == null || commentList.size() >= Integer.valueOf(totalCount)) {
                                CommentReplyListModel commentReplyListModel = new CommentReplyListModel();
                                commentReplyListModel.setContent(model.getContent());
                                commentReplyListModel.setCreate_time(model.getCreate_time());
                                // The id of the local item is taken from the pid in the response,
                                // converted to a string.
                                commentReplyListModel.setId(model.getPid() + "");
                                commentReplyListModel.setMobile(App.getInstance().getLocalUser().getMobile());
                                commentReplyListModel.setNickname(model.getUser_name());
                                commentList.add(commentReplyListModel);
                                adapter.updateItems(commentList);
                            }

                            ToastUtils.showToastWithDuration(model.getInfo(), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.showToastWithDuration(model.getInfo(), Toast.LENGTH_SHORT);
                        }
                    }

                }

                @Override
                public void onFinish() {
                    // The dialog created in onStart is dismissed whether the request succeeded or
                    // failed.
                    dialog.dismiss();
                }
            };
            ApiServer.getInstance().request(HttpRequest.HttpMethod.POST, model, callback);
        }
    }

    /**
     * 加载评论数据
     */
    private void loadComments() {
        loadDetail(false);
    }

    /**
     * isAppend false replaces the list and true adds to it. The current page is sent as "p". The
     * comment id is sent as "id" only when dealId is non-null.
     */
    private void loadDetail(final boolean isAppend) {

        RequestModel model = new RequestModel();
        model.putActAndAct_2("deal_comment", "detail");
        if (!(dealId == null)) {
            model.put("id", commentId);
        }
        model.put("p", page);
        model.putUser();
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {
            private Dialog dialog = null;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo.result != null) {
                    Logger.error(responseInfo.result);
                    detailModel = JSON.parseObject(responseInfo.result, CommentReplyActModel.class);

                    if (detailModel != null) {
                        if (detailModel.getResponse_code() == 1) {
                            // page is overwritten with the page number the server reports, so
                            // later pull-ups count from that value.
                            if (detailModel.getPage() != null) {
                                page = detailModel.getPage().getPage();
                                totalPages = detailModel.getPage().getPage_total();
                                totalCount = detailModel.getPage().getTotal();
                            }
                            // The header is rebound on every successful load, appends included.
                            bindHeader(detailModel);
                            addReplies(detailModel.getReply_list(), isAppend);
                        }
                    }

                }

            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Runs after success or failure, so the pull spinner always stops.
                listView.onRefreshComplete();
            }
        });
    }


    /**
     * A null or empty list leaves the current items in place, even on a reload. Otherwise a
     * non-append load clears the old items before adding the new ones.
     */
    protected void addReplies(List<CommentReplyListModel> reply_list, boolean isAppend) {

        if (reply_list != null && reply_list.size() > 0) {
            if (!isAppend) {
                commentList.clear();
            }
            commentList.addAll(reply_list);
            adapter.updateItems(commentList);
        }
    }

    /**
     * user_level and user_type are converted with Integer.valueOf, so they must be numeric
     * strings.
     */
    protected void bindHeader(CommentReplyActModel detailModel) {
        ViewHelper.loadImage(headImage, detailModel.getHeadimgurl());
        ViewHelper.setText2(userNameText, detailModel.getNickname());
        ViewHelper.setText2(timeText, detailModel.getCreate_time());
        ViewHelper.setText2(contentText, detailModel.getContent());
        UserLevelUtil.setUserLevel(Integer.valueOf(detailModel.getUser_level()), Integer.valueOf(detailModel.getUser_type()), userNameText, detailModel.getUser_level_img(), userLevelImage, crownImage);
        updateDeleteButton(deleteImage, detailModel.getMobile());

    }

    /**
     * The delete icon shows only when a user is logged in and the local mobile equals the comment
     * author's mobile. The click listener captures detailModel's id at bind time.
     */
    private void updateDeleteButton(final ImageView deleteImage, String mobile) {
        if (App.getInstance().isLogin()) {
            if (App.getInstance().getLocalUser().getMobile().equals(mobile)) {
                deleteImage.setVisibility(View.VISIBLE);
                this.deleteImage.setOnClickListener(new DeleteClickListener(detailModel.getId()));
            } else {
                deleteImage.setVisibility(View.GONE);
            }
        } else {
            deleteImage.setVisibility(View.GONE);
        }
    }

    /**
     * Levels 1 to 4 map to the v0 to v3 icons with dark text, and 9 maps to the staff icon with
     * orange text (255, 152, 0). Any other number changes nothing. Integer.parseInt requires a
     * numeric string.
     */
    private void setLevelIcon(String level, ImageView imageView, TextView textView) {
        switch (Integer.parseInt(level)) {
            case 1:
                imageView.setBackgroundResource(R.drawable.pl_dengji_v0);
                textView.setTextColor(Color.parseColor("#212121"));
                break;
            case 2:
                imageView.setBackgroundResource(R.drawable.pl_dengji_v1);
                textView.setTextColor(Color.parseColor("#212121"));
                break;
            case 3:
                imageView.setBackgroundResource(R.drawable.pl_dengji_v2);
                textView.setTextColor(Color.parseColor("#212121"));
                break;
            case 4:
                imageView.setBackgroundResource(R.drawable.pl_dengji_v3);
                textView.setTextColor(Color.parseColor("#212121"));
                break;
            case 9:
                imageView.setBackgroundResource(R.drawable.pl_dengji_kefu);
                textView.setTextColor(Color.rgb(255, 152, 0));
                break;
        }

    }


    /**
     * Holds the id of the comment to delete. When logged in it asks for confirmation and calls
     * deleteComment only on confirm; cancel does nothing. Otherwise it starts LoginActivity
     * without a request code.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private String commentId;

        public DeleteClickListener(String commentId) {
            this.commentId = commentId;
        }

        @Override
        public void onClick(View v) {

            if (App.getInstance().isLogin()) {
                CustomDialog.deleteTopic(null, new CustomDialog.OnConfirmListener() {

                    @Override
                    public void onConfirmListener() {
                        deleteComment(commentId);
                    }
                }, new CustomDialog.OnCancelsListener() {

                    @Override
                    public void onCancelListener() {

                    }
                });
            } else {
                startActivity(new Intent(NewUserCommentActivity.this, LoginActivity.class));
            }
        }

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pull-down starts again from page 1 and replaces the list.
        page = 1;
        loadDetail(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // page is incremented before the check. With totalPages 3 and page 3, page becomes 4,
        // which is greater than 3, so no request is made and the spinner is stopped. page stays
        // advanced. While totalPages is 0 every pull-up loads.
        page++;
        if (page > totalPages && totalPages != 0) {
            ToastUtils.showToast("没有更多数据了!");
            listView.onRefreshComplete();
        } else {
            loadDetail(true);
        }
    }

    @Override
    public void refreshAct() {

    }

    /**
     * Called with an author name and list position. It makes the next submit answer that reply and
     * pre-fills the prefix with the cursor after it.
     */
    @Override
    public void refreshAct(String UserName, int index) {
        this.replyIndex = index;
        this.replyTarget = "回复" + UserName + ":";
        replyEdit.setText(replyTarget);
        replyEdit.setSelection(replyTarget.length());
    }

    /**
     * Reloads from page 1 and replaces the list.
     */
    @Override
    public void onAction() {
        page = 1;
        loadDetail(false);
    }
}
