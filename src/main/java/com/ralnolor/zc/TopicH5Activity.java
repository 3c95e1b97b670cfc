/*
 * Displays one community topic. Its header fields and HTML body come from a topic-detail request,
 * and its comments come from a paged comment-list request. The topic id, type and entrance value
 * are read from the launching intent. The topic id goes into every request, and the entrance value
 * decides whether a delete button can appear. `topicDetail` holds the last detail response and is
 * what the share button reads. The comment list is shared with the adapter, and the paging fields
 * are written by each comment response and read by pull-up loading and by reply submission.
 * Praising, replying, sharing and opening a comment all require a login; without one they start
 * `LoginActivity` instead.
 */
package com.ralnolor.zc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.SubjectDetailAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.SDSpecialTitleView.OnLeftButtonClickListener;
import com.ralnolor.zc.customview.SDSpecialTitleView.OnRightButtonClickListener;
import com.ralnolor.zc.customview.ScrollViewWithListView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.customview.dialog.CustomDialog.OnCancelsListener;
import com.ralnolor.zc.customview.dialog.CustomDialog.OnConfirmListener;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.callback.RefreshListener;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.UserLevelUtil;
import com.ralnolor.zc.util.Logger;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.SubjectDetailItemModel;
import com.ralnolor.zc.model.TopicReplyModel;
import com.ralnolor.zc.model.act.AddPraiseActModel;
import com.ralnolor.zc.model.act.DeleteTopicActModel;
import com.ralnolor.zc.model.act.TopicDetailModel;
import com.ralnolor.zc.model.act.TopicReplyActModel;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own pull-to-refresh listener for the scroll view and as the `RefreshListener`
 * handed to the comment adapter, so refreshes from either route reach this activity.
 */
public class TopicH5Activity extends BaseShareActivity implements
		OnRefreshListener2<ScrollView>, RefreshListener {

	/**
	 * Intent extra keys read in `readIntent`; a missing int extra defaults to 0, and a missing
	 * topic id stays null.
	 */
	public static final String topicIdKey = "topic_id";
	public static final String topicTypeKey = "type";
	/**
	 * Only an entrance value of 0 lets `bindTopicDetail` show the delete button.
	 */
	public static final String entranceKey = "rukou";

	/**
	 * Result code set just before `finish()` after a successful delete; leaving through the
	 * title's back button sets `RESULT_CANCELED` instead.
	 */
	public static final int resultDeleted = 200;

	/**
	 * One-based page for the next comment request. It is overwritten by the page number in each
	 * comment response, and pull-up increments it before loading.
	 */
	private int currentPage = 1;
	/**
	 * Stays 0 until a response carries page info; `onPullUpToRefresh` treats 0 as unknown and
	 * keeps loading.
	 */
	private int totalPages;

	/**
	 * Total comment count as sent by the server, parsed as an integer in `submitReply` to decide
	 * whether a new reply is appended locally.
	 */
	private String totalCount;

	private String topicId;
	private int topicType;
	private int entrance;
	/**
	 * Null until the first detail response is parsed; while null, the share button does nothing.
	 */
	private TopicDetailModel topicDetail;

	/**
	 * Inner scroll view of `refreshScrollView`, assigned in `initListView` and used by
	 * `scrollToBottom`.
	 */
	private ScrollView scrollView;

	@ViewInject(R.id.act_subjiect_detail_sdstitle)
	private SDSpecialTitleView titleView;

	@ViewInject(R.id.topic_detail_sv)
	private PullToRefreshScrollView refreshScrollView;

	@ViewInject(R.id.delete_topic_iv)
	private ImageView deleteButton;

	@ViewInject(R.id.topic_detail_lv)
	private ScrollViewWithListView commentListView;

	@ViewInject(R.id.subject_detail_rl)
	private RelativeLayout detailLayout;
	@ViewInject(R.id.subject_detail_user_head_iv)
	private RoundImageViewTwo userHeadImage;
	@ViewInject(R.id.subject_detail_name_tv)
	private TextView nameText;
	@ViewInject(R.id.subject_detail_reply_num_tv)
	private TextView replyNumText;
	@ViewInject(R.id.subject_detail_time_tv)
	private TextView timeText;
	@ViewInject(R.id.subject_detail_level_iv)
	private ImageView levelImage;
	@ViewInject(R.id.subject_detail_crown_iv)
	private ImageView crownImage;
	@ViewInject(R.id.community_detail_hot_iv)
	private ImageView hotImage;
	@ViewInject(R.id.subject_detail_look)
	private TextView lookText;
	@ViewInject(R.id.subject_detail_reply_tv)
	private TextView replyText;
	@ViewInject(R.id.subject_detail_dianzan)
	private LinearLayout praiseLayout;
	@ViewInject(R.id.subject_detail_dianzan_iv)
	private ImageView praiseImage;

	@ViewInject(R.id.subject_detail_et_reply)
	private EditText replyEditText;
	@ViewInject(R.id.subject_detail_tv_reply)
	private TextView replySubmitText;
	@ViewInject(R.id.top_imgbtn)
	private ImageButton backButton;

	/**
	 * The same list instance is handed to the adapter. A fresh load clears it, and both load-more
	 * and a locally appended reply add to it.
	 */
	private List<SubjectDetailItemModel> commentItems = new ArrayList<SubjectDetailItemModel>();
	private SubjectDetailAdapter commentAdapter;

	@ViewInject(R.id.topic_wv)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// `ViewUtils.inject` must run after `setContentView`, since the annotated fields are
		// looked up in that layout; `initViews` then relies on every injected field.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_topic_h5);
		ViewUtils.inject(this);

		initViews();
	}

	/**
	 * `readIntent` runs first because `loadData` needs `topicId`. `initListView` creates
	 * `commentAdapter` and `scrollView` before any listener or response can use them, and requests
	 * start only once all views are set up.
	 */
	private void initViews() {
		readIntent();
		initTitle();
		initListView();
		initWebView();
		initListeners();
		loadData();
	}

	private void readIntent() {
		Intent intent = getIntent();
		topicId = intent.getStringExtra(topicIdKey);
		topicType = intent.getIntExtra(topicTypeKey, 0);
		entrance = intent.getIntExtra(entranceKey, 0);
	}

	private void initTitle() {
		titleView.setTitle("主题帖");
		// Back from the title bar reports `RESULT_CANCELED`, so the caller can tell it apart from
		// a deletion.
		titleView.setLeftLinearLayout(new OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		titleView.setLeftButton(
				getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);

		titleView.setRightImage(R.drawable.shequ_icon_fenxiang);
		titleView.setRightLinearLayout(new OnRightButtonClickListener() {

			@Override
			public void onRightBtnClick(View v) {
				// Sharing needs a login; a guest is sent to the login screen and nothing is
				// shared.
				if (!App.getInstance().isLogin()) {
					Intent intent = new Intent(TopicH5Activity.this,
							LoginActivity.class);
					startActivity(intent);
					return;

				}
				if (topicDetail != null) {
					// The share board is filled entirely from the loaded detail: title, brief, URL
					// and picture.
					openShareBoard(topicDetail.getShare_title(),
							topicDetail.getShare_brief(),
							topicDetail.getShare_url(), new UMImage(
									TopicH5Activity.this, topicDetail
											.getShare_pic()),
							new UMShareListener() {

								@Override
								public void onResult(SHARE_MEDIA arg0) {
									// Only a completed share is reported to the server; errors and
									// cancels are ignored.
									shareTopic();
								}

								@Override
								public void onError(SHARE_MEDIA arg0,
										Throwable arg1) {

								}

								@Override
								public void onCancel(SHARE_MEDIA arg0) {

								}
							});
				}

			}
		});
	}

	/**
	 * Posts a share record for the topic with `t_id` when known. The callbacks just call `super`,
	 * so the response is not read.
	 */
	protected void shareTopic() {
		RequestModel model = new RequestModel();
		model.putUser();
		model.putActAndAct_2("community", "share_topic ");
		if (topicId != null) {
			model.put("t_id", topicId);
		}

		ApiServer.getInstance().post(model,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						super.onSuccess(result);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	private void initListView() {

		// Gives the header layout focus at start, so initial focus sits on the topic header.
		detailLayout.setFocusable(true);
		detailLayout.setFocusableInTouchMode(true);
		detailLayout.requestFocus();

		// `BOTH` enables pulling either way: pull-down reaches `onPullDownToRefresh` and pull-up
		// reaches `onPullUpToRefresh`. Each label call below applies only to the direction passed
		// with it.
		refreshScrollView.setMode(Mode.BOTH);
		refreshScrollView.setPullLabel("上拉加载",
				Mode.PULL_UP_TO_REFRESH);
		refreshScrollView.setPullLabel("下拉刷新",
				Mode.PULL_DOWN_TO_REFRESH);
		refreshScrollView.setRefreshingLabel("正在刷新",
				Mode.PULL_UP_TO_REFRESH);
		refreshScrollView.setRefreshingLabel("正在加载",
				Mode.PULL_DOWN_TO_REFRESH);
		refreshScrollView.setReleaseLabel("放开加载",
				Mode.PULL_UP_TO_REFRESH);
		refreshScrollView.setReleaseLabel("放开刷新",
				Mode.PULL_DOWN_TO_REFRESH);

		scrollView = refreshScrollView.getRefreshableView();

		// Passes this activity as the third argument, which implements `RefreshListener` through
		// `onRefresh`.
		commentAdapter = new SubjectDetailAdapter(commentItems,
				TopicH5Activity.this, this);
		commentListView.setAdapter(commentAdapter);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// JavaScript is enabled for the topic HTML, zoom is off, file access is disabled, and
		// cached content is preferred over the network when present.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setAllowFileAccess(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
	}

	private void initListeners() {

		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user must confirm in a dialog before `deleteTopic` runs; cancelling
				// does nothing.
				if (App.getInstance().isLogin()) {
					CustomDialog.deleteTopic(null,
							new OnConfirmListener() {

								@Override
								public void onConfirmListener() {
									deleteTopic();
								}
							}, new OnCancelsListener() {

								@Override
								public void onCancelListener() {
								}
							});
				} else {
					Intent intent = new Intent(TopicH5Activity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		commentListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked comment's id comes from the adapter item. The reply screen receives
				// it under extra `"1"`, the topic id under `"2"` and the value 2 under `"3"`; an
				// item with a null id opens nothing.
				SubjectDetailItemModel model = (SubjectDetailItemModel) parent
						.getAdapter().getItem(position);
				String tag = model.getId();
				if (!App.getInstance().isLogin()) {
					Intent intent = new Intent(TopicH5Activity.this,
							LoginActivity.class);
					startActivity(intent);
					return;
				}

				if (tag != null) {
					Intent intent = new Intent(TopicH5Activity.this,
							SubjectReplyActivity.class);
					intent.putExtra("1", tag);
					intent.putExtra("2", topicId);
					intent.putExtra("3", 2);
					startActivity(intent);
				}
			}
		});

		praiseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While `isFastClick` reports a rapid repeat, a toast is shown instead of sending
				// another praise request.
				if (!ClickUtils.isFastClick()) {
					praiseTopic();
				} else {
					ToastUtils.showToast("请稍候再赞哟");
				}
			}
		});
		replySubmitText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitReply();
			}
		});

		// Pull gestures are routed to the `OnRefreshListener2` methods below.
		refreshScrollView.setOnRefreshListener(this);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollToBottom();
			}
		});
	}

	protected void scrollToBottom() {
		// Scrolls the inner scroll view to a y offset equal to the WebView's reported content
		// height.
		scrollView.scrollTo(0, webView.getContentHeight());
	}

	/**
	 * Requires a login, then posts `add_praise` with the topic id and user. Response code 1 fills
	 * the praise icon and reloads the detail so the displayed counts update. Code 2 resets the
	 * icon, code 3 (already praised) fills it, and any other code changes nothing.
	 */
	protected void praiseTopic() {
		if (!App.getInstance().isLogin()) {
			Intent intent = new Intent(TopicH5Activity.this,
					LoginActivity.class);
			startActivity(intent);
			return;
		}

		RequestModel model = new RequestModel();

		model.putActAndAct_2("community", "add_praise");
		if (topicId != null) {
			model.put("t_id", topicId);
		}
		model.putUser();

		ApiServer.getInstance().post(model,
				new RequestCallBack<String>() {
					// Each request keeps its own progress dialog, created in `onStart` and closed
					// in `onFinish`.
					private Dialog progressDialog = null;

					@Override
					public void onStart() {
						progressDialog = DialogUtil.showProgressDialog("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (result.result != null) {
							AddPraiseActModel actModel = JSON
									.parseObject(result.result,
											AddPraiseActModel.class);
							if (actModel != null) {
								switch (actModel.getResponse_code()) {
								case 1:
									ToastUtils.showToast("点赞成功");
									praiseImage
											.setImageResource(R.drawable.shequ_icon_dianzan_cli);
									loadTopicDetail();
									break;
								case 2:
									ToastUtils.showToast("点赞失败");
									praiseImage
											.setImageResource(R.drawable.shequ_icon_dianzan_nor);
									break;
								case 3:
									ToastUtils.showToast("您已点赞");
									praiseImage
											.setImageResource(R.drawable.shequ_icon_dianzan_cli);
									break;
								default:
									break;
								}
							}
						}
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * Posts `delete_topic` for this topic. Only response code 1 finishes the screen with
	 * `resultDeleted`; any other code shows a failure toast, and a null body gives no feedback at
	 * all.
	 */
	protected void deleteTopic() {

		RequestModel model = new RequestModel();

		model.putActAndAct_2("community", "delete_topic");
		model.put("t_id", topicId);
		model.putUser();

		ApiServer.getInstance().post(model,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (result.result != null) {
							DeleteTopicActModel actModel = JSON.parseObject(
									result.result, DeleteTopicActModel.class);
							if (actModel != null) {
								if (actModel.getResponse_code() == 1) {
									ToastUtils.showToast("删帖成功");
									setResult(resultDeleted);
									finish();
								} else {
									ToastUtils.showToast("删帖失败");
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
	 * Requires a login and non-blank text after trimming. For example, input of `"   "` trims to
	 * `""`, shows a prompt and sends nothing.
	 */
	protected void submitReply() {
		if (!App.getInstance().isLogin()) {
			Intent intent = new Intent(TopicH5Activity.this,
					LoginActivity.class);
			startActivity(intent);
			return;
		}
		final String replyText = replyEditText.getText().toString().trim();
		if (TextUtils.isEmpty(replyText)) {
			ToastUtils.showToast("请输入评论");
			return;
		}
		RequestModel model = new RequestModel();

		model.putActAndAct_2("community", "reply_comment");
		if (topicId != null) {
			model.put("t_id", topicId);
		}
		model.put("content", replyText);
		model.putUser();

		ApiServer.getInstance().post(model,
				new RequestCallBack<String>() {
					private Dialog progressDialog = null;

					@Override
					public void onStart() {
						progressDialog = DialogUtil.showProgressDialog("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {

						Logger.error(result.result);
						if (result.result != null) {
							TopicReplyModel replyModel = JSON.parseObject(
									result.result, TopicReplyModel.class);
							// On code 1 the reply is appended locally only when every comment is
							// already listed. For example, with `totalCount` "12" and 12 items
							// loaded, it becomes item 13. With only 10 loaded, it is not added and
							// will arrive with a later page instead.
							if (replyModel.getResponse_code() == 1) {
								// 所有评论都已加载时，把新评论追加到列表末尾
								if (totalCount != null && commentItems.size() >= Integer
										.valueOf(totalCount)) {
									SubjectDetailItemModel itemModel = new SubjectDetailItemModel();
									itemModel.setContent(replyModel
											.getContent());
									itemModel.setCreate_time(replyModel
											.getCreate_time());
									itemModel.setHeadimgurl(replyModel
											.getHeadimgurl());
									itemModel.setId(String.valueOf(replyModel
											.getId()));
									itemModel.setFloor(String
											.valueOf(replyModel.getFloor()));
									itemModel.setNickname(replyModel
											.getNickname());
									itemModel.setUser_level(replyModel
											.getUser_level());
									itemModel.setUser_type(replyModel
											.getUser_type());
									itemModel.setUser_level_img(replyModel
											.getUser_level_img());
									// The new item takes the logged-in user's mobile, since that
									// user just wrote it.
									itemModel.setMobile(App.getInstance().getLocalUser()
											.getMobile());
									commentItems.add(itemModel);
									commentAdapter.updateItems(commentItems);
								}
								// Reloads the detail so the header's reply count includes the new
								// comment.
								loadTopicDetail();
								ToastUtils.showToast("发送成功");
							} else {
								ToastUtils
										.showToast(replyModel
												.getResponse_info());
							}
						}
					}

					@Override
					public void onFinish() {
						// The input is cleared whether or not the reply succeeded.
						progressDialog.dismiss();

						replyEditText.setText("");
					}
				});
	}

	/**
	 * Both requests are sent at once and complete independently, each with its own progress
	 * dialog.
	 */
	private void loadData() {
		loadTopicDetail();
		loadComments(false);
	}

	/**
	 * Posts `topic_detail` with the id and type, adding the user only when logged in. The parsed
	 * response replaces `topicDetail` even when its code is not 1. In that case the server's
	 * message is shown, and confirming it closes the screen.
	 */
	private void loadTopicDetail() {
		RequestModel model = new RequestModel();

		model.putActAndAct_2("community", "topic_detail");
		if (topicId != null) {
			model.put("id", topicId);
		}
		model.put("type", topicType);
		if (App.getInstance().isLogin()) {
			model.putUser();
		}

		ApiServer.getInstance().post(model,
				new RequestCallBack<String>() {
					private Dialog progressDialog = null;

					@Override
					public void onStart() {
						progressDialog = DialogUtil.showProgressDialog("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (result.result != null) {
							topicDetail = JSON.parseObject(result.result,
									TopicDetailModel.class);
							if (topicDetail.getResponse_code() == 1) {
								if (topicDetail != null) {
									bindTopicDetail(topicDetail);
								}
							} else {
								CustomDialog.alert(
										topicDetail.getResponse_info(), "确定",
										new OnConfirmListener() {

											@Override
											public void onConfirmListener() {
												finish();
											}
										});
							}
						}
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * Copies the detail fields into the header. `lookText` receives the praise count and
	 * `replyText` the click count, while `replyNumText` shows the reply count.
	 */
	protected void bindTopicDetail(TopicDetailModel model) {
		ViewHelper.loadImage(userHeadImage, model.getHeadimgurl());
		ViewHelper.setText2(nameText, model.getNick_name());
		ViewHelper.setText2(timeText, model.getCreate_time());
		ViewHelper.setText2(replyNumText, "回复  " + model.getReply());
		ViewHelper.setText2(lookText, model.getPraise());
		ViewHelper.setText2(replyText, model.getClick());

		UserLevelUtil.setUserLevel(model.getUser_level(), model.getUser_type(), nameText,
				model.getUser_level_img(), levelImage, crownImage);

		// Only an `is_top` of exactly `"0"` hides the hot marker; any other value, including null,
		// shows it.
		if ("0".equals(model.getIs_top())) {
			hotImage.setVisibility(View.GONE);
		} else {
			hotImage.setVisibility(View.VISIBLE);
		}

		// 如果非登录状态，自己的帖子和别人的帖子都不能删除
		// 如果是登录状态，自己的贴可以删除，别人的不可以删除
		if (entrance == 0) {
			if (App.getInstance().isLogin()) {
				if (App.getInstance().getLocalUser().getMobile().equals(model.getMobile())) {
					deleteButton.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.GONE);
				}
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		} else {
			deleteButton.setVisibility(View.GONE);
		}

		// An `is_praise` of 0 shows the empty praise icon, and any other value shows the filled
		// one.
		if (model.getIs_praise() == 0) {
			praiseImage.setImageResource(R.drawable.shequ_icon_dianzan_nor);
		} else {
			praiseImage.setImageResource(R.drawable.shequ_icon_dianzan_cli);
		}

		loadHtml(model.getContent());
	}

	/**
	 * Null content is skipped, so the WebView keeps whatever it last showed. The HTML is loaded
	 * with an `about:blank` base.
	 */
	private void loadHtml(String content) {
		if (content != null) {
			webView.loadDataWithBaseURL("about:blank", content, "text/html",
					"utf-8", null);
		}
	}

	/**
	 * Sends `currentPage` and the topic id. Any page info in the response overwrites
	 * `currentPage`, `totalPages` and `totalCount`. A non-empty list replaces the items on a fresh
	 * load and is appended when `isLoadMore` is true; an empty or missing list leaves
	 * `commentItems` as it was.
	 */
	private void loadComments(final boolean isLoadMore) {

		RequestModel model = new RequestModel();

		model.putActAndAct_2("community", "comment_list");
		model.put("page", currentPage);
		if (topicId != null) {
			model.put("id", topicId);
		}
		if (App.getInstance().isLogin()) {
			model.putUser();
		}

		ApiServer.getInstance().post(model,
				new RequestCallBack<String>() {
					private Dialog progressDialog = null;

					@Override
					public void onStart() {
						progressDialog = DialogUtil.showProgressDialog("");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if (result.result != null) {
							TopicReplyActModel replyActModel = JSON
									.parseObject(result.result,
											TopicReplyActModel.class);
							if (replyActModel != null) {
								if (replyActModel.getPage() != null) {
									currentPage = replyActModel.getPage()
											.getPage();
									totalPages = replyActModel.getPage()
											.getPage_total();
									totalCount = replyActModel.getPage()
											.getTotal();
								}

								if (replyActModel.getComment_list() != null
										&& replyActModel.getComment_list()
												.size() > 0) {
									if (!isLoadMore) {
										commentItems.clear();
									}
									commentItems.addAll(replyActModel
											.getComment_list());
									commentAdapter.updateItems(commentItems);
								}
							}
						}
					}

					@Override
					public void onFinish() {
						// Runs on every outcome, so the pull indicator always stops, including
						// after the no-more-data branch of pull-up.
						refreshScrollView.onRefreshComplete();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Same work as a pull-down: reset to page 1, then reload the detail and the first comment
	 * page.
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		loadTopicDetail();
		loadComments(false);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		currentPage = 1;
		loadTopicDetail();
		loadComments(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// For example, with `totalPages` 3 and `currentPage` 3, the value becomes 4, which exceeds
		// 3, so a toast is shown and nothing loads. With `totalPages` 0, loading always proceeds.
		currentPage++;
		if (currentPage > totalPages && totalPages != 0) {
			ToastUtils.showToast("没有更多数据了!");
			refreshScrollView.onRefreshComplete();
		} else {
			loadComments(true);
		}
	}

	@Override
	protected void onDestroy() {
		// Blanks the page and clears history, then detaches the WebView from its parent before
		// `destroy()`. The field is nulled so nothing uses the destroyed view, and all of this
		// happens before `super.onDestroy()`.
		if (webView != null) {
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();

			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

}
