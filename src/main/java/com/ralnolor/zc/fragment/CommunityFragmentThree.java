/*
 * Builds a community feed screen: a pull-to-refresh list of topics under a header that holds a
 * banner, four icon buttons, a hot-article strip and two tabs for latest and hottest topics.
 * Loading sends two server requests. The ("community","index_top") request fills the header
 * through setheadViewData, and the ("community","index_bottom") request fetches one page of topics
 * into datas, the list that the topic adapter displays. The fields page, type and total_page are
 * shared by the tab handlers, the pull callbacks and the topic callback, which overwrites page and
 * total_page with the server's paging data. Taps on topics, slides and icons choose a target
 * screen from each item's show_type, jump_type and login flag.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ActionCenterActivity;
import com.ralnolor.zc.BoxNewActivity;
import com.ralnolor.zc.CommunityDetailActivity;
import com.ralnolor.zc.FoundActivity;
import com.ralnolor.zc.HomeFanActivities;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.PostSubjectActivity;
import com.ralnolor.zc.ProjectDetailWebviewFoundActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.TopicDetailActivity;
import com.ralnolor.zc.TopicH5Activity;
import com.ralnolor.zc.adapter.CommunityDetailAdapter;
import com.ralnolor.zc.adapter.NewsListAdapter2;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.BannerImg;
import com.ralnolor.zc.customview.ScrollViewWithListView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.ClickUtils;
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
 * OnRefreshListener2 gives separate callbacks for pulling down from the top and pulling up from
 * the bottom.
 */
public class CommunityFragmentThree extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Request codes for startActivityForResult; onActivityResult checks only REQUEST_POST.
	 */
	public static final int REQUEST_POST = 0x1;
	public static final int REQUEST_TOPIC_DETAIL = 0x2;
	private View headView;
	@ViewInject(R.id.topic_detail_sv)
	private PullToRefreshListView topic_detail_sv;
	@ViewInject(R.id.top_imgbtn)
	private ImageButton top_imgbtn;
	private TextView query_box_tv;
	private TextView box_office_estimate_tv;
	private View query_box_iv;
	private View box_office_estimate_iv;
	private RelativeLayout hot_topic_rl,new_post_rl;
	private ListView listView;
	/**
	 * datas backs communityDetailAdapter: a fresh load replaces its contents and a load-more
	 * appends to them.
	 */
	List<TopicListModel> datas = new ArrayList<TopicListModel>();
	/**
	 * mnews holds the hot articles, which are drawn as rows inside community_hot_article_ll rather
	 * than through a list.
	 */
	List<Mnews> mnews = new ArrayList<Mnews>();
	private BannerImg bannerImg;
	private ScrollViewWithListView community_hot_article_list;
	private NewsListAdapter2 communityHotArticleAdapter;
	private LinearLayout community_hot_article_ll;
	private LinearLayout community_hot_article_more_ll;
	private ImageButton home_icon_img_btn01,home_icon_img_btn02,home_icon_img_btn03,home_icon_img_btn04;
	private CommunityDetailAdapter communityDetailAdapter;
	/**
	 * icons keeps the four header buttons in order, so setIcon can pair button i with
	 * blocks.get(i).
	 */
	private List<ImageButton> icons = new ArrayList<ImageButton>();
	private List<Icons> blocks = new ArrayList<Icons>();
	/**
	 * isNeedMobile is used for banner slides and isNeedMobile2 for icon buttons; each is set just
	 * before the matching clickIntoFans call.
	 */
	private boolean isNeedMobile;
	private boolean isNeedMobile2;
	/**
	 * type is 0 for latest and 1 for hottest. total_page stays 0 until a response carries page
	 * data, and while it is 0 the end-of-list check in onPullUpToRefresh never stops a request.
	 */
	private int page = 1;
	private int type = 0;
	private int total_page;
	/**
	 * Banner image URLs, cleared and rebuilt on each header load.
	 */
	List<String> urls = new ArrayList<String>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_community_three, container, false);
		// init() uses the @ViewInject-annotated fields topic_detail_sv and top_imgbtn, so this call stays
		// ahead of it.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		initView();
		setListener();
		// loadDatas runs last because its request callbacks touch the list and header views
		// created by initView.
		loadDatas();
	}

	private void initView() {
		// Mode.BOTH enables both pull-down refresh and pull-up load-more, which arrive in
		// onPullDownToRefresh and onPullUpToRefresh.
		topic_detail_sv.setMode(Mode.BOTH);
		// 设置上拉和下拉是显示的文本
		topic_detail_sv.setPullLabel("上拉加载", Mode.PULL_FROM_END);
		topic_detail_sv.setPullLabel("下拉刷新", Mode.PULL_FROM_START);
		topic_detail_sv.setRefreshingLabel("正在刷新", Mode.PULL_FROM_END);
		topic_detail_sv.setRefreshingLabel("正在加载", Mode.PULL_FROM_START);
		topic_detail_sv.setReleaseLabel("放开加载", Mode.PULL_FROM_END);
		topic_detail_sv.setReleaseLabel("放开刷新", Mode.PULL_FROM_START);
		listView = topic_detail_sv.getRefreshableView();
		// The header is added before setAdapter; on older Android versions ListView accepts header
		// views only before an adapter is set.
		initHeadView();
		communityDetailAdapter = new CommunityDetailAdapter(datas, mActivity);
		topic_detail_sv.setAdapter(communityDetailAdapter);
	}

	private void initHeadView() {
		headView = View.inflate(mActivity, R.layout.headview_community_list, null);
		bannerImg = (BannerImg) headView.findViewById(R.id.mainBanner);
		hot_topic_rl = (RelativeLayout) headView.findViewById(R.id.hot_topic_rl);
		new_post_rl = (RelativeLayout) headView.findViewById(R.id.new_post_rl);
		query_box_tv = (TextView) headView.findViewById(R.id.query_box_tv);
		box_office_estimate_tv = (TextView) headView.findViewById(R.id.box_office_estimate_tv);
		query_box_iv = headView.findViewById(R.id.query_box_iv);
		box_office_estimate_iv = headView.findViewById(R.id.box_office_estimate_iv);
		// This adapter is never attached to a list; setHotArticle calls its getView directly to
		// build rows for a LinearLayout.
		communityHotArticleAdapter = new NewsListAdapter2(mnews, mActivity);
		community_hot_article_ll = (LinearLayout)headView.findViewById(R.id.community_hot_article_ll);
		community_hot_article_more_ll = (LinearLayout)headView.findViewById(R.id.community_hot_article_more_ll);
		home_icon_img_btn01 = (ImageButton) headView.findViewById(R.id.home_icon_img_btn01);
		home_icon_img_btn02 = (ImageButton) headView.findViewById(R.id.home_icon_img_btn02);
		home_icon_img_btn03 = (ImageButton) headView.findViewById(R.id.home_icon_img_btn03);
		home_icon_img_btn04 = (ImageButton) headView.findViewById(R.id.home_icon_img_btn04);
		icons.add(home_icon_img_btn01);
		icons.add(home_icon_img_btn02);
		icons.add(home_icon_img_btn03);
		icons.add(home_icon_img_btn04);
		// The header is added as not selectable, so tapping it fires no item click, but it still
		// occupies position 0 of the list.
		listView.addHeaderView(headView,null,false);
	}

	private void setListener() {
		// Every handler below except top_imgbtn returns early when ClickUtils.isFastClick()
		// reports true.
		topic_detail_sv.setOnRefreshListener(this);
		new_post_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ClickUtils.isFastClick()){
					return;
				}
				setNewTopic();
			}
		});
		hot_topic_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ClickUtils.isFastClick()){
					return;
				}
				setHotTopic();
			}
		});
		top_imgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result of the post screen comes back in onActivityResult, where a result
				// code of 100 reloads the feed.
				Intent intent = new Intent(getActivity(),PostSubjectActivity.class);
				intent.putExtra("subject_id", "1");
				startActivityForResult(intent, REQUEST_POST);
			}
		});
		community_hot_article_more_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ClickUtils.isFastClick()){
					return;
				}
				startActivity(new Intent(mActivity,FoundActivity.class));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from parent.getAdapter() rather than datas.get(position) because
				// the wrapping adapter accounts for the header row that shifts every position by
				// one.
				TopicListModel model = (TopicListModel) parent.getAdapter().getItem(position);
				if(ClickUtils.isFastClick()||model==null){
					return;
				}
				// show_type "0" opens the native topic screen and "1" opens the H5 one; any other
				// value does nothing.
				String show_type = model.getShow_type();
				if(show_type.equals("0")){
					Intent intent1 = new Intent(mActivity, TopicDetailActivity.class);
					intent1.putExtra("type", 0);
					intent1.putExtra("topic_id", model.getId());
					startActivityForResult(intent1, REQUEST_TOPIC_DETAIL);
				}else if(show_type.equals("1")){
					Intent intent1 = new Intent(mActivity, TopicH5Activity.class);
					intent1.putExtra("type", 0);
					intent1.putExtra("topic_id", model.getId());
					startActivityForResult(intent1, REQUEST_TOPIC_DETAIL);
				}
			}
		});
	}

	/**
	 * 最新
	 */
	private void setNewTopic() {
		// The selected tab gets the title_bg colour and its indicator view is shown; the other tab
		// is dimmed and its indicator hidden.
		query_box_tv.setTextColor(getResources().getColor(R.color.title_bg));
		box_office_estimate_tv.setTextColor(getResources().getColor(R.color.wordcolor));
		query_box_iv.setVisibility(View.VISIBLE);
		box_office_estimate_iv.setVisibility(View.INVISIBLE);
		type = 0;
		// Setting page to 1 and passing isLoadMore false makes setListData replace the list
		// instead of appending to it.
		page = 1;
		requestTopic(type, false);
	}

	/**
	 * 最热
	 */
	private void setHotTopic() {
		query_box_tv.setTextColor(getResources().getColor(R.color.wordcolor));
		box_office_estimate_tv.setTextColor(getResources().getColor(R.color.title_bg));
		query_box_iv.setVisibility(View.INVISIBLE);
		box_office_estimate_iv.setVisibility(View.VISIBLE);
		type = 1;
		page = 1;
		requestTopic(type, false);
	}

	private void loadDatas() {
		// Both requests are sent together, each with its own progress dialog, and each calls
		// onRefreshComplete when it finishes.
		requestCommunity();
		setNewTopic();
	}

	private void requestCommunity() {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("community","index_top");
		ApiServer.getInstance().post(model, new RequestCallBack<String>(){

			// The dialog is created in onStart and dismissed in onFinish, so each request gets its
			// own dialog.
			private Dialog dialog;
			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				super.onSuccess(t);
				if(t.result!=null){
					Log.e("TAG", t.result);
					CommunityTopActModel fromJson = JSON.parseObject(t.result,CommunityTopActModel.class);
					// A response_code of 1 means success; any other code shows the server's
					// response_info as a toast.
					if(fromJson.getResponse_code()==1){
						setheadViewData(fromJson);
					}else{
						ToastUtils.showToast(fromJson.getResponse_info());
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

	protected void setheadViewData(CommunityTopActModel fromJson) {
		// blocks is refilled in place rather than replaced, so the click listeners in setIcon,
		// which hold this same list object, read the latest icons.
		blocks.clear();
		blocks.addAll(fromJson.getIcons());
		setIcon(blocks);
		setHotArticle(fromJson.getMnews());
		setRollViewPagerData(fromJson.getSlides());
	}

	protected void setHotArticle(List<Mnews> mnews2) {
		// A null or empty list leaves the previously shown hot articles unchanged.
		if(mnews2!=null&&mnews2.size()>0){
			// Old rows are removed first so that repeated refreshes do not stack duplicate rows.
			community_hot_article_ll.removeAllViews();
			mnews.clear();
			mnews.addAll(mnews2);
			communityHotArticleAdapter.updateItems(mnews);
			for (int i = 0; i < mnews.size(); i++) {
				// A null convertView makes the adapter build a new row for every article.
				View view = communityHotArticleAdapter.getView(i,null,null);
				community_hot_article_ll.addView(view);
			}
		}
	}


	/**
	 * Each listener reads blocks.get(n) when the button is tapped, not when the listener is bound,
	 * and passes the button index n to clickBtn01.
	 */
	protected void setIcon(final List<Icons> blocks) {
		home_icon_img_btn01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ClickUtils.isFastClick()){
					return;
				}
				clickBtn01(blocks.get(0),0);
			}
		});
		home_icon_img_btn02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ClickUtils.isFastClick()){
					return;
				}
				clickBtn01(blocks.get(1),1);
			}
		});
		home_icon_img_btn03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ClickUtils.isFastClick()){
					return;
				}
				clickBtn01(blocks.get(2),2);
			}
		});
		home_icon_img_btn04.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ClickUtils.isFastClick()){
					return;
				}
				clickBtn01(blocks.get(3),3);
			}
		});
		
		// Images are loaded for as many entries as blocks holds, pairing entry i with the i-th
		// header button.
		if(blocks!=null&&blocks.size()>0){
			for (int i = 0; i < blocks.size(); i++) {
				ViewHelper.loadImage(icons.get(i), blocks.get(i).getImg());
			}
		}
	}

	/**
	 * The type parameter is the button index, not the feed type field. When show_type is "0", each
	 * index opens its own native screen; otherwise the icon's URL opens in HomeFanActivities,
	 * after a login check if is_need_login is "1".
	 */
	protected void clickBtn01(Icons icons, int type) {
		switch (type) {
		case 0:
			if(icons.getShow_type().equals("0")){
				Intent intent = new Intent(getActivity(),CommunityDetailActivity.class);
				intent.putExtra("subject_id", "1");
				startActivity(intent);
			}else if(!icons.getShow_type().equals("0")){
				if(icons.getIs_need_login().equals("1")){
					if(!App.getInstance().isLogin()){
						getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
					}else{
						// The login requirement also makes clickIntoFans2 append the user's mobile
						// number to the URL.
						isNeedMobile2 = true;
						clickIntoFans2(icons,isNeedMobile2);
					}
				}else{
					isNeedMobile2 = false;
					clickIntoFans2(icons,isNeedMobile2);
				}
			}
			break;
		case 1:
			if(icons.getShow_type().equals("0")){
				startActivity(new Intent(getActivity(),ActionCenterActivity.class));
			}else if(!icons.getShow_type().equals("0")){
				if(icons.getIs_need_login().equals("1")){
					if(!App.getInstance().isLogin()){
						getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
					}else{
						isNeedMobile2 = true;
						clickIntoFans2(icons,isNeedMobile2);
					}
				}else{
					isNeedMobile2 = false;
					clickIntoFans2(icons,isNeedMobile2);
				}
			}
			break;
		case 2:
			if(icons.getShow_type().equals("0")){
				startActivity(new Intent(getActivity(),BoxNewActivity.class));
			}else if(!icons.getShow_type().equals("0")){
				if(icons.getIs_need_login().equals("1")){
					if(!App.getInstance().isLogin()){
						getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
					}else{
						isNeedMobile2 = true;
						clickIntoFans2(icons,isNeedMobile2);
					}
				}else{
					isNeedMobile2 = false;
					clickIntoFans2(icons,isNeedMobile2);
				}
			}
			break;
		case 3:
			if(icons.getShow_type().equals("0")){
				startActivity(new Intent(getActivity(),FoundActivity.class));
			}else if(!icons.getShow_type().equals("0")){
				if(icons.getIs_need_login().equals("1")){
					if(!App.getInstance().isLogin()){
						getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
					}else{
						isNeedMobile2 = true;
						clickIntoFans2(icons,isNeedMobile2);
					}
				}else{
					isNeedMobile2 = false;
					clickIntoFans2(icons,isNeedMobile2);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The mobile number is joined with "&mobile=", so the icon URL should already carry a query
	 * string; for example, "...?id=5" becomes "...?id=5&mobile=" followed by the mobile number.
	 */
	private void clickIntoFans2(Icons icon,boolean isNeedMb) {
		Intent intent2 = new Intent(mActivity, HomeFanActivities.class);
		if(isNeedMb){
			intent2.putExtra("video", icon.getUrl() + "&mobile=" + App.getInstance().getLocalUser().getMobile());
		}else{
			intent2.putExtra("video", icon.getUrl());
		}
		intent2.putExtra("brief", icon.getShare_brief());
		intent2.putExtra("share_title", icon.getShare_name());
		intent2.putExtra("img", icon.getShare_img());
		intent2.putExtra("is_share", icon.getIs_share());
		// jump_id is converted to a String for the deal_id extra.
		intent2.putExtra("deal_id", String.valueOf(icon.getJump_id()));
		intent2.putExtra("share_url", icon.getShare_url());
		getActivity().startActivity(intent2);
	}

	protected void setRollViewPagerData(final List<Slides> slides) {
		// Clearing urls first means a null or empty slide list leaves the banner with no images.
		urls.clear();
		if ((slides != null) && (slides.size() > 0)){
			for (int i = 0; i < slides.size(); i++) {
				urls.add(slides.get(i).getImg());
			}
		}
		// The listener holds this call's slides list, and the banner position indexes into it.
		this.bannerImg.setOnItemClickListener(new BannerImg.ImageCycleViewListener() {
			@Override
			public void onImageClick(int position, View imageView) {
				if(ClickUtils.isFastClick()){
					return;
				}
				setImageClick(position,slides);
			}
		});
		this.bannerImg.setImageUris(urls);
	}


	protected void setImageClick(int position,List<Slides> slides) {
		// jump_type chooses the target: "0" and "1" open the same topic screens with the type
		// extra set to 0 or 1, "2" opens a web detail page, and "3" opens HomeFanActivities behind
		// a login check.
		Slides b = slides.get(position);
		String jump_type = b.getJump_type();
		if("0".equals(jump_type)){		//跳转至社区
			if(b!=null){
				String show_type = b.getShow_type();
				if(show_type.equals("0")){
					Intent intent = new Intent(mActivity, TopicDetailActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("topic_id", b.getJump_id());
					startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
				}else if(show_type.equals("1")){
					Intent intent = new Intent(mActivity, TopicH5Activity.class);
					intent.putExtra("type", 0);
					intent.putExtra("topic_id", b.getJump_id());
					startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
				}
			}
		}else if("1".equals(jump_type)){		//跳转活动圈
			if(b!=null){
				String show_type = b.getShow_type();
				if(show_type.equals("0")){
					Intent intent = new Intent(mActivity, TopicDetailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("topic_id", b.getJump_id());
					startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
				}else if(show_type.equals("1")){
					Intent intent = new Intent(mActivity, TopicH5Activity.class);
					intent.putExtra("type", 1);
					intent.putExtra("topic_id", b.getJump_id());
					startActivityForResult(intent, REQUEST_TOPIC_DETAIL);
				}
			}
		}else if("2".equals(jump_type)){		//跳转帖子
			Intent intent = new Intent(mActivity, ProjectDetailWebviewFoundActivity.class);
			intent.putExtra("extra_url", b.getUrl());
			intent.putExtra("extra_title","详情");
			// Both counts are sent as Strings: extra_praise_count carries comment_count and
			// extra_praise_num carries praise_count.
			intent.putExtra("extra_praise_count", String.valueOf(b.getComment_count()));
			intent.putExtra("extra_commlist_id",b.getJump_id());
			intent.putExtra("extra_praise_num",String.valueOf(b.getPraise_count()));
			mActivity.startActivity(intent);
		}else if("3".equals(jump_type)){		//H5
			if(b.getIs_need_login().equals("1")){
				if(!App.getInstance().isLogin()){
					getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
				}else{
					isNeedMobile = true;
					clickIntoFans(b,isNeedMobile);
				}
			}else{
				isNeedMobile = false;
				clickIntoFans(b,isNeedMobile);
			}
			
		}
	}

	/**
	 * Builds the same HomeFanActivities intent as clickIntoFans2, but from a banner slide instead
	 * of an icon.
	 */
	private void clickIntoFans(Slides b,boolean isNeedMb) {
		Intent intent2 = new Intent(getActivity(), HomeFanActivities.class);
		if(isNeedMb){
			intent2.putExtra("video", b.getUrl() + "&mobile=" + App.getInstance().getLocalUser().getMobile());
		}else{
			intent2.putExtra("video", b.getUrl());
		}
		intent2.putExtra("brief", b.getShare_brief());
		intent2.putExtra("share_title", b.getShare_name());
		intent2.putExtra("img", b.getShare_img());
		intent2.putExtra("is_share", b.getIs_share());
		intent2.putExtra("deal_id", String.valueOf(b.getJump_id()));
		intent2.putExtra("share_url", b.getShare_url());
		getActivity().startActivity(intent2);
	}

	/**
	 * 动态(下方的条目根据最新,最热来)
	 * @param types 0为最新 1为最热
	 * @param isLoadMore 是否是加载更多
	 */
	private void requestTopic(int types, final boolean isLoadMore) {
		RequestModel model = new RequestModel();
		model.putActAndAct_2("community","index_bottom");
		model.put("page", page);
		model.put("type", types);
		// Snapshot of the page this request asked for, compared in onFinish to tell whether a
		// response has changed page since.
		final int requestedPage = page;
		// User credentials are attached only when logged in, so anonymous users can still fetch
		// the feed.
		if(App.getInstance().isLogin()){
			model.putUser();
		}
		ApiServer.getInstance().post(model, new RequestCallBack<String>(){
			private Dialog dialog;
			// succeeded is set only in onSuccess, so it stays false when the request fails.
			private boolean succeeded;
			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				super.onSuccess(t);
				succeeded = true;
				if(!TextUtils.isEmpty(t.result)){
					System.out.println(t.result);
					CommunityDetalModel fromJson = JSON.parseObject(t.result,CommunityDetalModel.class);
					if(fromJson!=null){
						if(fromJson.getPage()!=null){
							// The server's page number replaces the local counter, and page_total
							// sets the limit checked on the next pull-up.
							page = fromJson.getPage().getPage();
							total_page = fromJson.getPage().getPage_total();
						}
						setListData(fromJson.getTopic_list(),isLoadMore);
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				topic_detail_sv.onRefreshComplete();
				// A failed load-more gives back the page it advanced, so the next pull-up asks for
				// the same page again.
				if(isLoadMore && !succeeded && page==requestedPage){
					page--;
				}
			}
		});
	}

	protected void setListData(List<TopicListModel> topicList, boolean isLoadMore) {
		// An empty or null page never clears datas, even on a fresh load, so the old topics stay
		// on screen.
		if(topicList!=null&&topicList.size()>0){
			if(!isLoadMore){
				datas.clear();
			}
			datas.addAll(topicList);
			communityDetailAdapter.updateItems(datas);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// loadDatas goes through setNewTopic, so a pull-down also switches back to the latest tab
		// and sets type to 0.
		page = 1;
		loadDatas();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, with total_page 3 and page 3, page becomes 4, which is greater than 3, so
		// the indicator just stops and no request is sent.
		page++;
		if(page>total_page && total_page !=0){
			topic_detail_sv.onRefreshComplete();
		}else{
			requestTopic(type, true);
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 100 from the post screen reloads the header and the first page of
		// latest topics.
		if(requestCode==REQUEST_POST && resultCode ==100){
			page = 1;
			loadDatas();
		}
	}

}
