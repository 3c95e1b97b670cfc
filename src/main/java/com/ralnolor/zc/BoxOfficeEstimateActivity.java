/*
 * Expert estimate screen. It reads an expert id from the intent and posts get_expert_info for it,
 * then lets the user praise, open the linked deal or open comments. The same request is sent twice
 * with different handlers: once from init through ExpertDetailCallback, and again from every
 * onResume through ExpertInfoCallback with the selected tab index. buildMovieTabs turns
 * estimateModel's list into a row of clickable title tabs, so estimateModel must be set before it
 * runs. Praising and commenting need a logged-in user; opening the deal does not.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.BoxOfficeCommentList;
import com.ralnolor.zc.model.BoxOfficeEstimatModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class BoxOfficeEstimateActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.frag_box_office_profression_estimate_praise_img)
	private ImageButton praiseButton;
	
	@ViewInject(R.id.frag_box_office_profression_estimate_qutouzibutton)
	Button investButton;
	@ViewInject(R.id.frag_box_office_profression_estimate_qupinglun)
	Button commentButton;

	@ViewInject(R.id.frag_box_office_profression_estimate_description)
	TextView descriptionView;
	@ViewInject(R.id.frag_box_office_profression_estimate_prospect)
	TextView prospectView;
	@ViewInject(R.id.frag_box_office_profression_estimate_praise_count_list)
	TextView praiseCountListView;
	@ViewInject(R.id.frag_box_office_profression_estimate_head)
	RoundImageViewTwo headImage;
	@ViewInject(R.id.frag_box_office_profression_estimate_brief)
	TextView briefView;
	@ViewInject(R.id.frag_box_office_profression_estimate_name)
	TextView nameView;
	@ViewInject(R.id.frag_box_office_profression_estimate_praise_count)
	TextView praiseCountView;

	
	@ViewInject(R.id.act_estimate_sdstitle)
	private SDSpecialTitleView titleView;

	private String extraId;

	@ViewInject(R.id.frag_box_office_profression_estimate_rg)
	private LinearLayout tabContainer;
	
	BoxOfficeEstimatModel estimateModel;
	private List<BoxOfficeCommentList> commentLists;
	
	Drawable redArrow;
	Drawable arrow;

	String prospectText;
	String briefText;
	String dealId;
	String commentId;
	String expertId;
	int selectedIndex;

	List<TextView> titleViews = new ArrayList<TextView>();
	/**
	 * Static, so the last click time is shared by every instance of this screen. It starts at 0,
	 * which makes the first isFastClick call return false.
	 */
	private static long lastClickTime = 0;
	public static final String EXTRA_ID = "extra_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_box_office_profression_estimate);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化
	 * */
	private void init() {
		setupTitleBar();
		// Must run before loadExpertDetail, because the request sends extraId.
		readIntentExtras();
		setClickListeners();
		loadExpertDetail();
	}

	/**
	 * The drawables get explicit bounds because setCompoundDrawables draws with the bounds already
	 * set on them. Each tab takes its title from one comment list entry. The first tab starts
	 * selected with the red arrow; the others get the plain arrow.
	 */
	final void buildMovieTabs() {
		redArrow = this.getResources().getDrawable(R.drawable.piaofangzhushou_hongjiantouyugu);
		redArrow.setBounds(0, 0, redArrow.getMinimumWidth(), redArrow.getMinimumHeight());
		arrow = this.getResources().getDrawable(R.drawable.piaofangzhushou_jiantou);
		arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
		// The list is copied, so tabs and commentLists keep the same order even if the model's own
		// list changes later.
		commentLists = new ArrayList<BoxOfficeCommentList>(estimateModel.getLists());
		for (int i = 0; i < commentLists.size(); i++) {
			TextView textView = (TextView) View.inflate(this, R.layout.act_box_office_estimate_hori_movie_title, null);
			ViewHelper.setText2(textView, commentLists.get(i).getDeal_name());
			tabContainer.addView(textView);
			titleViews.add(textView);
			// The tag is the tab's position. Because titleViews is filled in the same order, tag
			// i, titleViews.get(i) and commentLists.get(i) all refer to the same entry.
			textView.setTag(i);
			if (i == 0) {
				textView.setSelected(true);
				textView.setCompoundDrawables(null, null, null, redArrow);
			} else {
				textView.setSelected(false);
				textView.setCompoundDrawables(null, null, null, arrow);
			}
			
			textView.setOnClickListener(new EstimateTabClickListener(this));
		}
	}

	private void setClickListeners() {
		investButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
	}
	/**
	 * 加载专家推荐项目详情
	 */
	final void loadExpertInfo(int index) {
		RequestModel params = new RequestModel();
		params.putActAndAct_2("expert", "get_expert_info");
		params.putUser();
		params.put("id", extraId);
		ExpertInfoCallback handler = new ExpertInfoCallback(this, index);
		ApiServer.getInstance().post(params, handler);
	}

	/**
	 * 加载专家信息
	 */
	private void loadExpertDetail() {
		RequestModel params = new RequestModel();
		params.putActAndAct_2("expert", "get_expert_info");
		params.putUser();
		params.put("id", extraId);
		ExpertDetailCallback handler = new ExpertDetailCallback(this);
		ApiServer.getInstance().post(params, handler);
	}

	/**
	 * 接收传过来的ID
	 */
	private void readIntentExtras() {
		// Null when the launching intent has no EXTRA_ID.
		extraId = getIntent().getStringExtra(EXTRA_ID);
	}

	/**
	 * 标题栏设置
	 */
	private void setupTitleBar() {
		titleView.setTitle("专家预估");
		titleView.setLeftLinearLayout(new EstimateBackListener(this));
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_box_office_profression_estimate_praise_img:
			praise();
			break;
		case R.id.frag_box_office_profression_estimate_qutouzibutton:
			openDealDetail();
			break;
		case R.id.frag_box_office_profression_estimate_qupinglun:
			openComments();
			break;
		default:
			break;
		}
	}

	private void openComments() {
		// 如果是未登录状态
		if (!App.getInstance().isLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// 打开用户评论界面
			Intent intent = new Intent();
			intent.setClass(this, CommentListActivityEstimate.class);
			Log.i("===========", String.valueOf(commentId));
			intent.putExtra("act_comment_extra_id", commentId);
			startActivity(intent);
		}
	}

	private void praise() {
		// 如果是未登录状态
		if (!App.getInstance().isLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		} else {
			// A second tap within 800 ms of the previous one is dropped, so one praise request is
			// sent per burst.
			if (isFastClick()) {
				return;
			}
			sendPraise();
		}
	}

	/**
	 * 赞
	 */
	private void sendPraise() {
		RequestModel params = new RequestModel();
		params.putActAndAct_2("expert", "add_praise");
		params.putUser();
		// Uses expertId, not the intent's extraId.
		params.put("id", expertId);
		PraiseCallback handler = new PraiseCallback(this);
		ApiServer.getInstance().post(params, handler);

	}

	private void openDealDetail() {

		Intent intent = new Intent(this, DealDetailActivity.class);
		intent.putExtra("extra_id", dealId);
		startActivity(intent);
	}

	/** 防止消息重复发送 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first display sends both requests, this
		// one with selectedIndex 0.
		loadExpertInfo(selectedIndex);
	}

}
