/*
 * Shows one news comment and its replies. The parent comment sits in a header view at the top of a
 * pull-up list, and the rows below hold replies fetched one page at a time from the
 * "comment_detail" action. onCreate reads the comment and news ids from the launching Intent,
 * builds the list and header, wires the listeners and loads page 1; later pages come from
 * onPullUpToRefresh through loadCommentDetail(true). pageIndex and totalPages are shared by the
 * pull handler and the request callback, which overwrites them from the server's page info.
 * Posting a comment or a reply goes through "save_comment"; on success pageIndex is reset to 1 and
 * everything is reloaded, header included.
 */
package com.ralnolor.zc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BaseActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.NewsCommentAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.KeyMapDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.NewsComment;
import com.ralnolor.zc.model.NewsCommentReplyModel;
import com.ralnolor.zc.model.NewsPraiseActModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.NewsDetailCommentActModel;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.UserLevelUtil;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情
 */
public class NewsCommentDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Intent extra keys the launcher must fill. commentId keys the detail and praise requests;
     * newsId is sent as "id" with every posted comment or reply.
     */
    public static final String COMMENT_ID = "comment_id";
    public static final String NEWS_ID = "news_id";

    @ViewInject(R.id.comment_sdstitle)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.comment_tv)
    private TextView commentTv;

    /**
     * Backing list for the adapter, owned by this activity; showComments either replaces or
     * appends its contents.
     */
    private List<NewsComment> comments = new ArrayList<>();
    private NewsCommentAdapter adapter;

    /**
     * Header widgets, assigned in initHeader and null before it runs; bindListeners uses zanLayout
     * and commentLayout, so initList must come first.
     */
    private RoundImageViewTwo headImage;
    private TextView nameText;
    private TextView zanCountText;
    private TextView contentText;
    private TextView infoText;// 时间 · 回复
    private ImageView zanImage;
    private LinearLayout zanLayout;

    private ImageView levelImage;
    private ImageView crownImage;
    private RelativeLayout commentLayout;

    @ViewInject(R.id.comment_detail_lv)
    private PullToRefreshListView pullListView;
    private ListView listView;

    /**
     * commentDialog is for a reply to the header comment; replyDialog is rebuilt on every tap on a
     * reply row.
     */
    private KeyMapDialog commentDialog;
    private KeyMapDialog replyDialog;

    /**
     * One-based page counter. onPullUpToRefresh raises it before requesting, and loadCommentDetail
     * lowers it again if that append fails.
     */
    private int pageIndex = 1;
    /**
     * Page count reported by the server; a value of 0 is treated as unknown and does not block
     * paging.
     */
    private int totalPages = 1;
    private String commentId;
    private String newsId;
    /**
     * Set on a row tap to "回复<nick>:"; submitReply requires the sent text to contain it and be
     * longer than it, and clears it only after a reply is posted.
     */
    private String replyPrefix;// 回复别人前缀

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comment_detail);
        // Injection has to run before any @ViewInject field is touched by the init methods below.
        ViewUtils.inject(this);
        readIntentExtras();
        initTitle();
        // initList assigns listView and the header widgets, so it must precede bindListeners,
        // which attaches listeners to them.
        initList();
        bindListeners();
        loadCommentDetail(false);
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        // A missing extra yields null; the requests then leave out the matching parameter because
        // of their TextUtils.isEmpty checks.
        commentId = data.getStringExtra(COMMENT_ID);
        newsId = data.getStringExtra(NEWS_ID);
    }

    private void initTitle() {
        titleView.setTitle("评论详情");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void initList() {
        // Pull-up only; this is why onPullDownToRefresh is empty.
        this.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.listView = pullListView.getRefreshableView();
        this.adapter = new NewsCommentAdapter(comments, this);
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView on a ListView that already has an adapter.
        initHeader();
        this.listView.setAdapter(adapter);
    }

    private void initHeader() {
        View headView = View.inflate(this, R.layout.news_comment_detail_headview, null);
        this.headImage = (RoundImageViewTwo) headView.findViewById(R.id.news_comment_iv_head);
        this.nameText = (TextView) headView.findViewById(R.id.news_comment_name_tv);
        this.zanCountText = (TextView) headView.findViewById(R.id.news_comment_zan_tv);
        this.contentText = (TextView) headView.findViewById(R.id.news_comment_content_tv);
        this.infoText = (TextView) headView.findViewById(R.id.news_comment_info_tv);
        this.zanImage = (ImageView) headView.findViewById(R.id.news_comment_zan_iv);
        this.zanLayout = (LinearLayout)headView.findViewById(R.id.zan_ll);

        this.levelImage = (ImageView)headView.findViewById(R.id.comment_user_level_iv);
        this.crownImage = (ImageView)headView.findViewById(R.id.comment_user_crown_iv);
        this.commentLayout = (RelativeLayout)headView.findViewById(R.id.comment_rl);
        // Marked unselectable so the header row does not act as a list item; item positions still
        // count it as position 0.
        listView.addHeaderView(headView, null, false);
    }

    private void bindListeners() {
        pullListView.setOnRefreshListener(this);
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zanComment();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Debounces rapid taps so a single tap does not open two reply dialogs.
                if (ClickUtils.isFastClick()) return;
                // parent.getAdapter() is the header-wrapping adapter, so the raw position (header
                // included) maps straight to the tapped reply.
                NewsComment comment = (NewsComment) parent.getAdapter().getItem(position);
                if (comment != null) {
                    // For example, a nickname "Amy" gives the prefix "回复Amy:".
                    replyPrefix = "回复" + comment.getNick_name() + ":";
                }
                showReplyDialog(comment.getId());
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
    }

    private void showReplyDialog(final String replyId) {
        // Each sent text is tied to this row's id through the captured replyId; replyPrefix is
        // passed for both string arguments of the dialog.
        replyDialog = new KeyMapDialog(replyPrefix, new KeyMapDialog.SendBackListener() {
            @Override
            public void sendBack(String json, EditText editText) {
                submitReply(json, replyId);
            }
        }, replyPrefix);
        replyDialog.show(getSupportFragmentManager(), "replyDialog");
    }

    private void submitReply(String json, String replyId) {
        // The login check runs before the text is validated, so a logged-out user is sent to login
        // even with an empty reply.
        if (!App.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // With prefix "回复Amy:" (6 characters), "hi" fails the contains test, "回复Amy:" fails the
        // length test (6 <= 6), and "回复Amy:hi" (8) passes. The prefix may appear anywhere in the
        // text, not only at its start.
        if (!TextUtils.isEmpty(replyPrefix)) {
            if (!json.contains(replyPrefix)) {
                Toast.makeText(this, "亲！请输入您对他人的评论", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (json.length() <= replyPrefix.length()) {
                    Toast.makeText(this, "亲！请输入您对他人的评论", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // 提交数据
            postReply(json, replyId);
        }
        // Not reached after a rejection, so the prefix survives for another try in the same
        // dialog; an empty prefix skips posting and lands here directly.
        replyPrefix = null;
    }

    /**
     * Always sends praise type 1. A logged-out user is sent to the login screen instead.
     */
    private void zanComment() {
        // 点赞评论
        if (App.getInstance().isLogin()) {
            praiseComment(1);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Praises the header comment identified by commentId. On response code 1 the count is taken
     * from the server's praise_count and the icon switches to the praised one; any other code
     * shows response_info if there is one.
     */
    private void praiseComment(int praiseStatus) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "praise");
        if (!TextUtils.isEmpty(commentId)) {
            model.put("id", commentId);
        }
        model.putUser();
        model.put("type", praiseStatus);
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    NewsPraiseActModel model = JSON.parseObject(responseInfo.result, NewsPraiseActModel.class);
                    if (model != null) {
                        if (model.getResponse_code() == 1) {
                            // 改变点赞数
                            ViewHelper.setTextOrDefault(zanCountText, model.getPraise_count(), "");
                            zanImage.setImageResource(R.drawable.zaned);
                        } else {
                            if (!TextUtils.isEmpty(model.getResponse_info())) {
                                Toast.makeText(NewsCommentDetailActivity.this, model.getResponse_info(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                }
            }

        });
    }

    /**
     * Opens a dialog with no preset text. The text is sent through postComment with commentId as
     * "comment_id", which makes it a reply to the header comment.
     */
    private void showCommentDialog() {
        commentDialog = new KeyMapDialog("", new KeyMapDialog.SendBackListener() {
            @Override
            public void sendBack(String json, EditText textView) {
                postComment(json, commentId);
            }
        });
        commentDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Builds the same "save_comment" request as postComment, using the tapped row's id as
     * "comment_id". A progress dialog spans from onStart to onFinish.
     */
    private void postReply(String data, String replyId) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "save_comment");
        if (App.getInstance().isLogin()) {
            model.putUser();
            if (!TextUtils.isEmpty(newsId)) {
                model.put("id", newsId);
            }
            if (!TextUtils.isEmpty(replyId)) {
                model.put("comment_id", replyId);
            }
            if (!TextUtils.isEmpty(data)) {
                model.put("content", data);
            }
            ApiServer.getInstance().post(model, new RequestCallBack<String>() {
                // Each callback owns its own progress dialog, so two overlapping posts do not
                // dismiss each other's spinner.
                private Dialog progressDialog = null;

                @Override
                public void onStart() {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        NewsCommentReplyModel replyModel = JSON.parseObject(responseInfo.result, NewsCommentReplyModel.class);
                        if (replyModel != null) {
                            if (replyModel.getResponse_code() == 1) {
                                // The reply dialog is closed on success and on an error code
                                // alike. Success reloads from the first page.
                                replyDialog.dismiss();// 关闭评论对话框
                                Toast.makeText(NewsCommentDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                // 刷新评论列表
                                pageIndex = 1;
                                loadCommentDetail(false);
                            } else {
                                if (!TextUtils.isEmpty(replyModel.getResponse_info())) {
                                    Toast.makeText(NewsCommentDetailActivity.this, replyModel.getResponse_info(), Toast.LENGTH_SHORT).show();
                                }
                                replyDialog.dismiss();// 关闭评论对话框
                            }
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
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Shared by the header-comment dialog. Both dialogs are dismissed with null guards on either
     * response code, so it works whichever dialog opened it.
     */
    private void postComment(String data, String replyId) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "save_comment");
        if (App.getInstance().isLogin()) {
            model.putUser();
            if (!TextUtils.isEmpty(newsId)) {
                model.put("id", newsId);
            }
            if (!TextUtils.isEmpty(replyId)) {
                model.put("comment_id", replyId);
            }
            if (!TextUtils.isEmpty(data)) {
                model.put("content", data);
            }
            ApiServer.getInstance().post(model, new RequestCallBack<String>() {
                private Dialog progressDialog = null;

                @Override
                public void onStart() {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (!TextUtils.isEmpty(responseInfo.result)) {
                        NewsCommentReplyModel replyModel = JSON.parseObject(responseInfo.result, NewsCommentReplyModel.class);
                        if (replyModel != null) {
                            if (replyModel.getResponse_code() == 1) {
                                if (commentDialog != null) {
                                    commentDialog.dismiss();// 关闭评论对话框
                                }
                                if (replyDialog != null) {
                                    replyDialog.dismiss();// 关闭评论对话框
                                }
                                Toast.makeText(NewsCommentDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                // 刷新评论列表
                                pageIndex = 1;
                                loadCommentDetail(false);
                            } else {
                                if (commentDialog != null) {
                                    commentDialog.dismiss();// 关闭评论对话框
                                }
                                if (replyDialog != null) {
                                    replyDialog.dismiss();// 关闭评论对话框
                                }
                                if (!TextUtils.isEmpty(replyModel.getResponse_info())) {
                                    Toast.makeText(NewsCommentDetailActivity.this, replyModel.getResponse_info(), Toast.LENGTH_SHORT).show();
                                }
                            }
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
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * isMore false replaces the rows and refills the header; isMore true appends the next page.
     * loaded is set only on response code 1, and onFinish uses it to undo the increment made by
     * onPullUpToRefresh.
     */
    private void loadCommentDetail(final boolean isMore) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "comment_detail");
        if (!TextUtils.isEmpty(commentId)) {
            model.put("id", commentId);
        }
        if (App.getInstance().isLogin()) {
            model.putUser();
        }
        model.put("page", pageIndex);
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {
            private boolean loaded = false;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    NewsDetailCommentActModel model = JSON.parseObject(responseInfo.result, NewsDetailCommentActModel.class);
                    if (model != null) {
                        if (model.getResponse_code() == 1) {
                            loaded = true;
                            if (model.getPage() != null) {
                                // The server's page numbers override the local counter, so the
                                // next pull continues from the page actually returned.
                                pageIndex = model.getPage().getPage();
                                totalPages = model.getPage().getPage_total();
                            }
                            // Only a first-page load refreshes the header, so appending pages
                            // leaves the parent comment and its praise state as they are.
                            if (!isMore) {
                                fillHeader(model);
                            }
                            showComments(model.getComment(), isMore);
                        }
                    }

                }
            }

            @Override
            public void onFinish() {
                // Example: on page 2 of 3, a pull sets pageIndex to 3; if that load fails it goes
                // back to 2, and the next pull asks for page 3 again.
                if (isMore && !loaded) {
                    pageIndex--;
                }
                // Stops the pull indicator that onPullUpToRefresh started.
                pullListView.onRefreshComplete();//结束刷新
            }
        });
    }

    /**
     * Fills the header from f_comment; if it is null the header keeps whatever it showed before.
     */
    private void fillHeader(NewsDetailCommentActModel model) {
        if (model.getF_comment() != null) {
            ViewHelper.loadImage(headImage, model.getF_comment().getHead_img_url());
            ViewHelper.setTextOrDefault(nameText, model.getF_comment().getNick_name(), "");
            ViewHelper.setTextOrDefault(zanCountText, model.getF_comment().getPraise(), "");
            ViewHelper.setTextOrDefault(contentText, model.getF_comment().getContent(), "");
            // Produces text such as "<create_time>  ·  回复".
            ViewHelper.setText2(infoText, model.getF_comment().getCreate_time() + "  " + "·" + "  " + "回复");
            // 是否点赞
            if (model.getF_comment().getIs_praise() == 0) {
                // 没点赞
                zanImage.setImageResource(R.drawable.small_zan);
            } else {
                // 点赞过
                zanImage.setImageResource(R.drawable.zaned);
            }
            // 设置等级
            UserLevelUtil.setUserLevel(model.getF_comment().getUser_level(), model.getF_comment().getUser_type(),
                    nameText, model.getF_comment().getUser_level_img(), levelImage, crownImage);
        }
    }

    /**
     * A null or empty page is ignored, so a reload that returns no replies leaves the earlier rows
     * on screen. The same list is handed back to the adapter after each change.
     */
    private void showComments(List<NewsComment> commentList, boolean isMore) {
        if (commentList != null && commentList.size() > 0) {
            if (!isMore) {
                comments.clear();
            }
            comments.addAll(commentList);
            adapter.updateItems(comments);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with totalPages 3 and pageIndex 3, the increment gives 4 > 3, so it is undone
        // and the indicator closes without a request. When totalPages is 0 a request is always
        // sent.
        if (++pageIndex > totalPages && totalPages != 0) {
            pageIndex--;
            pullListView.onRefreshComplete();
        } else {
            loadCommentDetail(true);
        }
    }
}
