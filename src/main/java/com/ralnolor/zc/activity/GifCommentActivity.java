/*
 * Shows the paged comment list for one news item and lets a logged-in user post a new comment. The
 * item id and type come from the launching intent and are sent with every list request. The list
 * loads page 1 on creation and loads later pages when the user pulls up at the end. page and
 * pageTotal are shared between the pull handler and the request callback: the pull handler
 * advances page before requesting, the callback overwrites both from the server's paging data, and
 * a failed append rolls page back. Posting goes through a key input dialog and, on success,
 * reloads from page 1.
 */
package com.ralnolor.zc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.KeyMapDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.NewsComment;
import com.ralnolor.zc.model.NewsCommentReplyModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.NewsCommentActModel;
import com.ralnolor.zc.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as its own pull listener in initList; only the pull-up callback does any work.
 */
public class GifCommentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Intent extra keys; GifPagerActivity fills both when it opens this screen.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";

    @ViewInject(R.id.comment_sdstitle)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.comment_tv)
    private TextView commentButton;

    @ViewInject(R.id.comment_detail_lv)
    private PullToRefreshListView commentListView;
    private NewsCommentAdapter commentAdapter;

    private String newsId;
    private String commentType;

    /**
     * Backing list handed to the adapter; showComments clears or extends it and then passes it
     * back through updateItems.
     */
    private List<NewsComment> comments = new ArrayList<>();

    /**
     * Kept in a field so the post callback can dismiss the dialog that supplied the text.
     */
    private KeyMapDialog keyMapDialog;

    /**
     * 评论当前页
     */
    private int page = 1;
    /**
     * 评论总页数 默认为1
     */
    private int pageTotal = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gif_comment);
        // Injection must follow setContentView so the annotated views can be found, and must
        // precede the init steps that use them.
        ViewUtils.inject(this);
        readIntentExtras();
        initTitle();
        initList();
        initListeners();
        // The first load replaces rows and starts from page 1.
        loadComments(false);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        newsId = intent.getStringExtra(EXTRA_ID);
        commentType = intent.getStringExtra(EXTRA_TYPE);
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
        // Only pulling from the end is enabled, which is why onPullDownToRefresh is left empty.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        commentListView.setOnRefreshListener(this);
        commentAdapter = new NewsCommentAdapter(comments, this);
        commentListView.setAdapter(commentAdapter);
    }
    private void initListeners() {
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog();
            }
        });
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter the list view reports rather than from
                // comments, so the position is matched against that adapter; a null item opens
                // nothing.
                NewsComment comment = (NewsComment) parent.getAdapter().getItem(position);

                if (comment != null) {
                    Intent intent = new Intent(GifCommentActivity.this, NewsCommentDetailActivity.class);
                    intent.putExtra("comment_id", comment.getId());
                    intent.putExtra("news_id", newsId);
                    startActivity(intent);
                }
            }
        });
    }
    private void showCommentDialog() {
        // A new dialog is built on each tap and replaces the previous reference.
        keyMapDialog = new KeyMapDialog("", new KeyMapDialog.SendBackListener() {
            @Override
            public void sendBack(String msg, EditText showCommentEt) {
                postComment(msg);
            }
        });
        keyMapDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Sends the comment only when logged in; otherwise it opens the login screen and nothing is
     * posted. The id and content are left out of the request when empty.
     */
    private void postComment(String content) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "save_comment");
        if (App.getInstance().isLogin()) {
            model.putUser();
            if (!TextUtils.isEmpty(newsId))
                model.put("id", newsId);
            if (!TextUtils.isEmpty(content))
                model.put("content", content);
            ApiServer.getInstance().post(model, new RequestCallBack<String>() {

                // Held per request so onFinish closes only the progress dialog that this post
                // opened.
                private Dialog progressDialog = null;

                @Override
                public void onStart() {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    if (!TextUtils.isEmpty(response.result)) {
                        NewsCommentReplyModel model = JSON.parseObject(response.result, NewsCommentReplyModel.class);
                        // Only response_code 1 counts as success; any other code shows the
                        // server's message when it has one and still closes the input dialog.
                        if (model != null && model.getResponse_code() == 1) {
                            keyMapDialog.dismiss();
                            Toast.makeText(GifCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            // This reloads from the first page and replaces the rows
                            // rather than appending.
                            page = 1;
                            loadComments(false);
                        } else {

                            if (model != null && !TextUtils.isEmpty(model.getResponse_info())) {
                                Toast.makeText(GifCommentActivity.this, model.getResponse_info(), Toast.LENGTH_SHORT).show();
                            }
                            keyMapDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                }
            });
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * append chooses between adding the returned rows after the current ones (pull-up) and
     * replacing them (first load or after posting). The request carries whatever page holds at
     * call time.
     */
    private void loadComments(final boolean append) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "comment_list");
        if (!TextUtils.isEmpty(newsId))
            model.put("id", newsId);
        if (!TextUtils.isEmpty(commentType))
            model.put("type", commentType);
        if (App.getInstance().isLogin())
            model.putUser();
        model.put("page", page);

        ApiServer.getInstance().post(model, new RequestCallBack<String>() {
            // Set only when onSuccess sees response_code 1, so onFinish can tell whether an
            // appended page really arrived.
            private boolean loaded = false;

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                if (!TextUtils.isEmpty(response.result)) {
                    NewsCommentActModel model = JSON.parseObject(response.result, NewsCommentActModel.class);
                    if (model != null) {
                        if (model.getResponse_code() == 1) {
                            loaded = true;
                            // 处理页码
                            if (model.getPage() != null) {
                                // After a good response, page and pageTotal follow the server's
                                // paging values instead of the local counter.
                                page = model.getPage().getPage();
                                pageTotal = model.getPage().getPage_total();
                            }
                            showComments(model.getComment(), append);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Undoes the increment made in onPullUpToRefresh when the page was not loaded: at
                // page 2 a pull makes it 3, and if that request fails it returns to 2, so the next
                // pull asks for 3 again.
                if (append && !loaded)
                    page--;
                // Called on each finish, so the pull indicator stops whether or not data came
                // back.
                commentListView.onRefreshComplete();
            }
        });
    }

    private void showComments(List<NewsComment> comments, boolean append) {
        // A null or empty result changes nothing, so the current rows stay even when append is
        // false.
        if (comments != null && comments.size() > 0) {
            if (append == false)
                this.comments.clear();
            this.comments.addAll(comments);
            commentAdapter.updateItems(this.comments);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        page++;
        // A pageTotal of 0 disables the limit, and the request is sent. Example: at page 2 of 2, a
        // pull makes page 3, which exceeds 2, so the indicator stops and page goes back to 2.
        if (page > pageTotal && pageTotal != 0) {
            // 停止刷新
            commentListView.onRefreshComplete();
            page--;
        } else {
            loadComments(true);
        }
    }
}
