/*
 * Shows one community subject as a header (image, name, topic count, notices) above a
 * pull-to-refresh topic list that is paged from the server. loadDetail posts the community/detail
 * request for the current page. On success it takes the page numbers from the reply, fills the
 * header, and either replaces or appends the topics. While the activity is resumed, a Timer polls
 * the new-reply count into the message button, and onPause cancels it. Row sizes seen while
 * scrolling are recorded so the title bar's background alpha follows the scroll distance.
 * Returning from the post or topic screens with the expected result code reloads from page 1.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.adapter.CommunityDetailAdapter;
import com.ralnolor.zc.adapter.NoticeAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.NoScrollListView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.BitmapUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.NoticeListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.TopicListModel;
import com.ralnolor.zc.model.act.CommunityDetalModel;
import com.ralnolor.zc.model.act.NewMessageActModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommunityDetailActivity extends BaseActivity implements OnScrollListener
{
	/**
	 * Intent extra key for the subject id; initIntentData reads it and the post buttons forward it
	 * to PostSubjectActivity.
	 */
	public final static String subjectIdKey = "subject_id";

	/**
	 * Request code for PostSubjectActivity; onActivityResult reloads page 1 when that screen
	 * returns result code 100.
	 */
	public final static int postRequestCode = 1;
	/**
	 * Request code for the topic screens; onActivityResult reloads page 1 when they return result
	 * code 200.
	 */
	public final static int topicRequestCode = 2;

	private TextView titleText;
	private LinearLayout titleLeftLayout;
	private RelativeLayout titleLayout;
	/**
	 * Clicking this layout scrolls the list to the top; the touch listener hides it on an upward
	 * swipe and shows it on a downward one.
	 */
	private LinearLayout refreshLayout;
	private PullToRefreshListView pullListView;
	private ListView innerListView;
	/**
	 * Opens the same post screen as postButton.
	 */
	private ImageButton topButton;
	private FrameLayout headFrame;
	private ImageView headImage;

	private View headView;

	private ImageView headIconImage;
	private TextView nameText;
	private TextView numText;
	private Button postButton;
	private Button messageButton;
	private NoScrollListView noticeListView;

	// adapters
	private CommunityDetailAdapter topicAdapter;
	private NoticeAdapter noticeAdapter;

	// 当前页码和总页数
	private int page = 1;
	/**
	 * Stays 0 until a response carries page info, and onPullUpToRefresh skips its end-of-list
	 * check while it is 0.
	 */
	private int totalPages;

	/**
	 * Backing list shared with topicAdapter; addTopics clears or extends it and then pushes it to
	 * the adapter.
	 */
	List<TopicListModel> topicList = new ArrayList<TopicListModel>();
	private List<NoticeListModel> noticeList = new ArrayList<NoticeListModel>();

	// 主题ID
	private String subjectId;

	// 列表第一个可见项的位置
	private int firstVisibleItem = 0;

	/**
	 * Maps each list position reported by onScroll to the ItemOffset last measured while that
	 * position was the first visible child; computeScrollY sums these.
	 */
	private SparseArray itemOffsets = new SparseArray(0);

	// 记录列表项的高度和顶部位置
	class ItemOffset
	{
		/**
		 * Height is the row's measured height in pixels; top is its top relative to the list,
		 * which is zero or negative once the row is partly scrolled off.
		 */
		int height = 0;
		int top = 0;
	}

	// 列表触摸坐标
	private float touchDownY;
	private float touchMoveY;
	/**
	 * Not assigned in this class, so it stays 0 and any vertical movement past the down point sets
	 * scrollDirection.
	 */
	private float touchSlop;

	/**
	 * 0 means the finger last moved down (refreshLayout shown), 1 means up (hidden); it starts at
	 * 0.
	 */
	private int scrollDirection;

	/**
	 * Holds the last polled count, which is passed to CommunityMessageActivity when the message
	 * button opens it.
	 */
	private int newReplyCount;//最新回复的数量

	private Timer refreshTimer;
	/**
	 * One minute between new-reply polls.
	 */
	private static long refreshInterval = 60 * 1000L;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_community_detail);
		initViews();
	}

	/**
	 * Creates a new Timer on each call and runs the first poll at once, then every
	 * refreshInterval; onResume calls it and onPause cancels it, so only one timer runs while
	 * resumed.
	 */
	private void startPolling()
	{
		// 定时获取最新回复的数量
		refreshTimer = new Timer();
		refreshTimer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				loadNewReplyNum();
			}
		}, 0L, refreshInterval);
	}

	/**
	 * Only logged-in users are polled. A response code of 1 sets the button label from new_reply,
	 * and any other code shows the server's info text. new_reply is parsed with Integer.valueOf,
	 * so a non-numeric value throws instead of updating the label.
	 */
	private void loadNewReplyNum()
	{
		// 判断是否登录
		if (App.getInstance().isLogin())
		{
			RequestModel model = new RequestModel();
			model.putActAndAct_2("community", "new_reply_num");
			model.putUser();

			ApiServer.getInstance().post(model, new RequestCallBack<String>()
			{
				@Override
				public void onStart()
				{

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseData)
				{
					if (responseData.result != null)
					{
						NewMessageActModel actModel = JSON.parseObject(responseData.result, NewMessageActModel.class);
						if (actModel != null)
						{
							if (actModel.getResponse_code() == 1)
							{
								// For example, "5" gives "消息5", "120" gives "消息(99+)", and "0" or
								// a negative value gives plain "消息".
								if (Integer.valueOf(actModel.getNew_reply()) > 0 && Integer.valueOf(actModel.getNew_reply()) <= 99)
								{
									messageButton.setText("消息" + actModel.getNew_reply());
								}
								else if (Integer.valueOf(actModel.getNew_reply()) > 99)
								{
									messageButton.setText("消息(99+)");
								}
								else
								{
									messageButton.setText("消息");
								}
								// Kept so the message button can hand the count to the message
								// screen.
								newReplyCount = Integer.valueOf(actModel.getNew_reply());
							}
							else
							{
								// 显示错误信息
								ToastUtils.showToast(actModel.getInfo());
							}
						}
					}
				}

				@Override
				public void onFinish()
				{

				}
			});
		}
	}

	/**
	 * Order matters: subjectId must be read before loadDetail, and views must be bound before
	 * listeners are attached to them.
	 */
	private void initViews()
	{
		initIntentData();
		bindViews();
		bindListeners();
		loadDetail(false);
	}

	private void initIntentData()
	{
		subjectId = getIntent().getStringExtra(subjectIdKey);
	}

	private void bindViews()
	{
		titleLeftLayout = (LinearLayout) findViewById(R.id.community_detail_title_lin_left);
		titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
		refreshLayout = (LinearLayout) findViewById(R.id.refresh_ll);

		// The title bar starts fully transparent; onScroll raises the alpha as the list moves.
		titleLayout.getBackground().setAlpha(0);
		titleText = (TextView) findViewById(R.id.community_detail_title_tv);
		topButton = (ImageButton) findViewById(R.id.top_imgbtn);

		pullListView = (PullToRefreshListView) findViewById(R.id.community_detail_list);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setPullLabel("上拉加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		pullListView.setPullLabel("下拉刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullListView.setRefreshingLabel("正在加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		pullListView.setRefreshingLabel("正在刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pullListView.setReleaseLabel("放开加载", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		pullListView.setReleaseLabel("放开刷新", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		innerListView = pullListView.getRefreshableView();
		initHeadView();
		// The header is added before setAdapter with null data and as not selectable, so clicks on
		// it return a null item.
		innerListView.addHeaderView(headView, null, false);
		topicAdapter = new CommunityDetailAdapter(topicList, this);
		pullListView.setAdapter(topicAdapter);
	}

	private void initHeadView()
	{
		headView = View.inflate(this, R.layout.community_detail_headview, null);

		headImage = (ImageView) headView.findViewById(R.id.community_small_iv);
		headIconImage = (ImageView) headView.findViewById(R.id.community_iv_head);
		nameText = (TextView) headView.findViewById(R.id.community_name_tv);
		numText = (TextView) headView.findViewById(R.id.community_detail_num_tv);
		messageButton = (Button) headView.findViewById(R.id.xiaoxi_btn);
		postButton = (Button) headView.findViewById(R.id.fatie_btn);
		headFrame = (FrameLayout) headView.findViewById(R.id.headview_fl);
		noticeListView = (NoScrollListView) headView.findViewById(R.id.community_notice_list);
		noticeAdapter = new NoticeAdapter(noticeList, this);
		noticeListView.setAdapter(noticeAdapter);
		// 消息以及获取消息数量在onreusme里面
	}

	private void bindListeners()
	{
		titleLeftLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		postButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CommunityDetailActivity.this, PostSubjectActivity.class);
				intent.putExtra(subjectIdKey, subjectId);
				startActivityForResult(intent, postRequestCode);
			}
		});
		// The parent adapter accounts for the header, so the header's position yields null and is
		// skipped by the null check.
		pullListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
			{
				TopicListModel topicListModel = (TopicListModel) parent.getAdapter().getItem(position);
				if (topicListModel != null)
				{
					String showType = topicListModel.getShow_type();
					// Show type "0" opens the native topic screen and "1" opens the web page; any
					// other value does nothing. Type 0 marks a topic, while the notice listener
					// below sends 1.
					if(showType.equals("0"))
					{
						Intent intent = new Intent(CommunityDetailActivity.this, TopicDetailActivity.class);
						intent.putExtra("type", 0);
						intent.putExtra("topic_id", topicListModel.getId());
						startActivityForResult(intent, topicRequestCode);
					}
					else if(showType.equals("1"))
					{
						Intent intent = new Intent(CommunityDetailActivity.this, TopicH5Activity.class);
						intent.putExtra("type", 0);
						intent.putExtra("topic_id", topicListModel.getId());
						startActivityForResult(intent, topicRequestCode);
					}
				}
			}
		});
		noticeListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
			{
				// Unlike the topic listener, this does not null-check the item before reading
				// show_type.
				NoticeListModel noticeModel = (NoticeListModel) parent.getAdapter().getItem(position);
				String showType = noticeModel.getShow_type();
				if(showType.equals("0"))
				{
					Intent intent = new Intent(CommunityDetailActivity.this, TopicDetailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("topic_id", noticeModel.getId());
					startActivityForResult(intent, topicRequestCode);
				}
				else if(showType.equals("1"))
				{
					Intent intent = new Intent(CommunityDetailActivity.this, TopicH5Activity.class);
					intent.putExtra("type", 1);
					intent.putExtra("topic_id", noticeModel.getId());
					startActivityForResult(intent, topicRequestCode);
				}
			}
		});
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-down always restarts from page 1 and replaces the list.
				page = 1;
				loadDetail(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The page is advanced before the request and rolled back in onFinish if the load
				// fails. For example, with totalPages 3 and page 3, page becomes 4 > 3, so a toast
				// appears and the spinner stops without a request.
				page++;
				if (page > totalPages && totalPages != 0)
				{
					ToastUtils.showToast("没有更多数据了!");
					pullListView.onRefreshComplete();
				}
				else
				{
					loadDetail(true);
				}
			}
		});
		messageButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Logged-in users see their messages with the last polled count; others are sent
				// to login.
				if (App.getInstance().isLogin())
				{
					Intent intent = new Intent(CommunityDetailActivity.this, CommunityMessageActivity.class);
					intent.putExtra(CommunityMessageActivity.newReplyKey, newReplyCount);
					startActivity(intent);
				}
				else
				{
					startActivity(new Intent(CommunityDetailActivity.this, LoginActivity.class));
				}
			}
		});
		topButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CommunityDetailActivity.this, PostSubjectActivity.class);
				intent.putExtra(subjectIdKey, subjectId);
				startActivityForResult(intent, postRequestCode);
			}
		});
		refreshLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				scrollToTop();
			}
		});

		innerListView.setOnScrollListener(this);
		// Tracks swipe direction from the ACTION_DOWN position to toggle refreshLayout. Returning
		// false leaves scrolling and clicks to the list.
		innerListView.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					touchDownY = event.getY();

					break;
				case MotionEvent.ACTION_MOVE:
					touchMoveY = event.getY();

					// A finger moving down the screen increases Y, which means direction 0 and
					// shows refreshLayout.
					if (touchMoveY - touchDownY > touchSlop)
					{
						scrollDirection = 0;
					}
					else if (touchDownY - touchMoveY > touchSlop)
					{
						scrollDirection = 1;
					}
					if (scrollDirection == 1)
					{
						if (refreshLayout.getVisibility() != View.GONE)
						{
							refreshLayout.setVisibility(View.GONE);
						}
					}
					else if (scrollDirection == 0)
					{
						if (refreshLayout.getVisibility() != View.VISIBLE)
						{
							refreshLayout.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				return false;
			}
		});
	}

	protected void scrollToTop()
	{
		innerListView.smoothScrollToPosition(0);
	}

	/**
	 * Does nothing when subjectId is empty. The user is added only for logged-in sessions. append
	 * is true for pull-up, where topics are added after the existing ones rather than replacing
	 * them.
	 */
	private void loadDetail(final boolean append)
	{
		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "detail");
		model.put("page", page);
		if (App.getInstance().isLogin())
		{
			model.putUser();
		}
		if (!TextUtils.isEmpty(subjectId))
		{
			model.put("id", subjectId);

			ApiServer.getInstance().post(model, new RequestCallBack<String>()
			{
				// Each request gets its own dialog and success flag, so overlapping loads do not
				// share them.
				private Dialog progressDialog = null;
				private boolean pageLoaded = false;

				@Override
				public void onStart()
				{
					progressDialog = DialogUtil.showProgressDialog("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseData)
				{
					if (!TextUtils.isEmpty(responseData.result))
					{
						CommunityDetalModel detailModel = JSON.parseObject(responseData.result, CommunityDetalModel.class);
						if (detailModel != null)
						{
							// Set once a response parses, so onFinish knows whether an appending
							// load must roll page back.
							pageLoaded = true;
							if(detailModel.getPage() != null)
							{
								// The server's page number overrides the local one.
								page = detailModel.getPage().getPage();
								totalPages = detailModel.getPage().getPage_total();
							}
							fillHeader(detailModel);
							addTopics(detailModel.getTopic_list(), append);
						}
					}
				}

				@Override
				public void onFinish()
				{
					// Runs on both success and failure. For example, a pull-up from page 2 to 3
					// that fails to parse returns page to 2, and the refresh indicator is always
					// stopped.
					progressDialog.dismiss();
					if (append && !pageLoaded)
					{
						page--;
					}
					pullListView.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * A null list is ignored. When appending, an empty list is also ignored; when replacing, an
	 * empty list still clears the old topics.
	 */
	protected void addTopics(List<TopicListModel> timelines, boolean isDownToLoad)
	{
		if (timelines != null && (timelines.size() > 0 || !isDownToLoad))
		{
			if (!isDownToLoad)
			{
				topicList.clear();
			}
			topicList.addAll(timelines);
			topicAdapter.updateItems(topicList);
		}
	}

	/**
	 * The name goes to both the title bar and the header, and the small image is used for both the
	 * header picture and the blurred background.
	 */
	protected void fillHeader(CommunityDetalModel model)
	{
		ViewHelper.loadImage(headImage, model.getImage_small());
		titleText.setText(model.getName());
		ViewHelper.setText2(nameText, model.getName());
		ViewHelper.setText2(numText, "帖子" + model.getTopics());
		showNotices(model.getNotice_list());
		loadHeadImage(model.getImage_small(), headIconImage);
	}

	/**
	 * A null or empty notice list leaves the previously shown notices in place.
	 */
	private void showNotices(List<NoticeListModel> notices)
	{
		if (notices != null && notices.size() > 0)
		{
			noticeList.clear();
			noticeList.addAll(notices);
			noticeAdapter.updateItems(noticeList);
		}
	}

	/**
	 * The loaded bitmap is blurred and set as the view's background, and a null bitmap shows the
	 * placeholder drawable. onLoadingFailed leaves the background unchanged.
	 */
	private void loadHeadImage(String url, final ImageView headIconImage)
	{
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener()
		{

			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
			{
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				if (loadedImage != null)
				{
					Bitmap bitmap = BitmapUtils.blur(loadedImage, 5, 10);
					headIconImage.setBackgroundDrawable(DrawableUtils.bitmapToDrawable(bitmap));
				}
				else
				{
					headIconImage.setBackgroundResource(R.drawable.zanwutupian_home);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Polling runs only while resumed, paired with the cancel in onPause.
		startPolling();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		if (refreshTimer != null)
		{
			refreshTimer.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Either result reloads page 1 and replaces the topic list.
		if (requestCode == topicRequestCode && resultCode == 200)
		{
			page = 1;
			loadDetail(false);
		}
		if (requestCode == postRequestCode && resultCode == 100)
		{
			page = 1;
			loadDetail(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	/**
	 * Records the first visible child's height and top for its position, then maps the computed
	 * scroll distance to title bar alpha. For example, scrollY 120 sets alpha 120 with the title
	 * hidden, and 300 sets alpha 255 and shows the title. A negative value changes nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		this.firstVisibleItem = firstVisibleItem;
		if (view.getChildAt(0) != null)
		{
			ItemOffset offset = (ItemOffset) this.itemOffsets.get(firstVisibleItem);
			if (offset == null)
			{
				offset = new ItemOffset();
			}
			offset.height = view.getChildAt(0).getHeight();

			offset.top = view.getChildAt(0).getTop();

			// SparseArray.append behaves like put when the key is not larger than existing keys,
			// so revisiting a position overwrites its entry.
			itemOffsets.append(firstVisibleItem, offset);
		}

		int scrollY = computeScrollY();

		if (scrollY >= 0 && scrollY <= 255)
		{
			titleText.setVisibility(View.GONE);
			titleLayout.getBackground().setAlpha(scrollY);
		}
		else if (scrollY > 255)
		{
			titleLayout.getBackground().setAlpha(255);
			titleText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sums the recorded heights of all positions before the first visible one and subtracts that
	 * row's top. Unmeasured rows count as 0. For example, heights 400 and 100 with first visible
	 * position 2 at top -30 give 500 + 30 = 530.
	 */
	private int computeScrollY()
	{
		int scrollY = 0;

		for (int i = 0; i < firstVisibleItem; i++)
		{
			ItemOffset offset = (ItemOffset) this.itemOffsets.get(i);

			if (offset != null)
				scrollY += offset.height;
		}
		ItemOffset offset = (ItemOffset) this.itemOffsets.get(firstVisibleItem);
		if (offset == null)
		{
			offset = new ItemOffset();
		}
		int top = offset.top;// firstVisibleItem若为item中的某个view可见，则求出其顶部到该view顶部之间的距离。

		return scrollY - top;
	}
}
