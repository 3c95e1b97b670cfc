/*
 * Shows one community topic with its images, replies and praise state, and lets the user reply to,
 * praise, share or delete it. onCreate injects the views, then initAll reads the intent extras,
 * wires the title bar, the six image slots, the pull-to-refresh view and the listeners, and starts
 * two independent requests. One request fetches the topic detail, which bindTopic and bindImages
 * put on screen; the other fetches a page of comments into replyItems, which the adapter renders.
 * The paging fields page, pageTotal and totalCount are shared between loadComments, the pull
 * handlers and submitReply. Actions that need a login open LoginActivity instead.
 */
package com.ralnolor.zc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.ralnolor.zc.callback.RefreshListener;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.UserServiceActivity;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.Logger;
import com.ralnolor.zc.util.UserLevelUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.Image;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.SubjectDetailItemModel;
import com.ralnolor.zc.model.TopicReplyModel;
import com.ralnolor.zc.model.act.AddPraiseActModel;
import com.ralnolor.zc.model.act.DeleteTopicActModel;
import com.ralnolor.zc.model.act.TopicDetailModel;
import com.ralnolor.zc.model.act.TopicReplyActModel;
import com.ralnolor.zc.http.ApiServer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseShareActivity implements
		OnRefreshListener2<ScrollView>, RefreshListener {
	
	/**
	 * Keys read by readIntentExtras; when the type and entrance extras are missing, they default
	 * to 0.
	 */
	public static final String TOPIC_ID_EXTRA = "topic_id";
	public static final String TYPE_EXTRA = "type";
	public static final String ENTRANCE_EXTRA = "rukou";
	/**
	 * Passed to setResult after the server confirms a delete, just before the activity finishes.
	 */
	public static final int DELETE_RESULT_CODE = 200;
	public static final int REPLY_RESULT_CODE = 201;
	
	@ViewInject(R.id.subject_detail_look)
	private TextView lookCountText;
	@ViewInject(R.id.subject_detail_reply_tv)
	private TextView replyCountText;
	@ViewInject(R.id.subject_detail_dianzan)
	private LinearLayout praiseLayout;
	@ViewInject(R.id.subject_detail_dianzan_iv)
	private ImageView praiseImage;
	@ViewInject(R.id.subject_detail_et_reply)
	private EditText replyEdit;
	@ViewInject(R.id.subject_detail_tv_reply)
	private TextView replySubmitText;
	@ViewInject(R.id.top_imgbtn)
	private ImageButton backButton;
	
	/**
	 * Holds the same replyItems list instance; each load changes that list and then calls
	 * updateItems.
	 */
	private SubjectDetailAdapter commentAdapter;
	/**
	 * May be null when the extra is missing; every request then leaves out its t_id or id
	 * parameter.
	 */
	private String topicId;
	private int type;
	/**
	 * Only the value 0 lets bindTopic show the delete button.
	 */
	private int entrance;
	/**
	 * Stays 0 until a comment response carries paging data; onPullUpToRefresh treats 0 as unknown
	 * and still loads.
	 */
	private int pageTotal;
	/**
	 * Server total kept as a string; submitReply parses it with Integer.valueOf to compare it with
	 * replyItems.size().
	 */
	private String totalCount;
	/**
	 * Null until the first detail response arrives; the share button does nothing while it is
	 * null.
	 */
	private TopicDetailModel topicDetail;
	
	private float downX, downY;
	private int touchSlop;
	
	private float scrollDistance = 0f;

	@ViewInject(R.id.act_subjiect_detail_sdstitle)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.topic_detail_sv)
	private PullToRefreshScrollView refreshScrollView;
	@ViewInject(R.id.delete_topic_iv)
	private ImageView deleteTopicButton;
	@ViewInject(R.id.topic_detail_lv)
	private ScrollViewWithListView commentListView;
	@ViewInject(R.id.subject_detail_rl)
	private RelativeLayout rootLayout;
	
	
	/**
	 * Backing list for the comment adapter; a non-append load clears it before adding a page.
	 */
	private List<SubjectDetailItemModel> replyItems = new ArrayList<SubjectDetailItemModel>();
	/**
	 * One-based comment page; loadComments overwrites it with the page the server reports, and
	 * pull-up increments it before loading.
	 */
	private int page = 1;
	
	
	/**
	 * Images of the last bound topic; index i maps to imageViews slot i and is passed whole to
	 * ShowImageActivity.
	 */
	private List<Image> images;
	@ViewInject(R.id.subject_detail_user_head_iv)
	private RoundImageViewTwo userHeadImage;
	@ViewInject(R.id.subject_detail_name_tv)
	private TextView nameText;
	@ViewInject(R.id.subject_detail_title_tv)
	private TextView titleText;
	@ViewInject(R.id.subject_content_title_tv)
	private TextView contentText;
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
	
	@ViewInject(R.id.subject_detail_image1)
	private ImageView imageView1;
	@ViewInject(R.id.subject_detail_image2)
	private ImageView imageView2;
	@ViewInject(R.id.subject_detail_image3)
	private ImageView imageView3;
	@ViewInject(R.id.subject_detail_image4)
	private ImageView imageView4;
	@ViewInject(R.id.subject_detail_image5)
	private ImageView imageView5;
	@ViewInject(R.id.subject_detail_image6)
	private ImageView imageView6;
	private ScrollView scrollView;
	
	
	
	/**
	 * The six image slots in fixed order, filled by initImageList, so a listener's position equals
	 * the image index.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_topic_detail);
		ViewUtils.inject(this);
		
		initAll();
	}
	
	/**
	 * Order matters: initImageList must run before initListeners so the loop reaches all six
	 * slots, and initRefresh must create commentAdapter before initLoad's callbacks use it.
	 */
	private void initAll() {
		readIntentExtras();
		initTitleBar();
		initImageList();
		initRefresh();
		initListeners();
		initLoad();
	}
	
	private void initImageList() {
		imageViews.add(imageView1);
		imageViews.add(imageView2);
		imageViews.add(imageView3);
		imageViews.add(imageView4);
		imageViews.add(imageView5);
		imageViews.add(imageView6);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		topicId = intent.getStringExtra(TOPIC_ID_EXTRA);
		type = intent.getIntExtra(TYPE_EXTRA, 0);
		entrance = intent.getIntExtra(ENTRANCE_EXTRA, 0);
	}
	
	/**
	 * The left button returns result 0 and finishes; the right button shares only when logged in
	 * and after the topic detail has loaded.
	 */
	private void initTitleBar() {
		titleView.setTitle("主题帖");
		titleView.setLeftLinearLayout(new OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				TopicDetailActivity.this.setResult(0);
				finish();
			}
		});
		
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
		titleView.setRightImage(R.drawable.shequ_icon_fenxiang);
		titleView.setRightLinearLayout(new OnRightButtonClickListener() {
			@Override
			public void onRightBtnClick(View v) {
				if (App.getInstance().isLogin()) {
					if (topicDetail != null) {
						openShareBoard(topicDetail.getShare_title(), topicDetail.getShare_brief(), topicDetail.getShare_url(), new UMImage(TopicDetailActivity.this, topicDetail.getShare_pic()), new UMShareListener() {
							
							// Once a share finishes, the server is told through shareTopic; errors
							// and cancels do nothing.
							@Override
							public void onResult(SHARE_MEDIA arg0) {
								shareTopic();
							}
							
							@Override
							public void onError(SHARE_MEDIA arg0, Throwable arg1) {}
							
							@Override
							public void onCancel(SHARE_MEDIA arg0) {
							}
						});
					}
				} else {
					startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
				}
			}
		});
	}
	
	/**
	 * 分享主题帖
	 */
	protected void shareTopic() {
		// Reports a completed share of this topic to the server; the response is not examined, and
		// each callback only calls super.
		RequestModel model = new RequestModel();
		model.putUser();
		model.putActAndAct_2("community", "share_topic ");
		if (topicId != null) {
			model.put("t_id", topicId);
		}
		
		ApiServer.getInstance().post(model, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> data) {
				super.onSuccess(data);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private void initRefresh() {
		// Gives focus to the root container so no child, such as replyEdit, starts out focused.
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.requestFocus();
		
		// BOTH allows pulling in either direction; initListeners routes them to
		// onPullDownToRefresh and onPullUpToRefresh.
		refreshScrollView.setMode(Mode.BOTH);
		refreshScrollView.setPullLabel("上拉加载", Mode.PULL_UP_TO_REFRESH);
		refreshScrollView.setPullLabel("下拉刷新", Mode.PULL_DOWN_TO_REFRESH);
		refreshScrollView.setRefreshingLabel("正在刷新", Mode.PULL_UP_TO_REFRESH);
		refreshScrollView.setRefreshingLabel("正在加载", Mode.PULL_DOWN_TO_REFRESH);
		refreshScrollView.setReleaseLabel("放开加载", Mode.PULL_UP_TO_REFRESH);
		refreshScrollView.setReleaseLabel("放开刷新", Mode.PULL_DOWN_TO_REFRESH);
		
		// The inner scroll view that scrollToTop moves.
		scrollView = refreshScrollView.getRefreshableView();
		
		commentAdapter = new SubjectDetailAdapter(replyItems, this, this);
		commentListView.setAdapter(commentAdapter);
	}
	
	@SuppressLint("ClickableViewAccessibility") private void initListeners() {
		deleteTopicButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// deleteTopic runs only when the dialog is confirmed; cancelling does nothing.
				if (App.getInstance().isLogin()) {
					CustomDialog.deleteTopic(null, new OnConfirmListener() {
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
					startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
				}
			}
		});
		
		commentListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row is cast to SubjectDetailItemModel; rows whose id is null are ignored
				// once the user is logged in.
				Object object = parent.getAdapter().getItem(position);
				SubjectDetailItemModel model = (SubjectDetailItemModel)object;
				String replyId = model.getId();
				
				if (!App.getInstance().isLogin()) {
					startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
				} else {					
					if (replyId != null) {
						Intent intent = new Intent(TopicDetailActivity.this, SubjectReplyActivity.class);
						// Extras use the keys "1" for the reply id, "2" for the topic id and "3"
						// for the int 2.
						intent.putExtra("1", replyId);
						intent.putExtra("2", topicId);
						intent.putExtra("3", 2);
						startActivity(intent);						
					}
				}
			}
		});
		
		praiseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				
				// During a fast repeat tap only a toast appears and no praise request is sent.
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
		
		refreshScrollView.setOnRefreshListener(this);
		
		titleText.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Copies the trimmed title; returning false leaves the long click unconsumed.
				UserServiceActivity.copyToClipboard(titleText.getText().toString().trim(), TopicDetailActivity.this);
				return false;
			}
		});
		
		contentText.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				UserServiceActivity.copyToClipboard(contentText.getText().toString().trim(), TopicDetailActivity.this);
				return false;
			}
		});
		
		// Each slot gets a listener carrying its own index.
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).setOnClickListener(new ImageClickListener(i));
		}
		
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button scrolls the content back to the top instead of leaving the screen.
				scrollToTop();
			}
		});
		
	}
	
	/**
	 * Opens ShowImageActivity at a fixed slot index and passes the current images list as a
	 * Serializable extra; because the list is read at click time, it reflects the most recently
	 * bound topic.
	 */
	class ImageClickListener implements OnClickListener {
		private int position;
		
		public ImageClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TopicDetailActivity.this, ShowImageActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("images", (Serializable) images);
			startActivity(intent);
		}
	}
	
	protected void scrollToTop() {
		scrollView.scrollTo(0, 0);
	}

	protected void deleteTopic() {
		// Sends the delete request with the user attached. Response code 1 sets DELETE_RESULT_CODE
		// and finishes; any other code shows a failure toast; a null body or parse result does
		// nothing.
		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "delete_topic");
		model.put("t_id", topicId);
		model.putUser();
		
		ApiServer.getInstance().post(model, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> data) {
				if (data.result != null) {
					DeleteTopicActModel model = JSON.parseObject(data.result, DeleteTopicActModel.class);
					if (model != null) {
						if (model.getResponse_code() == 1) {
							ToastUtils.showToast("删帖成功");
							setResult(DELETE_RESULT_CODE);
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

	protected void submitReply() {
		// Requires a login, and a trimmed empty reply is rejected with a toast before any request
		// is sent.
		if (!App.getInstance().isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			String content = replyEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast("请输入评论");
			} else {
				RequestModel model = new RequestModel();
				model.putActAndAct_2("community", "reply_comment");
				if (topicId != null) {
					model.put("t_id", topicId);
				}
				model.put("content", content);
				model.putUser();
				
				// A progress dialog covers the request, and onFinish clears the input box whatever
				// the outcome.
				ApiServer.getInstance().post(model, new RequestCallBack<String>() {
					
					private Dialog dialog = null;
					
					@Override
					public void onStart() {
						dialog = DialogUtil.showProgressDialog("");
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> data) {
						Logger.error(data.result);
						if (data.result != null) {
							TopicReplyModel model = JSON.parseObject(data.result, TopicReplyModel.class);
							if (model.getResponse_code() == 1) {
								// 如果当前界面的listview显示了所有数据，则更新
								if (!TextUtils.isEmpty(totalCount) && replyItems.size() >= Integer.valueOf(totalCount)) {
									SubjectDetailItemModel item = new SubjectDetailItemModel();
									item.setContent(model.getContent());
									item.setCreate_time(model.getCreate_time());
									item.setHeadimgurl(model.getHeadimgurl());
									item.setId(String.valueOf(model.getId()));
									item.setFloor(String.valueOf(model.getFloor()));
									item.setNickname(model.getNickname());
									item.setUser_level(model.getUser_level());
									item.setUser_type(model.getUser_type());
									item.setUser_level_img(model.getUser_level_img());
									// The reply is the current user's own, so the local user's
									// mobile is stored on it.
									item.setMobile(App.getInstance().getLocalUser().getMobile());
									replyItems.add(item);
									commentAdapter.updateItems(replyItems);
								}
								// Reloads the detail so the header counts show the server's values
								// after the reply.
								loadTopicDetail();
								ToastUtils.showToast("发送成功");
							} else {
								// Any code other than 1 shows the server's own message.
								ToastUtils.showToast(model.getResponse_info());
							}
						}
					}
					
					@Override
					public void onFinish() {
						dialog.dismiss();
						replyEdit.setText("");
					}
				});
			
			}
		}
	}

	private void initLoad() {
		// Two independent requests; each shows and dismisses its own progress dialog, and they may
		// finish in either order.
		loadTopicDetail();
		loadComments(false);
	}

	protected void praiseTopic() {
		// Requires a login. Code 1 sets the praised icon and reloads the detail for fresh counts;
		// code 2 sets the unpraised icon; code 3 means it is already praised and keeps the praised
		// icon; any other code changes nothing.
		if (!App.getInstance().isLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			
			RequestModel model = new RequestModel();
			model.putActAndAct_2("community", "add_praise"); 
			if (topicId != null) {
				model.put("t_id", topicId);
			}
			model.putUser();
			
			ApiServer.getInstance().post(model, new RequestCallBack<String>() {
				
				private Dialog dialog = null;
				
				@Override
				public void onStart() {
					dialog = DialogUtil.showProgressDialog("");
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> data) {
					if (data.result != null) {
						AddPraiseActModel model = JSON.parseObject(data.result, AddPraiseActModel.class);
						if (model != null) {
							switch (model.getResponse_code()) {
							case 1:
								ToastUtils.showToast("点赞成功");
								praiseImage.setImageResource(R.drawable.shequ_icon_dianzan_cli);
								loadTopicDetail();
								break;
							
							case 2:
								ToastUtils.showToast("点赞失败");
								praiseImage.setImageResource(R.drawable.shequ_icon_dianzan_nor);
								break;
								
							case 3:
								ToastUtils.showToast("您已点赞");
								praiseImage.setImageResource(R.drawable.shequ_icon_dianzan_cli);
								break;

							default:
								break;
							}
						}
					}
				}
				
				@Override
				public void onFinish() {
					dialog.dismiss();
				}
			});
		}
	}
	
	
	/**
	 * 评论列表
	 * @param append true 时追加到现有列表，否则先清空
	 */
	private void loadComments(final boolean append) {
		
		// Requests the current page of comments for the topic, adding the user only when logged
		// in.
		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "comment_list");
		model.put("page", page);
		
		if (topicId != null) {
			model.put("id", topicId);
		}

		if (App.getInstance().isLogin()) {
			model.putUser();
		}
		
		ApiServer.getInstance().post(model, new RequestCallBack<String>() {
			
			private Dialog dialog = null;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> data) {
				if (data.result != null) {
					TopicReplyActModel model = JSON.parseObject(data.result, TopicReplyActModel.class);
					if (model != null) {
						
						// 分页数据
						if (model.getPage() != null) {
							// The server's paging block replaces page, pageTotal and totalCount,
							// so the local counters follow what it returns.
							page = model.getPage().getPage();
							pageTotal = model.getPage().getPage_total();
							totalCount = model.getPage().getTotal();
						}

						// An empty or missing list leaves replyItems untouched, even when append
						// is false.
						if (model.getComment_list() != null
								&& model.getComment_list().size() > 0) {  // 有数据返回时
							
							if (!append) {
								replyItems.clear();
							}
							replyItems.addAll(model.getComment_list());
							commentAdapter.updateItems(replyItems);
						}
					}
				}
			}
			
			@Override
			public void onFinish() {
				// Ends the pull-to-refresh animation once the request finishes, then dismisses the
				// dialog if one was shown.
				refreshScrollView.onRefreshComplete();
				if (dialog != null) {					
					dialog.dismiss();
				}
			}
		});
		
	}

	private void loadTopicDetail() {
		// Fetches the topic with its type, adding the user only when logged in.
		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "topic_detail");
		if (topicId != null) {
			model.put("id", topicId);
		}
		model.put("type", type);
		if (App.getInstance().isLogin()) {
			model.putUser();
		}
		
		ApiServer.getInstance().post(model, new RequestCallBack<String>() {
			
			private Dialog dialog = null;
			
			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> data) {
				if (data.result != null) {
					// Replaces topicDetail on every response, so sharing always uses the latest
					// data.
					topicDetail = JSON.parseObject(data.result, TopicDetailModel.class);
					if (topicDetail.getResponse_code() == 1) {
						if (topicDetail != null) {
							bindTopic(topicDetail);
						}
					} else {
						// Any code other than 1 shows the server's message, and confirming it
						// closes the screen.
						CustomDialog.alert(topicDetail.getResponse_info(), "确定", new OnConfirmListener() {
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
				dialog.dismiss();
			}
		});
		
	}
	
	protected void bindTopic(TopicDetailModel model) {
		// Fills the header views from the model; ViewHelper does the actual text and image
		// setting.
		ViewHelper.loadImage(userHeadImage, model.getHeadimgurl());
		ViewHelper.setText2(nameText, model.getNick_name());
		ViewHelper.setText2(titleText, model.getTitle());
		ViewHelper.setText2(contentText, model.getContent());
		ViewHelper.setText2(timeText, model.getCreate_time());
		ViewHelper.setText2(replyNumText, "回复  " + model.getReply());
		ViewHelper.setText2(lookCountText, model.getPraise());
		ViewHelper.setText2(replyCountText, model.getClick());
		
		// user_level and user_type arrive as strings and are parsed with Integer.valueOf before
		// the level views are set.
		UserLevelUtil.setUserLevel(Integer.valueOf(model.getUser_level()), Integer.valueOf(model.getUser_type()), nameText, model.getUser_level_img(), levelImage, crownImage);
		
		// Only the string "0" hides the hot icon; any other value shows it.
		if ("0".equals(model.getIs_top())) {
			hotImage.setVisibility(View.GONE);
		} else {
			hotImage.setVisibility(View.VISIBLE);
		}
		
		// 仅发帖人本人可见删除按钮
		if (entrance == 0) {
			// With entrance 0, the button shows only for a logged-in user whose local mobile
			// equals the topic's mobile; any nonzero entrance hides it.
			if (App.getInstance().isLogin()) {
				if (App.getInstance().getLocalUser().getMobile().equals(model.getMobile())) {
					deleteTopicButton.setVisibility(View.VISIBLE);
				} else {
					deleteTopicButton.setVisibility(View.GONE);
				}
			} else {
				deleteTopicButton.setVisibility(View.GONE);				
			}			
		} else {
			deleteTopicButton.setVisibility(View.GONE);		
		}
		
		// An is_praise of 0 gives the unpraised icon; any other value gives the praised one.
		if (model.getIs_praise() == 0) {
			// 没点赞
			praiseImage.setImageResource(R.drawable.shequ_icon_dianzan_nor);				
		} else {
			praiseImage.setImageResource(R.drawable.shequ_icon_dianzan_cli);
		}
		bindImages(model);
	}

	private void bindImages(TopicDetailModel model) {
		// Stores the list for the click handlers; a null or empty list hides all six slots.
		images = model.getImages();
		if (images != null && images.size() > 0) {
			showImages();
		} else { // 没有图片时，要隐藏所有的imageview
			for (int i = 0; i < imageViews.size(); i++) {
				imageViews.get(i).setVisibility(View.GONE);
			}
		}
	}

	private void showImages() {
		
		// Example: with 2 images, slots 0 and 1 load and become visible, and the second loop hides
		// slots 2 to 5.
		for (int i = 0; i < images.size(); i++) {
			ViewHelper.loadImageFitWidth(imageViews.get(i), images.get(i).getImg_big_url());
			imageViews.get(i).setVisibility(View.VISIBLE);
		}
		
		for (int j = images.size(); j < imageViews.size(); j++) {
			imageViews.get(j).setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Resets to the first page and reloads both parts; append false makes the comment list be
		// replaced.
		page = 1;
		loadTopicDetail();
		loadComments(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Increments before the check. Example: pageTotal 3 and page 3 make page 4, which is
		// greater than 3, so a toast shows and the pull ends without a request; with pageTotal 0
		// the load always runs.
		page++;
		if (page > pageTotal && pageTotal != 0) {
			ToastUtils.showToast("没有更多数据了!");
			refreshScrollView.onRefreshComplete();
		} else {
			loadComments(true);
		}
	}
	
	
	@Override
	public void onRefresh() {		
		// RefreshListener callback; it does the same reload as a pull-down, but no pull gesture is
		// involved.
		page = 1;
		loadTopicDetail();
		loadComments(false);
	}

}
