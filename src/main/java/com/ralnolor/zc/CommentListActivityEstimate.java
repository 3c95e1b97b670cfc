/*
 * Shows the comments of one item, whose id arrives in the launching Intent, in a pull-to-refresh
 * list, and lets a logged-in user post a comment or reply to a listed one. Pages fetched through
 * ApiServer build up in comments in server order. After each load, reversedComments is rebuilt as
 * a reversed copy; the adapter displays it and reply positions index into it. Refresh resets to
 * page 1 and replaces the rows, while load-more asks for the next page and appends it. Sending
 * goes to submitComment or replyToComment depending on the reply prefix set by refreshAct(String,
 * int), and a successful post triggers a refresh; without a login, the login screen is opened for
 * a result instead.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.ralnolor.zc.adapter.CommentListAdapter2;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.customview.SDSpecialTitleView;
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

/** 评论列表界面的页面 */
public class CommentListActivityEstimate extends BaseActivity implements
        View.OnClickListener, ActRefreshListener
{

    /**
     * These view fields stay null until ViewUtils.inject runs in onCreate, so nothing may touch
     * them before init.
     */
    @ViewInject(R.id.act_comment_SDTitle_found)
    private SDSpecialTitleView titleView = null;

    @ViewInject(R.id.act_comment_list_found)
    private PullToRefreshListView listView = null; // 评论列表的下拉刷新组件

    @ViewInject(R.id.act_comment_et_reply_found)
    private EditText replyEditText = null; // 输入评论的编辑框

    @ViewInject(R.id.act_comment_tv_reply_found)
    private TextView replyButton = null; // 发表评论的按钮

    @ViewInject(R.id.act_comment_iv_reply_found)
    private ImageView replyIcon = null; // 发表评论的图标

    /**
     * Created in setupAdapter with the comments list, then switched to reversedComments through
     * updateItems after every successful load.
     */
    private CommentListAdapter2 commentAdapter = null; // 评论列表的适配器

    /**
     * The caller must put the item id string under this key; loadExtras reads it with no fallback.
     */
    public static final String EXTRA_ID = "act_comment_extra_id"; // Intent传值的识别key

    /**
     * comments grows page by page in server order; reversedComments is cleared and refilled from
     * it only inside the load callback, so the two match only after a successful load.
     */
    private List<Comment_listModelFound> comments = new ArrayList<Comment_listModelFound>();; // 总的评论列表
    private List<Comment_listModelFound> reversedComments = new ArrayList<Comment_listModelFound>();; // 总的评论列表倒序排列

    /**
     * Set to 1 by refresh, incremented by loadMore and overwritten by the server's page numbers on
     * success. A totalPages of 0 means no page info has arrived yet, so loadMore applies no upper
     * limit.
     */
    private int currentPage = 0; // 当前的页面
    private int totalPages = 0; // 总的页面数

    private String itemId = null; // 评论对象的ID

    /**
     * Captured in sendReply and read by submitComment and replyToComment, so it must be set before
     * either request is built.
     */
    private String replyContent = null; // 评论内容
    /**
     * A null or empty prefix means plain-comment mode; refreshAct(String, int) sets it and
     * sendReply resets it to null after sending.
     */
    private String replyPrefix = null; // 回复评论的前半段内容
    /**
     * Index into reversedComments, the order the adapter shows, not into comments.
     */
    private int replyPosition = 0; // 回复评论的位置下标
    /**
     * onActivityResult matches on this code to spot the return from LoginActivity.
     */
    public static final int REQUEST_LOGIN = 1; // 登陆界面的识别码

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before inject, and inject before init, because init uses the
        // injected views at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comment_list_found);
        ViewUtils.inject(this);
        init();
    }

    private void init()
    {
        // loadExtras runs before setupRefresh because setupRefresh starts the first load, which
        // needs itemId. setupAdapter also runs first so the load callback has an adapter to
        // update.
        setListeners();

        loadExtras(); // 取出intent的值

        setupTitle(); // 设置标题栏
        setupAdapter(); // 设置评论列表的adapter
        setupRefresh(); // 设置评论列表的下拉刷新
    }

    /** 设置监听器 */
    private void setListeners()
    {
        replyButton.setOnClickListener(this);

        // 监听编辑框的删除键 ( 功能 : 删除前面回复的人名 )
        replyEditText.setOnKeyListener(new View.OnKeyListener()
        {
            // 回复消息时 删除前面的名字点击事件(同时清空内容)
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                // 如果摁下了删除键且当前内容与回复前缀一样时,则清空输入内容
                if ((keyCode == KeyEvent.KEYCODE_DEL)
                        && replyEditText.getText().toString()
                                .equals(replyPrefix))
                {
                    // With prefix "回复ab:", a DEL press while the box holds exactly that text
                    // clears the whole prefix in one step. Returning false lets the key still
                    // reach the default handling. replyPrefix itself stays set.
                    replyEditText.setText("");
                }
                return false;
            }
        });

        // 评论编辑框的文字变化监听
        replyEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                // The send button turns the title colour when there is any text and grey when the
                // box is empty.
                if (replyEditText.getText().toString().length() != 0)
                {
                    replyButton.setBackgroundColor(getResources().getColor(
                            R.color.title_bg));
                } else
                {
                    replyButton.setBackgroundColor(Color.parseColor("#b6b6b6"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int after,
                    int count)
            {
                // empty
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // empty
            }
        });
    }

    /** 获取跳转的Intent传过来的值 */
    private void loadExtras()
    {
        // getExtras() is used directly, so the Intent must carry an extras bundle. A missing key
        // leaves itemId null, and loadComments then sends no request.
        itemId = getIntent().getExtras().getString(EXTRA_ID);
    }

    /** 初始化标题栏 */
    private void setupTitle()
    {
        titleView.setTitle("评论");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
        {

            @Override
            public void onLeftBtnClick(View v)
            {
                // The left title button closes the screen without any other cleanup.
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack),
                R.drawable.icon_back, null);
    }

    /**
     * 设置评论列表的适配器
     */
    private void setupAdapter()
    {
        // The adapter starts with the still-empty comments list.
        commentAdapter = new CommentListAdapter2(comments,
                CommentListActivityEstimate.this,
                CommentListActivityEstimate.this);
        listView.setAdapter(commentAdapter);
    }

    /**
     * 设置评论列表的上拉下拉刷新
     */
    private void setupRefresh()
    {
        // BOTH enables pulling at either end; the labels below are set separately for each
        // direction.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setPullLabel("上拉刷新",
                PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setPullLabel("下拉加载",
                PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setRefreshingLabel("正在刷新",
                PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setRefreshingLabel("正在加载",
                PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setReleaseLabel("放开刷新",
                PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setReleaseLabel("放开加载",
                PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView)
            {
                // Pulling down at the top loads the next page. Because the display is reversed,
                // the appended rows from later pages show above the current ones.
                loadMore(); // 下拉加载
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView)
            {
                // Pulling up at the bottom reloads from page 1.
                refresh(); // 刷新
            }
        });

        // First load when the screen is created.
        refresh();
    }

    /** 刷新列表 */
    private void refresh()
    {
        // The request uses append=false, so a non-empty reply replaces all current rows.
        currentPage = 1;
        loadComments(false, true);
    }

    /** 加载更多 */
    private void loadMore()
    {
        // With nothing loaded yet, load-more falls back to a full refresh.
        if (comments == null || comments.size() <= 0)
        {
            refresh();
        } else
        {
            // Example: currentPage 2 with totalPages 2 becomes 3, which is greater than 2, so a
            // toast shows and no request is sent. currentPage stays 3 until a refresh resets it.
            currentPage++;

            // 判断当前页数是否大于总页数
            if (totalPages != 0 && currentPage > totalPages)
            {
                ToastUtils.showToast("没有更多数据了!");
                // No request runs on this path, so the pull indicator must be stopped here rather
                // than in onFinish.
                listView.onRefreshComplete();
            } else
            {
                loadComments(true, false);
            }
        }
    }

    /**
     * 获取评论列表的数据
     * 
     * @param append
     *            是否是追加数据
     * @param isClear
     *            未使用
     */
    private void loadComments(final boolean append, boolean isClear)
    {
        // 如果id不为空再加载数据
        if (!TextUtils.isEmpty(itemId))
        {
            // Request fields: the two action names, the item id, the page and the local user's
            // mobile and password taken from App.
            Map<String, Object> paramsMap = new HashMap<String, Object>();

            paramsMap.put("act", "expert");
            paramsMap.put("act_2", "get_expert_comment");
            paramsMap.put("id", itemId);
            paramsMap.put("p", currentPage); // 当前页数
            paramsMap.put("email", App.getInstance().getLocalUser().getMobile());
            paramsMap.put("pwd", App.getInstance().getLocalUser().getUser_pwd());

            RequestModel model = new RequestModel(paramsMap);

            RequestCallBack handler = new RequestCallBack<String>()
            {

                private Dialog progressDialog = null;

                @Override
                public void onStart()
                {
                    // Each request opens its own progress dialog, which onFinish closes.
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData)
                {

                    // The body is parsed with fastjson. When checkActResult returns true, the
                    // callback stops and the rows stay unchanged.
                    CommentActModelFound CActModel = JSON.parseObject(
                            responseData.result, CommentActModelFound.class);

                    if (ActResultUtil.checkActResult(CActModel))
                    {
                        return;
                    }
                    // Only response_code 1 updates the list; any other code leaves the rows and
                    // counters as they are.
                    switch (CActModel.getResponse_code())
                    {
                        case 1:

                            if (CActModel.getPage() != null)
                            {
                                // The server's page numbers replace the local counters, so the
                                // server's value wins over a local increment.
                                currentPage = CActModel.getPage().getPage();
                                totalPages = CActModel.getPage()
                                        .getPage_total();
                            }

                            // A missing or empty comment_list leaves the current rows in place,
                            // even on a refresh.
                            if (CActModel.getComment_list() != null
                                    && CActModel.getComment_list().size() > 0)
                            {

                                // A refresh replaces the rows; a load-more keeps them and appends.
                                if (!append)
                                {
                                    comments.clear();
                                }

                                comments.addAll(CActModel.getComment_list());

                                // 更新listview的数据
                                reversedComments.clear();
                                // The reversed copy is rebuilt from the full list each time.
                                // Example: comments [p1a, p1b, p2a] gives the display [p2a, p1b,
                                // p1a].
                                reversedComments.addAll(comments);
                                // 翻转list
                                Collections.reverse(reversedComments);

                                commentAdapter.updateItems(reversedComments);

                                if (!append)
                                {
                                    // Only after a refresh, selecting index size scrolls to the
                                    // last row, which is the first comment of page 1 in server
                                    // order.
                                    listView.getRefreshableView()
                                            .setSelection(reversedComments
                                                    .size());
                                }
                            }
                        default:
                    }
                }

                @Override
                public void onFinish()
                {

                    // Ends the pull indicator whether or not any rows were added.
                    listView.onRefreshComplete();
                    progressDialog.dismiss();
                }

            };
            ApiServer.getInstance().post(model, handler);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id; the text button's id leads to sendReply.
        switch (v.getId())
        {
            case R.id.act_comment_iv_reply_found:
                onReplyIconClick(); // 点击了评论图标
                break;
            case R.id.act_comment_tv_reply_found:
                sendReply(); // 点击了发送按钮
                break;
        }
    }

    /** 发送评论 */
    private void sendReply()
    {
        // Every send path checks the login first; without one, the text is not read and the box
        // keeps it.
        if (!App.getInstance().isLogin())
        { // 没登录先登录
            Intent intent = new Intent(CommentListActivityEstimate.this,
                    LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else
        { // 已经登陆

            // The text is stored in replyContent because the request methods read it from there,
            // not from the box.
            replyContent = replyEditText.getText().toString();

            // 如果回复内容为空直接提示并取消
            if (TextUtils.isEmpty(replyContent))
            {
                // Empty input only shows a toast; the box and the prefix stay as they are.
                ToastUtils.showToastWithDuration("亲，请输入评论!", 0);
            } else
            {

                // 是否设置了回复前缀
                if (!TextUtils.isEmpty(replyPrefix))
                {
                    // 输入内容包含回复前缀则按回复处理,否则发评论处理
                    if (replyContent.contains(replyPrefix))
                    {
                        // 输入内容长于回复前缀时才回复
                        if (replyContent.length() > replyPrefix.length())
                        {
                            // Reply mode needs the text to contain the prefix and to be longer
                            // than it. With "回复ab:" (5 characters), "回复ab:hi" (7) is sent as a
                            // reply, "回复ab:" alone gets a toast, and a partly deleted prefix sends
                            // a plain comment. The parent id is the pid of the row at
                            // replyPosition. An empty pid returns early with the text and prefix
                            // untouched.
                            String replyToId = reversedComments.get(replyPosition)
                                    .getPid();

                            if (TextUtils.isEmpty(replyToId))
                            {
                                return;
                            }

                            // The request copies replyContent into its model before returning, so
                            // clearing the box below does not change what is sent.
                            replyToComment(replyToId); // 回复某条评论
                        } else
                        { // 否则提示并取消回复
                            ToastUtils.showToast("亲！请输入您对他人的评论");
                            return;
                        }
                    } else
                    {
                        submitComment(); // 发表评论
                    }
                } else
                {
                    submitComment(); // 发表评论
                }

                // 清空编辑框
                replyEditText.setText("");
                // 恢复为发表评论
                replyPrefix = null;
            }
        }
    }

    /**
     * 点击评论的图标
     */
    @SuppressWarnings("unused")
    private void onReplyIconClick()
    {

    }

    /**
     * 登陆成功后刷新列表的用户信息
     */
    private void refreshUserNames()
    {
        for (int i = 0; i < reversedComments.size(); i++)
        {
            reversedComments.get(i).setUser_name(
                    reversedComments.get(i).getUser_name());
        }
    }

    @Override
    public void refreshAct()
    {

    }

    /** 设置回复指定评论的前缀 */
    @Override
    public void refreshAct(String username, int position)
    {
        // position comes from the adapter, so it indexes the reversed list that sendReply reads.
        replyPosition = position; // 记住点击的是评论的第几项

        // The same text is kept in replyPrefix and written to the box, so sendReply and the DEL
        // listener can compare the input against it.
        this.replyPrefix = "回复" + username + ":";
        replyEditText.setText("回复" + username + ":");

    }

    /** 发布评论 */
    private void submitComment()
    {
        if (!App.getInstance().isLogin())
        { // 没登录先登录
            Intent intent = new Intent(CommentListActivityEstimate.this,
                    LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else
        { // 已经登陆
            // Sends the item id under "id" together with the content captured in sendReply.
            RequestModel model = new RequestModel();
            model.put("act", "expert");
            model.put("act_2", "add_expert_comment");

            model.put("email", App.getInstance().getLocalUser().getMobile());
            model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            model.put("id", itemId);
            model.put("content", replyContent);
            RequestCallBack handler = new RequestCallBack<String>()
            {
                private Dialog progressDialog = null;

                @Override
                public Object onSuccessBackground(ResponseInfo responseData)
                {
                    // The background step passes the response through unchanged to onSuccess.
                    return handleBackground(responseData);
                }

                @Override
                public void onStart()
                {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                public ResponseInfo<String> handleBackground(
                        ResponseInfo<String> responseData)
                {
                    return responseData;
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData)
                {
                    Deal_save_commentModelFound model = JSON.parseObject(
                            responseData.result,
                            Deal_save_commentModelFound.class);

                    if (ActResultUtil.checkActResult(model))
                    {
                        return;
                    }
                    // After the server's info message, refresh reloads page 1 and replaces the
                    // rows, so the new comment is fetched again.
                    ToastUtils.showToastWithDuration(model.getInfo(), 0);
                    refresh();

                }

                @Override
                public void onFinish()
                {
                    // Closes the dialog opened in onStart.
                    progressDialog.dismiss();
                }

            };
            ApiServer.getInstance().post(model, handler);
        }

    }

    /** 回复指定评论 */
    private void replyToComment(String reply_comment_id)
    {

        if (!App.getInstance().isLogin())
        { // 没登录先登录
            Intent intent = new Intent(CommentListActivityEstimate.this,
                    LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else
        { // 已经登陆
            RequestModel model = new RequestModel();
            model.put("act", "expert");
            model.put("act_2", "add_expert_comment");

            model.put("email", App.getInstance().getLocalUser().getMobile());
            model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());

            // Uses the same act_2 as a plain comment, but sends the item id under "mnews_id" and
            // adds the parent comment id as "pid".
            model.put("mnews_id", itemId);
            model.put("content", replyContent);
            model.put("pid", reply_comment_id);

            RequestCallBack handler = new RequestCallBack<String>()
            {
                private Dialog progressDialog = null;

                @Override
                public Object onSuccessBackground(ResponseInfo responseData)
                {
                    return handleBackground(responseData);
                }

                @Override
                public void onStart()
                {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                public ResponseInfo<String> handleBackground(
                        ResponseInfo<String> responseData)
                {
                    return responseData;
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData)
                {
                    Deal_save_commentModelFound model = JSON.parseObject(
                            responseData.result,
                            Deal_save_commentModelFound.class);

                    if (ActResultUtil.checkActResult(model))
                    {
                        return;
                    }
                    ToastUtils.showToastWithDuration(model.getInfo(), 0);
                    // As with a plain comment, success reloads from page 1.
                    refresh();

                }

                @Override
                public void onFinish()
                {
                    // The dialog is dismissed only when onStart has created it.
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }
                }

            };
            ApiServer.getInstance().post(model, handler);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only resultCode 1 coming back from the login screen is treated as a successful login.
        if (requestCode == REQUEST_LOGIN)
        {
            // 成功登录
            if (resultCode == 1)
            {
                // 登陆成功后刷新列表中的用户信息
                refreshUserNames();
                // The displayed list is handed to the adapter again so the rows are redrawn after
                // login.
                commentAdapter.updateItems(reversedComments);
            }
        }
        // super is called for every request code, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the screen, and the event is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // No cleanup beyond the superclass; the request callbacks hold no references that are
        // released here.
        super.onDestroy();
    }
}
