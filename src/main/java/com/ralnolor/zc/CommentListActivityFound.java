/*
 * Shows the comments attached to one item whose id arrives in the launching Intent, and lets the
 * user post a new comment or a reply to an existing one. Pages are fetched with ApiServer into
 * `comments`, copied and reversed into `reversedComments`, and that reversed list is what the
 * adapter displays. Pulling down loads the next page and pulling up reloads page 1. Tapping a row
 * goes through the adapter's `refreshAct(userName, position)` callback, which puts a reply prefix
 * into the edit box. `sendComment` then uses that prefix to choose between a plain comment and a
 * reply. A successful post reloads page 1.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CommentListAdapter2;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.SDSpecialTitleView.OnLeftButtonClickListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Comment_listModelFound;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.CommentActModelFound;
import com.ralnolor.zc.model.act.Deal_save_commentModelFound;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现评论列表
 */
public class CommentListActivityFound extends BaseActivity implements OnClickListener, ActRefreshListener
{

    /**
     * Request code for the login screen; `onActivityResult` matches on it to refresh the list
     * after a login.
     */
    public static final int REQUEST_LOGIN = 1;
    // 传递过来的id
    public static final String EXTRA_COMMENT_ID = "act_comment_extra_id";

    @ViewInject(R.id.act_comment_SDTitle_found)
    private SDSpecialTitleView titleBar = null;
    @ViewInject(R.id.act_comment_list_found)
    private PullToRefreshListView listView = null;
    @ViewInject(R.id.act_comment_et_reply_found)
    private EditText replyEdit = null;
    @ViewInject(R.id.act_comment_tv_reply_found)
    private TextView replyButton = null;
    @ViewInject(R.id.act_comment_iv_reply_found)
    private ImageView replyImage = null;

    /**
     * Built over `comments`, but every later refresh passes `reversedComments` through
     * `updateItems`, so the reversed order is what appears on screen.
     */
    private CommentListAdapter2 adapter = null;

    /**
     * Every page fetched since the last reload, in arrival order; a reload clears it only when the
     * new response actually carries comments.
     */
    private List<Comment_listModelFound> comments = new ArrayList<Comment_listModelFound>();
    /** 倒转列表, 用于显示 */
    private List<Comment_listModelFound> reversedComments = new ArrayList<Comment_listModelFound>();

    /**
     * The page being or last requested; `loadNextPage` raises it before the request, the response
     * overwrites it with the server's page, and a failed append rolls it back.
     */
    private int page = 0;
    /**
     * Page count reported by the server; 0 means no response has set it yet, which `loadNextPage`
     * treats as "more may exist".
     */
    private int totalPages = 0;
    /** 当前要评论的项目的id */
    private String commentId = null;
    /** 要提交的评论内容 */
    private String replyContent = null;
    /** 二次回复的前缀, 显示在edit控件中 */
    private String replyPrefix = null;

    /** 回复的item的position */
    private int replyPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comment_list_found);
        ViewUtils.inject(this);
        // Listeners are wired before extras are read, and the adapter exists before
        // `initPullToRefresh` starts the first load, so that load's response always has an adapter
        // to update.
        initAll();
    }

    private void initAll()
    {
        initListeners();
        readExtras();
        initTitleBar();
        initAdapter();
        initPullToRefresh();
    }

    private void initListeners()
    {
        replyButton.setOnClickListener(this);

        // 添加键盘删除键监听
        replyEdit.setOnKeyListener(new OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_DEL)
                {
                    String text = replyEdit.getText().toString();
                    // 如果控件里全是 replyPrefix, 则删除
                    if (text.equals(replyPrefix))
                    {
                        replyEdit.setText("");
                    }
                }
                return false;
            }
        });

        // 根据内容改变回复按钮的背景色
        replyEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String text = replyEdit.getText().toString();
                if (text.length() != 0)
                {
                    replyButton.setBackgroundColor(getResources().getColor(R.color.title_bg));
                }
                else
                {
                    replyButton.setBackgroundColor(Color.parseColor("#b6b6b6"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    private void readExtras()
    {
        // `getExtras()` must be non-null, so the launching Intent has to carry extras. A missing
        // key leaves `commentId` null, and `loadComments` then sends no request.
        commentId = getIntent().getExtras().getString(EXTRA_COMMENT_ID);
    }

    private void initTitleBar()
    {
        titleBar.setTitle("评论");
        titleBar.setLeftLinearLayout(new OnLeftButtonClickListener()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                finish();
            }
        });
        String text = getResources().getString(R.string.backtrack);
        titleBar.setLeftButton(text, R.drawable.icon_back, null);
    }

    private void initAdapter()
    {
        adapter = new CommentListAdapter2(comments, CommentListActivityFound.this, this);
        listView.setAdapter(adapter);
    }

    private void initPullToRefresh()
    {
        // Both pull directions are active with opposite meanings: the pull-down gesture fetches
        // older pages and pull-up reloads from page 1, which matches the labels set below.
        listView.setMode(Mode.BOTH);
        listView.setPullLabel("上拉刷新", Mode.PULL_UP_TO_REFRESH);
        listView.setPullLabel("下拉加载", Mode.PULL_DOWN_TO_REFRESH);
        listView.setRefreshingLabel("正在刷新", Mode.PULL_UP_TO_REFRESH);
        listView.setRefreshingLabel("正在加载", Mode.PULL_DOWN_TO_REFRESH);
        listView.setReleaseLabel("放开刷新", Mode.PULL_UP_TO_REFRESH);
        listView.setReleaseLabel("放开加载", Mode.PULL_DOWN_TO_REFRESH);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadNextPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                reloadFirstPage();
            }
        });

        // Starts the first fetch as soon as the activity is created.
        reloadFirstPage();
    }

    private void reloadFirstPage()
    {
        // Resets to page 1 before loading without append, so the response replaces the list when
        // it carries comments.
        page = 1;
        loadComments(false, true);
    }

    private void loadNextPage()
    {
        // With nothing loaded yet there is no page to continue from, so a pull-down falls back to
        // loading page 1.
        if (comments != null && comments.size() > 0)
        {
            page += 1;
            // Example: on page 2 of 3, this becomes 3 and is fetched. On page 3 of 3, it becomes 4
            // and only the toast is shown. With `totalPages` still 0, any page is attempted.
            if (page <= totalPages || totalPages == 0)
            {
                loadComments(true, false);
            }
            else
            {
                ToastUtils.showToast("没有更多数据了!");
                listView.onRefreshComplete();
            }
        }
        else
        {
            reloadFirstPage();
        }
    }


    /**
     * 获取评论列表
     *
     * @param append true - 将加载到的数据添加到原列表后, false - 替换原列表
     */
    private void loadComments(final boolean append, final boolean isLast)
    {
        // An empty id sends nothing, so no dialog opens and the pull indicator is not completed
        // here.
        if (!TextUtils.isEmpty(commentId))
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("act", "deal_save_comment");
            map.put("act_2", "get_mnews_comment");
            map.put("id", commentId);
            // Page number sent to the server; the account fields below are taken from the local
            // user each time.
            map.put("p", page);
            // 用户验证信息
            map.put("email", App.getInstance().getLocalUser().getMobile());
            map.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            RequestModel rul = new RequestModel(map);
            RequestCallBack<String> listener = new RequestCallBack<String>()
            {
                // Per-request state: the dialog opened in `onStart` and closed in `onFinish`, and
                // whether this response delivered a page.
                private Dialog         progressDialog = null;
                private boolean        loaded = false;

                @Override
                public void onStart()
                {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response)
                {
                    CommentActModelFound actModel = JSON.parseObject(response.result, CommentActModelFound.class);
                    // Parsing goes on only when `checkActResult` returns false. After that, only
                    // response code 1 is handled; any other code changes nothing and leaves
                    // `loaded` false.
                    if (!ActResultUtil.checkActResult(actModel))
                    {
                        switch (actModel.getResponse_code())
                        {
                            case 1:
                                loaded = true;
                                // pagemodel
                                if (actModel.getPage() != null)
                                {
                                    // The server's page and total override the local values, so a
                                    // following `loadNextPage` counts from what was actually
                                    // returned.
                                    page = actModel.getPage().getPage();
                                    totalPages = actModel.getPage().getPage_total();
                                }
                                // 如果进行加载
                                if (actModel.getComment_list() != null && actModel.getComment_list().size() > 0)
                                {
                                    // An empty or missing list skips this whole block, so an empty
                                    // reload keeps the previously shown comments.
                                    if (!append)
                                    {
                                        // 清空原记录
                                        comments.clear();
                                    }
                                    comments.addAll(actModel.getComment_list());

                                    // 更新显示用的列表
                                    reversedComments.clear();
                                    reversedComments.addAll(comments);
                                    Collections.reverse(reversedComments);

                                    adapter.updateItems(reversedComments);
                                    // 如果不是追加, 需要滑动到底部
                                    if (!append)
                                    {
                                        // Selecting index `size` scrolls to the bottom of the
                                        // reversed list after a fresh load; appended pages keep
                                        // the current scroll position.
                                        listView.getRefreshableView().setSelection(reversedComments.size());
                                    }
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onFinish()
                {
                    // When an append did not get code 1, the page bumped by `loadNextPage` is
                    // undone. For example, a failed page 3 leaves `page` at 2, so the next pull
                    // retries page 3.
                    if (append && !loaded)
                    {
                        page -= 1;
                    }
                    listView.onRefreshComplete();
                    progressDialog.dismiss();
                }
            };
            ApiServer.getInstance().post(rul, listener);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.act_comment_tv_reply_found:
                sendComment();
                break;
            case R.id.act_comment_iv_reply_found:
                onReplyIconClick();
                break;
        }
    }

    private void sendComment()
    {
        // 首先判断登陆
        if (!App.getInstance().isLogin())
        {
            // Asks for a login first; the typed text stays in the box and nothing is sent.
            startActivityForResult(new Intent(CommentListActivityFound.this, LoginActivity.class), REQUEST_LOGIN);
        }
        else
        {
            // 回复内容
            replyContent = replyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(replyContent))
            {
                ToastUtils.showToastWithDuration("亲，请输入评论!", Toast.LENGTH_SHORT);
            }
            else
            {
                // A reply is sent only while a prefix is set and the text still contains it. If
                // the user edited the prefix away, the whole text goes out as a plain comment.
                if (!TextUtils.isEmpty(replyPrefix))
                {// 回复他人
                    // 当前的内容包含有前缀
                    if (replyContent.contains(replyPrefix))
                    {
                        // Example: the prefix "回复Tom:" is 6 characters, so text of exactly that
                        // prefix has length 6 ≤ 6 and is refused. This return happens before the
                        // reset below, so the prefix and the text are kept.
                        if (replyContent.length() <= replyPrefix.length())
                        {
                            ToastUtils.showToast("亲！请输入您对他人的评论");
                            return;
                        }

                        // The pid comes from the row chosen in `refreshAct`. A missing pid returns
                        // without sending and without clearing the box.
                        String pid = reversedComments.get(replyPosition).getPid();

                        if (TextUtils.isEmpty(pid))
                        {// pid 不存在
                            return;
                        }
                        submitReply(pid);
                    }
                    else
                    {
                        submitComment();
                    }
                }
                else
                {
                    submitComment();
                }
                // 重置前缀和edit
                replyEdit.setText("");
                replyPrefix = null;
            }
        }
    }

    private void onReplyIconClick()
    {
    }

    @Override
    public void refreshAct()
    {
    }

    private void refreshUserNames()
    {
        for (int i = 0; i < reversedComments.size(); i++)
        {
            // Writes each row's user name back onto itself; together with `updateItems` in
            // `onActivityResult`, this makes the adapter redraw every row after a login.
            reversedComments.get(i).setUser_name(reversedComments.get(i).getUser_name());
        }
    }

    @Override
    public void refreshAct(String userName, int position)
    {
        // Called by the adapter when a row's reply action is used; `position` must index
        // `reversedComments`, since `sendComment` reads the pid there.
        replyPosition = position;
        // 显示昵称
        replyPrefix = "回复" + userName + ":";
        replyEdit.setText("回复" + userName + ":");
    }

    /**
     * 提交评论
     */
    private void submitComment()
    {
        // 首先判断登陆
        if (!App.getInstance().isLogin())
        {
            startActivityForResult(new Intent(CommentListActivityFound.this, LoginActivity.class), REQUEST_LOGIN);
        }
        else
        {
            RequestModel rul = new RequestModel();
            rul.put("act", "deal_save_comment");
            rul.put("act_2", "add_mnews_comment");
            rul.put("email", App.getInstance().getLocalUser().getMobile());
            rul.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            // The item id from the Intent, together with the trimmed text that `sendComment`
            // stored in `replyContent`; for a reply, that text includes the prefix.
            rul.put("mnews_id", commentId);
            rul.put("content", replyContent);
            RequestCallBack<String> listener = new RequestCallBack<String>()
            {
                private Dialog progressDialog = null;

                @Override
                public Object onSuccessBackground(ResponseInfo response)
                {
                    // Hands the response back unchanged from the background step; all parsing
                    // happens in `onSuccess`.
                    return processResponse(response);
                }

                @Override
                public void onStart()
                {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                public ResponseInfo<String> processResponse(ResponseInfo<String> response)
                {
                    return response;
                }

                @Override
                public void onSuccess(ResponseInfo<String> response)
                {
                    Deal_save_commentModelFound actModel = JSON.parseObject(response.result, Deal_save_commentModelFound.class);
                    // On the accepted branch, the server's info text is shown and page 1 is
                    // reloaded, so the new comment appears through a normal fetch rather than a
                    // local insert.
                    if (!ActResultUtil.checkActResult(actModel))
                    {
                        ToastUtils.showToastWithDuration(actModel.getInfo(), Toast.LENGTH_SHORT);
                        reloadFirstPage();
                    }
                }

                @Override
                public void onFinish()
                {
                    progressDialog.dismiss();
                }
            };
            ApiServer.getInstance().post(rul, listener);
        }
    }

    /**
     * 提交回复
     */
    private void submitReply(String pid)
    {
        // 首先判断登陆
        if (!App.getInstance().isLogin())
        {
            startActivityForResult(new Intent(CommentListActivityFound.this, LoginActivity.class), REQUEST_LOGIN);
        }
        else
        {
            // Same request as `submitComment` plus `pid`, which ties the new text to the comment
            // being answered.
            RequestModel rul = new RequestModel();
            rul.put("act", "deal_save_comment");
            rul.put("act_2", "add_mnews_comment");
            rul.put("email", App.getInstance().getLocalUser().getMobile());
            rul.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            rul.put("mnews_id", commentId);
            rul.put("content", replyContent);
            rul.put("pid", pid);
            RequestCallBack<String> listener = new RequestCallBack<String>()
            {
                private Dialog progressDialog = null;

                @Override
                public Object onSuccessBackground(ResponseInfo response)
                {
                    return processResponse(response);
                }

                @Override
                public void onStart()
                {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                public ResponseInfo<String> processResponse(ResponseInfo<String> response)
                {
                    return response;
                }

                @Override
                public void onSuccess(ResponseInfo<String> response)
                {
                    Deal_save_commentModelFound actModel = JSON.parseObject(response.result, Deal_save_commentModelFound.class);
                    if (!ActResultUtil.checkActResult(actModel))
                    {
                        ToastUtils.showToastWithDuration(actModel.getInfo(), Toast.LENGTH_SHORT);
                        Log.i("=============", "发现评论-----》》" + actModel.getInfo());
                        // Reloading page 1 replaces the list (when comments are returned) and
                        // scrolls back to the bottom.
                        reloadFirstPage();
                    }
                }

                @Override
                public void onFinish()
                {
                    // Guarded so that a finish without a prior `onStart` does not dismiss a null
                    // dialog.
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }
                }
            };
            ApiServer.getInstance().post(rul, listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_LOGIN)
        {
            // A result code of 1 from the login screen is taken as success. Only then are the
            // shown rows redrawn; other results leave the list as it was.
            if (resultCode == 1)
            {
                refreshUserNames();
                adapter.updateItems(reversedComments);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Finishes explicitly and then still passes the key to the superclass, which handles back
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
