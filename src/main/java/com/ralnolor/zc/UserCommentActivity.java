/*
 * Shows one comment, passed in as the "model" intent extra, at the top of the screen and lets the
 * signed-in user post a reply either to that comment or to one of its sub-replies. readIntent
 * loads the comment, the editStatus mode and the deal id, and it must run before initEditStatus,
 * which may prefill the input with a "回复<name>:" prefix and set replyTarget and replyIndex.
 * refreshAct(String, int) does the same prefill when called through ActRefreshListener.
 * sendComment checks the typed text against replyTarget, picks the parent id, and leaves the text
 * in replyContent for sendCommentRequest to post as act deal_save_comment. A reply the server
 * accepts is appended to replies, and the adapter is notified.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CommentReplyAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.ActRefreshListener;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.CommentReplyModel;
import com.ralnolor.zc.model.Comment_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Deal_save_commentModel;

import java.util.List;

/**
 * 用户评论
 */
public class UserCommentActivity extends BaseActivity implements
		ActRefreshListener {

	@ViewInject(R.id.act_comment_SDTitle)
	private SDSpecialTitleView titleView;

	@ViewInject(R.id.act_comment_list)
	private PullToRefreshListView commentList;

	private Comment_listModel comment;
	private List<CommentReplyModel> replies;

	@ViewInject(R.id.act_comment_et_reply)
	private EditText replyEdit;

	@ViewInject(R.id.act_comment_tv_reply)
	private TextView replySendText;

	private CommentReplyAdapter adapter;

	/**
	 * Trimmed input captured by sendComment and read later by sendCommentRequest when it builds
	 * the request.
	 */
	private String replyContent = null;

	/**
	 * Prefix such as "回复Tom:" that marks a reply to a sub-reply; null means the reply goes to the
	 * parent comment.
	 */
	private String replyTarget = null;
	/**
	 * Mode read from the "editStatus" extra: 0 or 1 prefills a reply to that sub-reply, 2 only
	 * sets a hint, anything else does nothing.
	 */
	private int editStatus;
	public static final int REQUEST_LOGIN = 1;
	private String dealId = null;
	/**
	 * Position in replies of the sub-reply being answered; sendComment reads the id at this
	 * position.
	 */
	private int replyIndex = 0;
	@ViewInject(R.id.listitem_comment_iv_head)
	private RoundImageViewTwo headImage;
	@ViewInject(R.id.content_ll)
	private LinearLayout contentLayout;
	@ViewInject(R.id.comment_user_level_iv)
	private ImageView levelIcon;

	@ViewInject(R.id.comment_reply_iv)
	private ImageView replyIcon;

	@ViewInject(R.id.comment_user_name_tv)
	private TextView userNameText;

	@ViewInject(R.id.coment_time_tv)
	private TextView commentTimeText;

	@ViewInject(R.id.coment_content_tv)
	private TextView commentContentText;

	@ViewInject(R.id.listitem_info_rl)
	private RelativeLayout infoLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_comment);
		// Injection fills every @ViewInject field, so it must follow setContentView and precede
		// initAll, which uses those views.
		ViewUtils.inject(this);
		initAll();
	}

	private void initAll() {
		readIntent();
		initEditStatus();
		initListeners();
		initTitle();
		initHeader();
	}

	private void initListeners() {
		// 根据输入内容切换发送按钮颜色
		replyEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field's current text instead of s, so the send button color follows
				// whether the box is empty after each change.
				if (replyEdit.getText().toString().length() != 0) {
					replySendText.setTextColor(Color.parseColor("#ff4081"));
				} else {
					replySendText.setTextColor(Color.parseColor("#757575"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 点击发送评论
		replySendText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
		// 点击评论图标，回复
		replyIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing replyTarget along with the text means the next send goes to the parent
				// comment rather than to a sub-reply.
				replyEdit.setText("");
				replyTarget = null;
				replyEdit.setHint("回复" + comment.getUser_name());
			}
		});

		// 点击评论信息区域，回复
		infoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				replyEdit.setText("");
				replyTarget = null;
				replyEdit.setHint("回复" + comment.getUser_name());
			}
		});
	}

	protected void sendComment() {

		// Not logged in: opens LoginActivity with REQUEST_LOGIN and keeps the typed text
		// untouched.
		if (!App.getInstance().isLogin()) {
			startActivityForResult(new Intent(this, LoginActivity.class),
					REQUEST_LOGIN);
		} else {
			replyContent = replyEdit.getText().toString().trim();

			if (TextUtils.isEmpty(replyContent)) {
				ToastUtils.showToastWithDuration("亲，请输入评论!", 0);
				return;
			}
			// Example: replyTarget is "回复Tom:". The text "回复Tom:hi" contains the prefix and is
			// longer, so it is sent to replies[replyIndex]. Plain "回复Tom:" is the same length and
			// is rejected. Text with the prefix edited away is also rejected.
			if (!TextUtils.isEmpty(replyTarget)) {// 回复某一条的评论
				// 判断现在选中的内容是否包含选中目标
				boolean isInclude = replyContent.contains(replyTarget);
				// 判断现在选中的内容必须大于选中目标
				boolean isSelected = replyContent.length() > replyTarget
						.length();
				if (!isInclude) {
					ToastUtils.showToast("亲！请输入您对他人的评论");
					return;
				}
				if (!isSelected) {
					ToastUtils.showToast("亲！请输入您对他人的评论");
					return;

				}
				// replyIndex is 0 unless initEditStatus or refreshAct changed it. An empty id
				// returns before any request is made and before the input is cleared.
				String commentId = replies.get(replyIndex).getId();

				if (TextUtils.isEmpty(commentId)) {
					return;
				}
				sendCommentRequest(commentId);
			} else {// 对评论发表自己的意见
				sendCommentRequest(comment.getId());
			}
			// The request already took replyContent, so the box and reply target can be reset
			// right after dispatch, before the server answers.
			replyEdit.setText("");

			replyTarget = null;
		}
	}

	/**
	 * pid is the id being replied to: a sub-reply's id or the parent comment's id. The login check
	 * is repeated here because the method builds the request from the local user's credentials.
	 */
	private void sendCommentRequest(String pid) {
		if (!App.getInstance().isLogin()) {
			startActivityForResult(new Intent(this, LoginActivity.class),
					REQUEST_LOGIN);
		} else {
			RequestModel model = new RequestModel();
			model.put("act", "deal_save_comment");
			model.put("email", App.getInstance().getLocalUser().getMobile());
			model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
			model.put("deal_id", dealId);
			model.put("content", replyContent);
			model.put("pid", pid);
			// onStart shows a progress dialog, and onFinish dismisses the same instance held in
			// the callback's own field.
			RequestCallBack<String> callback = new RequestCallBack<String>() {
				private Dialog progressDialog = null;

				@Override
				public Object onSuccessBackground(
						ResponseInfo response) {
					// Passes the response through toResult unchanged.
					return toResult(response);
				}

				@Override
				public void onStart() {
					progressDialog = DialogUtil.showProgressDialog("");

				}

				public ResponseInfo<String> toResult(
						ResponseInfo<String> response) {
					return response;
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					Deal_save_commentModel model = JSON.parseObject(
							response.result, Deal_save_commentModel.class);
					// Only when ActResultUtil.checkActResult returns false is the server info
					// shown and the new reply appended.
					if (!ActResultUtil.checkActResult(model)) {
						ToastUtils.showToastWithDuration(model.getInfo(), 0);
						addReplyToList(model);
					}
				}

				@Override
				public void onFinish() {
					progressDialog.dismiss();
				}
			};
			ApiServer.getInstance().post(model, callback);
		}
	}

	/**
	 * Builds the list row only from fields the server echoed back; the row's id comes from the
	 * response's pid.
	 */
	protected void addReplyToList(Deal_save_commentModel model) {
		CommentReplyModel reply = new CommentReplyModel();
		reply.setId(model.getPid());
		reply.setContent(model.getContent());
		reply.setUser_name(model.getUser_name());
		reply.setCreate_time(model.getCreate_time());
		replies.add(reply);
		adapter.notifyDataSetChanged();
	}

	private void initTitle() {
		titleView.setTitle("用户评论");
		titleView
				.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

					@Override
					public void onLeftBtnClick(View v) {
						finish();
					}
				});
		titleView.setLeftButton(
				getResources().getString(R.string.backtrack),
				R.drawable.icon_back,
				null);
	}

	private void readIntent() {
		comment = (Comment_listModel) getIntent().getSerializableExtra(
				"model");
		// Without the extra, editStatus is 3, which matches no case in initEditStatus, so the
		// input gets neither a prefix nor a hint.
		editStatus = getIntent().getIntExtra("editStatus", 3);
		dealId = getIntent().getStringExtra("mId");
	}

	private void initEditStatus() {
		if (comment != null) {
			switch (editStatus) {
			// Cases 0 and 1 index comment.getComments() directly, so that list needs at least one
			// or two entries. The cursor is placed after the prefix so typing continues it.
			case 0:// top1
				replyTarget = "回复" + comment.getComments().get(0).getUser_name()
						+ ":";
				replyIndex = 0;
				replyEdit.setText(replyTarget);
				replyEdit.setSelection(replyTarget.length());
				break;
			case 1:// top2
				replyTarget = "回复" + comment.getComments().get(1).getUser_name()
						+ ":";
				replyIndex = 1;
				replyEdit.setText(replyTarget);
				replyEdit.setSelection(replyTarget.length());
				break;
			case 2:// 父评论
				replyEdit.setHint("回复" + comment.getUser_name());
				break;

			default:
				break;
			}
		}
		// Focus is requested in every mode, including when comment is null.
		replyEdit.requestFocus();

	}

	private void initHeader() {
		fillHeader();
		initFooter();
	}

	private void fillHeader() {
		if (comment != null) {
			ViewHelper.loadImage(headImage, comment.getImage());
			ViewHelper.setText2(userNameText, comment.getUser_name());
			ViewHelper.setText2(commentTimeText, comment.getCreate_time());
			ViewHelper.setText2(commentContentText, comment.getContent());
			setLevelStyle(comment.getLevel(), levelIcon, userNameText);
		}

	}

	/**
	 * Integer.parseInt throws NumberFormatException for a null or non-numeric level. Levels 1–4
	 * select icons v0–v3 with the same name color. Level 9 uses its own icon and rgb(255,152,0).
	 * Any other value leaves both views as they were.
	 */
	private void setLevelStyle(String level, ImageView levelIcon,
			TextView userNameText) {
		int userLevel;
		userLevel = Integer.parseInt(level);
		switch (userLevel) {
		case 1:
			levelIcon.setBackgroundResource(R.drawable.pl_dengji_v0);
			userNameText.setTextColor(Color.parseColor("#212121"));
			break;
		case 2:
			levelIcon.setBackgroundResource(R.drawable.pl_dengji_v1);
			userNameText.setTextColor(Color.parseColor("#212121"));
			break;
		case 3:
			levelIcon.setBackgroundResource(R.drawable.pl_dengji_v2);
			userNameText.setTextColor(Color.parseColor("#212121"));
			break;
		case 4:
			levelIcon.setBackgroundResource(R.drawable.pl_dengji_v3);
			userNameText.setTextColor(Color.parseColor("#212121"));
			break;
		case 9:
			levelIcon.setBackgroundResource(R.drawable.pl_dengji_kefu);
			userNameText.setTextColor(
					Color.rgb(255, 152, 0));
			break;
		default:
			break;
		}
	}

	private void initFooter() {

	}

	@Override
	public void refreshAct() {

	}

	/**
	 * Puts the prefix for the chosen sub-reply into the input and remembers its index, so
	 * sendComment later validates against this prefix and sends replies[index]'s id.
	 */
	@Override
	public void refreshAct(String userName, int index) {
		// 回复评论
		replyIndex = index;
		replyTarget = "回复" + userName
				+ ":";
		replyEdit.setText(replyTarget);
		replyEdit.setSelection(replyTarget.length());
	}

}
