/*
 * Builds a community screen: a pull-to-refresh scroll view holding a banner carousel, four icon
 * buttons, a hot-article list and a paged topic list. After the views are injected, the adapters
 * and listeners are set up and two posts go out: one for the top section (icons, articles, slides)
 * and one for a page of topics of the current type. The fields type, page and total_page hold the
 * topic state. Tab clicks and pull-down reset page to 1 and replace the list, while pull-up moves
 * to the next page and appends to it. Taps on topics, articles, slides and icons start other
 * activities, with extras chosen by show_type, jump_type or the icon's position, and some routes
 * go through login first.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ActionCenterActivity;
import com.ralnolor.zc.BoxNewActivity;
import com.ralnolor.zc.FoundActivity;
import com.ralnolor.zc.HomeFanActivities;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.ProjectDetailWebviewFoundActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.SubjectActivity;
import com.ralnolor.zc.TopicDetailActivity;
import com.ralnolor.zc.TopicH5Activity;
import com.ralnolor.zc.adapter.CommunityDetailAdapter;
import com.ralnolor.zc.adapter.NewsListAdapter2;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.BannerImg;
import com.ralnolor.zc.customview.ScrollViewWithListView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.Icons;
import com.ralnolor.zc.model.Mnews;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.Slides;
import com.ralnolor.zc.model.TopicListModel;
import com.ralnolor.zc.model.act.CommunityDetalModel;
import com.ralnolor.zc.model.act.CommunityTopActModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the two-way refresh listener, so the scroll view calls onPullDownToRefresh from the
 * start edge and onPullUpToRefresh from the end edge.
 */
public class CommunityFragmentTwo extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	@ViewInject(R.id.mainBanner)
	private BannerImg bannerImg;
	@ViewInject(R.id.top_imgbtn)
	private ImageButton top_imgbtn;
	@ViewInject(R.id.query_box_iv)
	private View query_box_iv;
	@ViewInject(R.id.box_office_estimate_iv)
	private View box_office_estimate_iv;
	@ViewInject(R.id.query_box_tv)
	private TextView query_box_tv;
	@ViewInject(R.id.box_office_estimate_tv)
	private TextView box_office_estimate_tv;
	@ViewInject(R.id.community_hot_article_more_ll)
	private LinearLayout community_hot_article_more_ll;
	@ViewInject(R.id.hot_topic_rl)
	private RelativeLayout hot_topic_rl;
	@ViewInject(R.id.new_post_rl)
	private RelativeLayout new_post_rl;
	@ViewInject(R.id.topic_detail_sv)
	PullToRefreshScrollView topic_detail_sv;

	/**
	 * The inner ScrollView of topic_detail_sv, fetched in initView; the top button scrolls it back
	 * to the origin.
	 */
	ScrollView sv;

	@ViewInject(R.id.community_list)
	private ScrollViewWithListView listView;
	private CommunityDetailAdapter communityDetailAdapter;

	/**
	 * Backing list for the topic adapter; setListData either replaces its contents or appends to
	 * them.
	 */
	List<TopicListModel> datas = new ArrayList<>();

	/**
	 * Backing list for the hot-article adapter, replaced only when a non-empty list arrives.
	 */
	List<Mnews> mnews = new ArrayList<>();

	private NewsListAdapter2 communityHotArticleAdapter;
	@ViewInject(R.id.community_hot_article_list)
	private ScrollViewWithListView community_hot_article_list;
	@ViewInject(R.id.home_icon_img_btn01)
	private ImageButton home_icon_img_btn01;
	@ViewInject(R.id.home_icon_img_btn02)
	private ImageButton home_icon_img_btn02;
	@ViewInject(R.id.home_icon_img_btn03)
	private ImageButton home_icon_img_btn03;
	@ViewInject(R.id.home_icon_img_btn04)
	private ImageButton home_icon_img_btn04;

	/**
	 * The four icon buttons in screen order, so index i here pairs with entry i of the icon list
	 * when images are loaded.
	 */
	private List<ImageButton> icons = new ArrayList<ImageButton>();

	/**
	 * Icons from the last successful top-section response. It is the same list object handed to
	 * setIcon, so the button listeners read whatever it holds at click time.
	 */
	List<Icons> blocks = new ArrayList<Icons>();

	public static final int REQUEST_TOPIC_DETAIL = 2;
	/**
	 * Topic page to request next. requestTopic sends this field, and each response overwrites it
	 * with the page the server reports.
	 */
	int page = 1;
	/**
	 * Stays 0 until a response carries page info; while it is 0, onPullUpToRefresh always
	 * requests.
	 */
	int total_page;

	private int type = 0;// 0最新话题， 1最热

	/**
	 * Image addresses taken from the slides, rebuilt on every setRollViewPagerData call.
	 */
	List<String> urls = new ArrayList<String>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_community_two, container,
				false);
		// Injection has to come before init, because initView and setListener dereference the
		// @ViewInject fields.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		// Views and adapters must exist before loadDatas, since the response callbacks call
		// setItems on the adapters and onRefreshComplete on the scroll view.
		initView();
		setListener();
		loadDatas();
	}

	private void initView() {
		// BOTH enables pull from either edge; the labels below are set separately for each end.
		topic_detail_sv.setMode(Mode.BOTH);
		topic_detail_sv.setPullLabel("上拉加载", Mode.PULL_FROM_END);
		topic_detail_sv.setPullLabel("下拉刷新", Mode.PULL_FROM_START);
		topic_detail_sv.setRefreshingLabel("正在刷新", Mode.PULL_FROM_END);
		topic_detail_sv.setRefreshingLabel("正在加载", Mode.PULL_FROM_START);
		topic_detail_sv.setReleaseLabel("放开加载", Mode.PULL_FROM_END);
		topic_detail_sv.setReleaseLabel("放开刷新", Mode.PULL_FROM_START);

		communityDetailAdapter = new CommunityDetailAdapter(datas, mActivity);
		listView.setAdapter(communityDetailAdapter);
		sv = topic_detail_sv.getRefreshableView();

		communityHotArticleAdapter = new NewsListAdapter2(mnews,
				mActivity);
		community_hot_article_list.setAdapter(communityHotArticleAdapter);

		// Added in button order 1 to 4, which is the order setIcon relies on when it pairs buttons
		// with list entries.
		icons.add(home_icon_img_btn01);
		icons.add(home_icon_img_btn02);
		icons.add(home_icon_img_btn03);
		icons.add(home_icon_img_btn04);
	}

	private void setListener() {
		topic_detail_sv.setOnRefreshListener(this);
		new_post_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps for which ClickUtils.isFastClick returns true are dropped, here and in the
				// other listeners.
				if (!ClickUtils.isFastClick()) {
					setNewTopic();
				}
			}
		});

		hot_topic_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick()) {
					setHotTopic();

				}
			}
		});

		top_imgbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sv.scrollTo(0, 0);
			}
		});

		community_hot_article_more_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick()) {
					startActivity(new Intent(mActivity, FoundActivity.class));
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// show_type "0" opens TopicDetailActivity and "1" opens TopicH5Activity, both with
				// type 0 and the topic id under REQUEST_TOPIC_DETAIL; any other value does
				// nothing.
				final TopicListModel model = ((TopicListModel) parent
						.getAdapter().getItem(position));
				if (!ClickUtils.isFastClick()) {
					if (model != null) {
						String show_type = model.getShow_type();
						if (show_type.equals("0")) {
							Intent intent = new Intent(mActivity,
									TopicDetailActivity.class);
							intent.putExtra("type", 0);
							intent.putExtra("topic_id", model.getId());
							startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
						} else if (show_type.equals("1")) {
							Intent intent = new Intent(mActivity,
									TopicH5Activity.class);
							intent.putExtra("type", 0);
							intent.putExtra("topic_id", model.getId());
							startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
						}
					}
				}
			}
		});

		community_hot_article_list
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View itemView, int position, long id) {
						final Mnews model = ((Mnews) parent.getAdapter()
								.getItem(position));
						if (!ClickUtils.isFastClick()) {
							Intent intent = new Intent(mActivity,
									ProjectDetailWebviewFoundActivity.class);
							// Counts are sent as strings: extra_praise_count is filled from the
							// comment count and extra_praise_num from the praise count. Started
							// through mActivity, without a result code.
							intent.putExtra("extra_url", model.getUrl());
							intent.putExtra("extra_title", "详情");
							intent.putExtra("extra_praise_count",
									model.getComment_count() + "");
							intent.putExtra("extra_commlist_id",
									model.getJump_id());
							intent.putExtra("extra_praise_num",
									model.getPraise_count() + "");
							mActivity.startActivity(intent);
						}
					}
				});
	}

	// 点击最新话题
	final void setNewTopic() {
		// Marks the first tab as selected, sets type 0 and page 1, and requests with isLoadMore
		// false so the topic list is replaced.
		query_box_tv.setTextColor(getResources().getColor(R.color.title_bg));
		box_office_estimate_tv.setTextColor(getResources().getColor(
				R.color.wordcolor));
		query_box_iv.setVisibility(View.VISIBLE);
		box_office_estimate_iv.setVisibility(View.INVISIBLE);
		type = 0; // 0最新话题
		page = 1;
		requestTopic(type, false);
	}

	// 点击最热话题
	final void setHotTopic() {
		// Mirror of setNewTopic for the second tab: type becomes 1, page is reset and the list is
		// replaced.
		query_box_tv.setTextColor(getResources().getColor(R.color.wordcolor));
		box_office_estimate_tv.setTextColor(getResources().getColor(
				R.color.title_bg));
		query_box_iv.setVisibility(View.INVISIBLE);
		box_office_estimate_iv.setVisibility(View.VISIBLE);
		type = 1; // 1最热话题
		page = 1;
		requestTopic(type, false);
	}

	/**
	 * Sends both requests, each with its own progress dialog. Because setNewTopic also switches to
	 * type 0, every reload lands on the first tab.
	 */
	private void loadDatas() {
		requestCommunity();
		setNewTopic();
	}

	private void requestCommunity() {
		RequestModel model = new RequestModel();
		// The act pair "community"/"index_top" selects the top section of icons, articles and
		// slides.
		model.putActAndAct_2("community", "index_top");
		ApiServer.getInstance().post(model, new RequestCallBack<String>() {

			private Dialog dialog = null;

			@Override
			public void onStart() {
				// The dialog is created here and dismissed in onFinish, which also ends the
				// pull-to-refresh animation.
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				if (responseInfo.result != null) {
					CommunityTopActModel model = JSON.parseObject(
							responseInfo.result, CommunityTopActModel.class);
					// A response code of 1 applies the data. Any other code toasts response_info
					// and leaves the current content on screen.
					if (model.getResponse_code() == 1) {
						// Cleared and refilled in place, so listeners from earlier setIcon calls,
						// which hold this same list, see the new entries.
						blocks.clear();
						blocks.addAll(model.getIcons());
						setIcon(blocks);
						setHotArticle(model.getMnews());
						setRollViewPagerData(model.getSlides());
					} else {
						ToastUtils.showToast(model.getResponse_info());
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				topic_detail_sv.onRefreshComplete();
				dialog.dismiss();
			}
		});
	}

	protected void setHotArticle(List<Mnews> list) {
		// A null or empty list leaves the previous articles showing.
		if (list != null && list.size() > 0) {
			mnews.clear();
			mnews.addAll(list);
			communityHotArticleAdapter.setItems(mnews);
		}
	}

	/**
	 * The listeners capture the list, and button N acts on list entry N (0 to 3) when present. Images
	 * are loaded only for the entries present.
	 */
	protected void setIcon(final List<Icons> list) {
		home_icon_img_btn01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick() && list.size() > 0) {
					clickBtn01(list.get(0), 0);
				}
			}
		});

		home_icon_img_btn02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick() && list.size() > 1) {
					clickBtn01(list.get(1), 1);
				}
			}
		});

		home_icon_img_btn03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick() && list.size() > 2) {
					clickBtn01(list.get(2), 2);
				}
			}
		});

		home_icon_img_btn04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ClickUtils.isFastClick() && list.size() > 3) {
					clickBtn01(list.get(3), 3);
				}
			}
		});

		// The image for list entry i goes into icons.get(i); a button beyond the list size keeps
		// its previous image.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ViewHelper.loadImage(icons.get(i), list.get(i).getImg());
			}
		}
	}

	protected void clickBtn01(Icons icons, int index) {
		// For show_type "0", the index picks a fixed screen: 0 Subject, 1 ActionCenter, 2 BoxNew,
		// 3 Found. Otherwise, when is_need_login is "1", a logged-out user is sent to
		// LoginActivity and nothing else happens, so a second tap is needed after login. A
		// logged-in user, or any user when login is not required, goes to clickIntoFans2.
		switch (index) {
		case 0:
			if (icons.getShow_type().equals("0")) {
				startActivity(new Intent(getActivity(), SubjectActivity.class));
			} else {
				if (icons.getIs_need_login().equals("1")) {
					if (!App.getInstance().isLogin()) {
						getActivity().startActivity(
								new Intent(getActivity(), LoginActivity.class));
					} else {
						// The field is written and then passed along; clickIntoFans2 reads only
						// its parameter.
						isNeedMobile2 = true;
						clickIntoFans2(icons, isNeedMobile2);
					}
				} else {
					isNeedMobile2 = false;
					clickIntoFans2(icons, isNeedMobile2);
				}
			}
			break;

		case 1:
			if (icons.getShow_type().equals("0")) {
				startActivity(new Intent(getActivity(),
						ActionCenterActivity.class));
			} else {
				if (icons.getIs_need_login().equals("1")) {
					if (!App.getInstance().isLogin()) {
						getActivity().startActivity(
								new Intent(getActivity(), LoginActivity.class));
					} else {
						isNeedMobile2 = true;
						clickIntoFans2(icons, isNeedMobile2);
					}
				} else {
					isNeedMobile2 = false;
					clickIntoFans2(icons, isNeedMobile2);
				}
			}

			break;

		case 2:
			if (icons.getShow_type().equals("0")) {
				startActivity(new Intent(getActivity(), BoxNewActivity.class));
			} else {
				if (icons.getIs_need_login().equals("1")) {
					if (!App.getInstance().isLogin()) {
						getActivity().startActivity(
								new Intent(getActivity(), LoginActivity.class));
					} else {
						isNeedMobile2 = true;
						clickIntoFans2(icons, isNeedMobile2);
					}
				} else {
					isNeedMobile2 = false;
					clickIntoFans2(icons, isNeedMobile2);
				}
			}

			break;

		case 3:
			if (icons.getShow_type().equals("0")) {
				startActivity(new Intent(getActivity(), FoundActivity.class));
			} else {
				if (icons.getIs_need_login().equals("1")) {
					if (!App.getInstance().isLogin()) {
						getActivity().startActivity(
								new Intent(getActivity(), LoginActivity.class));
					} else {
						isNeedMobile2 = true;
						clickIntoFans2(icons, isNeedMobile2);
					}
				} else {
					isNeedMobile2 = false;
					clickIntoFans2(icons, isNeedMobile2);
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * The "video" extra is the icon URL. When the mobile is needed, "&mobile=" plus the local
	 * user's number is appended: a url ending in "?id=5" with mobile "123" becomes
	 * "?id=5&mobile=123". jump_id goes through String.valueOf, so deal_id is always sent as a
	 * string.
	 */
	private void clickIntoFans2(Icons icons, boolean isNeedMobile2) {
		Intent intent = new Intent(getActivity(), HomeFanActivities.class);
		if (isNeedMobile2) {
			intent.putExtra("video", icons.getUrl() + "&mobile="
					+ App.getInstance().getLocalUser().getMobile());
		} else {
			intent.putExtra("video", icons.getUrl());
		}
		intent.putExtra("brief", icons.getShare_brief());
		intent.putExtra("share_title", icons.getShare_name());
		intent.putExtra("img", icons.getShare_img());
		intent.putExtra("is_share", icons.getIs_share());
		intent.putExtra("deal_id", String.valueOf(icons.getJump_id()));
		intent.putExtra("share_url", icons.getShare_url());
		getActivity().startActivity(intent);
	}

	private void requestTopic(int type, final boolean isLoadMore) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("community", "index_bottom");
		// page comes from the field, not a parameter, so callers set it before calling.
		model.put("page", page);
		model.put("type", type); // 0最新话题， 1最热
		ApiServer.getInstance().post(model, new RequestCallBack<String>() {
			private Dialog dialog = null;

			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// A null or empty body skips parsing and leaves the list as it was.
				if (responseInfo.result != null
						&& !TextUtils.isEmpty(responseInfo.result)) {
					CommunityDetalModel model = JSON.parseObject(
							responseInfo.result, CommunityDetalModel.class);
					if (model != null) {
						if (model.getPage() != null) {
							// Adopts the page echoed by the server. The next pull-up adds one to
							// it, and total_page bounds that step.
							page = model.getPage().getPage();
							total_page = model.getPage().getPage_total();
						}
						setListData(model.getTopic_list(), isLoadMore);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				topic_detail_sv.onRefreshComplete();
			}
		});
	}

	protected void setListData(List<TopicListModel> list, boolean isLoadMore) {
		// A null or empty result changes nothing, even on a fresh load, so the list keeps its
		// earlier topics in that case.
		if (list != null && list.size() > 0) {
			if (!isLoadMore) {
				datas.clear();
			}
			datas.addAll(list);
			communityDetailAdapter.setItems(datas);
		}
	}

	// 初始化轮播图
	protected void setRollViewPagerData(final List<Slides> list) {
		// Cleared first so the banner shows only the current slides; a null list produces an empty
		// url list.
		urls.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				urls.add(list.get(i).getImg());
			}
		}

		// The listener holds this call's slide list, and position indexes into it.
		bannerImg.setOnItemClickListener(new BannerImg.ImageCycleViewListener() {
			@Override
			public void onImageClick(int position, View imageView) {
				if (!ClickUtils.isFastClick()) {
					setImageClick(position, list);
				}
			}
		});
		bannerImg.setImageUris(urls);
	}

	// 轮播图的点击事件
	protected void setImageClick(int i, final List<Slides> list) {
		// jump_type "0" and "1" open a topic screen chosen by show_type, as list items do, but
		// with type 0 or 1 and jump_id as the topic id. "2" opens the web detail, "3" goes to
		// HomeFanActivities with the same login gate as the icons, and other values do nothing.
		Slides model = list.get(i);

		String jump_type = model.getJump_type();
		if ("0".equals(jump_type)) {
			if (model != null) {
				String show_type = model.getShow_type();
				if (show_type.equals("0")) {
					Intent intent = new Intent(mActivity,
							TopicDetailActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("topic_id", model.getJump_id());
					startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
				} else if (show_type.equals("1")) {
					Intent intent = new Intent(mActivity,
							TopicH5Activity.class);
					intent.putExtra("type", 0);
					intent.putExtra("topic_id", model.getJump_id());
					startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
				}
			}
		} else if ("1".equals(jump_type)) {
			if (model != null) {
				String show_type = model.getShow_type();
				if (show_type.equals("0")) {
					Intent intent = new Intent(mActivity,
							TopicDetailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("topic_id", model.getJump_id());
					startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
				} else if (show_type.equals("1")) {
					Intent intent = new Intent(mActivity,
							TopicH5Activity.class);
					intent.putExtra("type", 1);
					intent.putExtra("topic_id", model.getJump_id());
					startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
				}
			}
		} else if ("2".equals(jump_type)) {
			Intent intent = new Intent(mActivity,
					ProjectDetailWebviewFoundActivity.class);
			intent.putExtra("extra_url", model.getUrl());
			intent.putExtra("extra_title", "详情");
			intent.putExtra("extra_praise_count",
					model.getComment_count() + "");
			intent.putExtra("extra_commlist_id", model.getJump_id());
			intent.putExtra("extra_praise_num",
					model.getPraise_count() + "");
			mActivity.startActivity(intent);
		} else if ("3".equals(jump_type)) {
			if (model.getIs_need_login().equals("1")) {
				if (!App.getInstance().isLogin()) {
					getActivity().startActivity(
							new Intent(getActivity(), LoginActivity.class));
				} else {
					isNeedMobile = true;
					clickIntoFans(model, isNeedMobile);
				}
			} else {
				isNeedMobile = false;
				clickIntoFans(model, isNeedMobile);
			}
		}

	}

	/**
	 * Written just before each clickIntoFans or clickIntoFans2 call; both methods use their
	 * parameter instead.
	 */
	private boolean isNeedMobile;
	private boolean isNeedMobile2;

	private void clickIntoFans(Slides model, boolean isNeedMobile) {
		Intent intent = new Intent(getActivity(), HomeFanActivities.class);
		if (isNeedMobile) {
			// Same URL rule as clickIntoFans2: "&mobile=" and the local user's number are appended
			// only when the mobile is needed.
			intent.putExtra(
					"video",
					model.getUrl() + "&mobile="
							+ App.getInstance().getLocalUser().getMobile());
		} else {
			intent.putExtra("video", model.getUrl());
		}
		intent.putExtra("brief", model.getShare_brief());
		intent.putExtra("share_title", model.getShare_name());
		intent.putExtra("img", model.getShare_img());
		intent.putExtra("is_share", model.getIs_share());
		intent.putExtra("deal_id", String.valueOf(model.getJump_id()));
		intent.putExtra("share_url", model.getShare_url());
		getActivity().startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A full reload of both sections that also returns to the first tab, since loadDatas calls
		// setNewTopic.
		page = 1;
		loadDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Example: with total_page 3 and page 3, page becomes 4, which is past 3, so only the
		// refresh animation ends. With total_page still 0, the request goes out regardless, with
		// isLoadMore true so results are appended.
		page += 1;
		if (page > total_page && total_page != 0) {
			topic_detail_sv.onRefreshComplete();
		} else {
			requestTopic(type, true);
		}
	}
}
