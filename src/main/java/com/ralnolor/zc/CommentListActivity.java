/*
 * Shows the comments for one deal, whose id arrives in the launching intent, loads them page by
 * page from the server, and lets a logged-in user post a new comment or a reply to an existing
 * one. Pull-down, onResume and onAction call reloadComments, which resets to page 1 and replaces
 * the list. Pull-up calls loadMore, which moves to the next page and appends. The adapter reports
 * a tapped comment through refreshAct(username, position), which stores that comment's pid and
 * fills the reply box with a "回复name:" prefix. sendReply then chooses sendReplyToComment or
 * sendComment depending on whether the prefix is still in the text, and either post reloads the
 * list once the server's result passes the result check.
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
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.ralnolor.zc.adapter.CommentAdapter;
import com.ralnolor.zc.adapter.CommentListAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.Comment_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.CommentActModel;
import com.ralnolor.zc.model.act.Deal_save_commentModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListActivity extends BaseActivity implements View.OnClickListener, CommentAdapter.RefreshCallback, ActRefreshListener {
	/**
	 * Intent extra key holding the deal id; readIntentExtras reads it and loadComments sends it as
	 * "id".
	 */
	public static final String EXTRA_COMMENT_ID = "act_comment_extra_id";
	/**
	 * Request code for the login screen started by all three send paths; onActivityResult acts
	 * only when this code returns with result code 1.
	 */
	public static final int REQUEST_LOGIN = 1;

	@ViewInject(R.id.act_comment_SDTitle)
	private SDSpecialTitleView titleView = null; // 标题栏
	@ViewInject(R.id.act_comment_list)
	private PullToRefreshListView pullToRefreshListView = null; // 评论列表
	@ViewInject(R.id.act_comment_et_reply)
	private EditText replyEditText = null; // 回复栏
	@ViewInject(R.id.act_comment_tv_reply)
	private TextView replyTextView = null; // 回复发布
	@ViewInject(R.id.act_comment_iv_reply)
	private ImageView replyImageView = null; // 回复栏图标

	private ListView listView;
	private CommentAdapter commentAdapter;
	private float touchSlop;
	private int activePointerId;
	private float lastTouchY;
	private float lastTouchX;
	/**
	 * onActivityResult pushes reversedComments into this adapter only when it is non-null.
	 */
	private CommentListAdapter commentListStore = null;
	/**
	 * The same list instance is handed to CommentAdapter, and loadComments clears and appends it
	 * in place, so this field must not be reassigned.
	 */
	private List<Comment_listModel> comments = new ArrayList<Comment_listModel>();
	/**
	 * Copy of comments in reverse order, rebuilt after each load that changes the list; for
	 * example, loaded A, B, C gives C, B, A.
	 */
	private List<Comment_listModel> reversedComments = new ArrayList<Comment_listModel>();

	/**
	 * Page number sent as "p"; after a successful response it is overwritten by the page the
	 * server reports.
	 */
	private int currentPage = 0; // 当前加载页
	/**
	 * Stays 0 until a response carries page data, and while it is 0 loadMore keeps requesting
	 * further pages.
	 */
	private int totalPages = 0; // 总页数

	private String dealId = null;
	private String replyContent = null;// 将要评论的内容
	/**
	 * For example "回复Tom:"; it stays null when no comment has been picked, and sendReply compares
	 * the typed text against it.
	 */
	private String replyPrefix = null; // 由回复而拼接的字符串开头
	private int replyPosition = 0; // 回复的位置
	/**
	 * pid of the comment picked in refreshAct; sendReply passes it as the reply target.
	 */
	private String replyCommentId = null; // 回复的评论id
	@ViewInject(R.id.top_imgbtn)
	private ImageButton topImageButton;

	// 评论列表界面初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_comment_list);
		ViewUtils.inject(this); // 注入视图
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the activity comes to the foreground, including on return from
		// LoginActivity, so page 1 is requested again.
		reloadComments();
	}

	// 初始化视图
	private void initViews() {
		// readIntentExtras must run before initAdapter and initRefresh because both use dealId,
		// and initRefresh goes last because it starts the first load.
		initListView();
        bindListeners();
		readIntentExtras();
		initTitle();
		initAdapter();
		initRefresh();
	}

	/**
	 * 从PullToRefreshListView中获取ListView实例，并且获得系统默认的滚动距离
	 */
	private void initListView() {
		listView = pullToRefreshListView.getRefreshableView();
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
        replyTextView.setOnClickListener(this);
		//监听回复框的删除操作
		replyEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// When delete is pressed while the box holds exactly the prefix, the whole prefix
				// is removed in one keystroke; returning false still lets the EditText handle the
				// key.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (replyEditText.getText().toString().equals(replyPrefix)) {
						replyEditText.setText("");
					}
				}
				return false;
			}
		});
		//监听回复框的文字改变事件
		replyEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Grey send text for an empty box, pink once there is any text.
				if (replyEditText.getText().toString().length() == 0) {
					replyTextView.setTextColor(Color.parseColor("#757575"));
				} else {
					replyTextView.setTextColor(Color.parseColor("#ff4081"));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		topImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollToTop();
			}
		});
	}

	protected void scrollToTop() {
		listView.smoothScrollToPosition(0);
	}

	// 从intent中取值
	private void readIntentExtras() {
		// The activity must be started with extras containing EXTRA_COMMENT_ID; if the key is
		// absent, dealId stays null and loadComments sends nothing.
		dealId = getIntent().getExtras().getString(EXTRA_COMMENT_ID);
	}

	// 初始化标题
	private void initTitle() {
		titleView.setTitle("参与评论");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}

	// 初始化适配器
	private void initAdapter() {
		commentAdapter = new CommentAdapter(comments, this, dealId, this);
		pullToRefreshListView.setAdapter(commentAdapter);
	}

	// 初始化刷新
	private void initRefresh() {
		// BOTH turns on pull-down (reload) and pull-up (load more); each label below is set per
		// direction.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		pullToRefreshListView.setPullLabel("下拉加载", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullToRefreshListView.setRefreshingLabel("正在刷新", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		pullToRefreshListView.setRefreshingLabel("正在加载", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullToRefreshListView.setReleaseLabel("放开刷新", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		pullToRefreshListView.setReleaseLabel("放开加载", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				reloadComments();
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		reloadComments(); // 加载评论列表
	}

	// 重新加载评论列表
	public void reloadComments() {
		// Goes back to page 1 with append false, so the response replaces the whole list.
		currentPage = 1;
		loadComments(false, true);
	}

	// 加载更多评论
	private void loadMore() {
		// With nothing loaded yet, a pull-up falls back to a full reload.
		if (comments != null && comments.size() > 0) {
			currentPage++;
			// Example: with totalPages 3 and currentPage 3, the counter becomes 4, which is more
			// than 3, so the "no more data" toast shows and the spinner stops without a request.
			if (currentPage <= totalPages || totalPages == 0) {
				loadComments(true, false);
			} else {
				ToastUtils.showToast("没有更多数据了!");
				pullToRefreshListView.onRefreshComplete();
			}
		} else {
			reloadComments();
		}
	}

	/**
	 * 加载评论列表，append为true时追加到现有数据，否则替换现有数据
	 */
	private void loadComments(final boolean append, boolean showDialog) {
		// No request is made when dealId is null or empty.
		if (!TextUtils.isEmpty(dealId)) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("act", "deal_comment");
			map.put("id", dealId);
			map.put("p", currentPage);

			RequestModel model = new RequestModel(map);

			RequestCallBack<String> handler = new RequestCallBack<String>() {

				private Dialog progressDialog = null;

				@Override
				public void onStart() {
					progressDialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					CommentActModel resule = JSON.parseObject(responseInfo.result, CommentActModel.class);
					if (!ActResultUtil.checkActResult(resule)) {
						// Only response_code 1 is handled; any other code leaves the list
						// unchanged.
						switch (resule.getResponse_code()) {
						case 1:
							if (resule.getPage() != null) {
								// The server's paging values replace the local ones, keeping the
								// bound in loadMore in step with the server.
								currentPage = resule.getPage().getPage();
								totalPages = resule.getPage().getPage_total();
							}

							if (resule.getComment_list() != null) {
								// In append mode an empty page changes nothing. In replace mode an
								// empty list still clears comments, so the screen empties.
								if (!append || resule.getComment_list().size() > 0) {
									if (!append) {
										comments.clear();
									}
									comments.addAll(resule.getComment_list());

									reversedComments.clear();
									reversedComments.addAll(comments);
									Collections.reverse(reversedComments); // 反转数组里的数据
									// The adapter receives comments in server order, not the
									// reversed copy.
									commentAdapter.updateItems(comments);
								}
							}
							break;
						}

					}
				}

				@Override
				public void onFinish() {
					// onFinish stops the pull spinner and closes the dialog opened in onStart.
					pullToRefreshListView.onRefreshComplete(); // 刷新完毕
					progressDialog.dismiss();
				}

			};
			ApiServer.getInstance().post(model, handler);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id between the reply icon and the send text.
		switch (v.getId()) {
		case R.id.act_comment_iv_reply:
			onReplyIconClick();
			break;
		case R.id.act_comment_tv_reply:
			sendReply();
			break;
		}
	}

	/**
	 * 发布评论
	 */
	private void sendReply() {

		// A user who is not logged in is sent to the login screen, and the typed text stays in the
		// box.
		if (!App.getInstance().isLogin()) {
			Intent intent = new Intent(CommentListActivity.this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
		} else {

			replyContent = replyEditText.getText().toString().trim();
			if (TextUtils.isEmpty(replyContent)) {
				ToastUtils.showToastWithDuration("亲，请输入评论!", 0);
			} else {
				// Example with prefix "回复Tom:": "回复Tom:hi" contains it and is longer, so it goes
				// out as a reply. "回复Tom:" alone shows a toast and returns. "hi", with the prefix
				// deleted, goes out as a new comment. contains matches the prefix anywhere in the
				// text.
				if (!TextUtils.isEmpty(replyPrefix)) {
					if (replyContent.contains(replyPrefix)) {
						if (replyContent.length() <= replyPrefix.length()) {
							ToastUtils.showToast("亲！请输入您对他人的评论");
							return;
						} else {
							String commentId = replyCommentId;
							// With no stored comment id, the method returns before the box is
							// cleared.
							if (TextUtils.isEmpty(commentId))
								return;
							sendReplyToComment(commentId);
						}
					} else {
						sendComment();
					}

				} else {
					sendComment();
				}
				// 发送后清空回复栏
				replyEditText.setText("");
				replyPrefix = null;
			}
		}
	}

	// 回复图标点击事件
	private void onReplyIconClick() {
	}

	// 将每条评论的用户名重新设置为其自身
	private void resetUserNames() {
		// Writes each reversed comment's user name back unchanged.
		for (int i = 0; i < reversedComments.size(); i++) {
			reversedComments.get(i).setUser_name(reversedComments.get(i).getUser_name());
		}
	}

	@Override
	public void refreshAct() {
	}

	// 回复某条评论时的回调
	@Override
	public void refreshAct(String username, int position) {
		// position indexes comments, the list the adapter shows, so the two must stay in step for
		// the pid to match the tapped row.
		replyPosition = position;
		replyCommentId = comments.get(position).getPid();
		// 将该条评论的留言人的名字回复到回复栏中
		replyPrefix = "回复" + username + ":";
		// The box gets exactly the prefix text, which lets the delete-key handler clear it in one
		// press.
		replyEditText.setText("回复" + username + ":");
	}


	// 发表新评论
	private void sendComment() {

		if (!App.getInstance().isLogin()) {
			Intent intent = new Intent(CommentListActivity.this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
		} else {
			RequestModel model = new RequestModel();
			model.put("act", "deal_save_comment");
			// Credentials come from App's local user, with the mobile number sent under "email".
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			model.put("deal_id", dealId);
			model.put("content", replyContent);

			RequestCallBack<String> handler = new RequestCallBack<String>() {

				private Dialog progressDialog = null;

				public ResponseInfo<String> passResponse(ResponseInfo<String> response) {
					return response;
				}

				@Override
				public void onStart() {
					progressDialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public Object onSuccessBackground(ResponseInfo bgResponseData) {
					// Hands the background response through unchanged.
					return passResponse(bgResponseData);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Deal_save_commentModel resule = JSON.parseObject(responseInfo.result, Deal_save_commentModel.class);
					if (!ActResultUtil.checkActResult(resule)) {
						ToastUtils.showToastWithDuration(resule.getInfo(), 0);
						// Reloads page 1 so the new comment shows up.
						reloadComments();
					}
				}

				@Override
				public void onFinish() {
					progressDialog.dismiss();
				}

			};
			ApiServer.getInstance().post(model, handler);
		}
	}


	/**
	 * 对某条评论的回复
	 */
	private void sendReplyToComment(String commentId) {

		if (!App.getInstance().isLogin()) {
			Intent intent = new Intent(CommentListActivity.this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
		} else {

			RequestModel model = new RequestModel();
			model.put("act", "deal_save_comment");
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			model.put("deal_id", dealId);
			model.put("content", replyContent);
			// The "pid" entry is the only difference from the request built in sendComment.
			model.put("pid", commentId);

			RequestCallBack<String> handler = new RequestCallBack<String>() {
				private Dialog progressDialog = null;

				public ResponseInfo<String> passResponse(ResponseInfo<String> response) {
					return response;
				}

				@Override
				public void onStart() {
					progressDialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public Object onSuccessBackground(ResponseInfo bgResponseData) {
					return passResponse(bgResponseData);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Deal_save_commentModel resule = JSON.parseObject(responseInfo.result, Deal_save_commentModel.class);
					if (!ActResultUtil.checkActResult(resule)) {
						ToastUtils.showToastWithDuration(resule.getInfo(), 0);
						reloadComments();
					}
				}

				@Override
				public void onFinish() {
					// Closes the progress dialog only if onStart created it.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				}

			};
			ApiServer.getInstance().post(model, handler);
		}
	}


	/**
	 * 登陆成功后的回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from the login screen counts as a successful login.
		if (requestCode == REQUEST_LOGIN && resultCode == 1) {
			resetUserNames();
			if (commentListStore != null) {
				commentListStore.updateItems(reversedComments);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 监听返回键是否被点击，关闭或回到上级界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity, and the superclass still receives the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    // ActRefreshListener回调：重新加载评论列表
	@Override
	public void onAction() {
		// ActRefreshListener callback; reloads page 1.
		reloadComments();
	}
}
