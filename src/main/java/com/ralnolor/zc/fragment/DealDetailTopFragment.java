/*
 * Shows the top half of a crowdfunding deal's detail screen, filled from a deal list model and an
 * access model that must be set through the setters before the view is created, because
 * onCreateView injects the views and then runs register and initInfo once. The deal's status
 * chooses the status badge, the progress bar colour and, for a deal that has not started, a
 * countdown timer. The access code sets the text of a guide line whose click opens a login,
 * phone-binding or identity screen. The CountDown inner class and setTimes share the day, hour,
 * minute and second fields; when the timer finishes it reopens the detail screen for the stored
 * id.
 */
package com.ralnolor.zc.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BindPhoneActivity;
import com.ralnolor.zc.DealDetailActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.ProiectWebViewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.YourInformationActivity;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.FloatingDetail;
import com.ralnolor.zc.model.SupportDianZan;
import com.ralnolor.zc.model.act.DealDetailActModel;

/**
 * 项目详情顶部的Fragment
 */
@SuppressWarnings("deprecation")
public class DealDetailTopFragment extends BaseFragment implements OnClickListener {
	private boolean isRun = false;
	/**
	 * Written by setTimes and read right after by CountDown.onTick, so these four fields always
	 * hold the last tick's split of the remaining time.
	 */
	private int second;
	private int minute;
	private int hour;
	private int day;
	@ViewInject(R.id.day_tv)
	private TextView day_tv;
	@ViewInject(R.id.hour_tv)
	private TextView hour_tv;
	@ViewInject(R.id.minute_tv)
	private TextView minute_tv;
	@ViewInject(R.id.second_tv)
	private TextView second_tv;
	// 支持人数
	@ViewInject(R.id.frag_deal_detali_supportPersonNum)
	private TextView msupportPersonNum;
	// ips标识
	@ViewInject(R.id.tv_istg)
	private TextView mTvIsTg;
	@ViewInject(R.id.tv_lead)
	private TextView mTv_lead;
	@ViewInject(R.id.listitem_project_ll_leftdays)
	private LinearLayout mLl_leftDays;
	@ViewInject(R.id.listitem_project_ll)
	private LinearLayout mLl;
	@ViewInject(R.id.project_listitem_tv_name)
	private TextView mTv_name;
	@ViewInject(R.id.listitem_project_tv_status)
	private ImageView mTv_status;
	@ViewInject(R.id.listitem_project_tv_percent)
	private TextView mTv_percent;
	@ViewInject(R.id.listitem_project_pb_percent)
	private ProgressBar mPb_percent;
	@ViewInject(R.id.listitem_project_tv_money)
	private TextView mSuccessText;
	@ViewInject(R.id.listitem_project_tv_support_amount)
	private TextView mTv_support_amount;
	@ViewInject(R.id.listitem_project_tv_time)
	private TextView mTv_time;
	@ViewInject(R.id.listitem_project_tv_brief)
	private TextView mTv_brief;
	@ViewInject(R.id.listitem_project_tv_description)
	private TextView mTv_description;
	@ViewInject(R.id.project_listitem_ll_web)
	private LinearLayout mLlWeb;
	@ViewInject(R.id.project_listitem_web_details)
	private WebView mWebDetails;
	/**
	 * Only holds the deal content so it can be read back and copied into the shared DealState
	 * field.
	 */
	private FloatingDetail fd;
	public Deal_listModel mDeal_listModel;
	// 访问权限信息
	private DealDetailActModel mDealDetailActModel;
	@ViewInject(R.id.frag_deal_detail_heard_image1)
	private RoundImageViewTwo mheardimage1;
	@ViewInject(R.id.frag_deal_detail_heard_image2)
	private RoundImageViewTwo mheardimage2;
	@ViewInject(R.id.frag_deal_detail_heard_image3)
	private RoundImageViewTwo mheardimage3;
	@ViewInject(R.id.frag_deal_detail_heard_image4)
	private RoundImageViewTwo mheardimage4;
	@ViewInject(R.id.frag_deal_detail_heard_image5)
	private RoundImageViewTwo mheardimage5;
	@ViewInject(R.id.frag_deal_detail_heard_image6)
	private RoundImageViewTwo mheardimage6;
	@ViewInject(R.id.frag_deal_detail_heard_image7)
	private RoundImageViewTwo mheardimage7;
	private SupportDianZan sd;
	/**
	 * Deal id passed on as extra_id when the countdown ends and the detail screen is reopened.
	 */
	private String id;
	/**
	 * Created only for status 0; stays null for other statuses, which is why onDestroyView checks
	 * it.
	 */
	private CountDown mCountDown;

	public void setmDealDetailActModel(DealDetailActModel dealDetailActModel) {
		this.mDealDetailActModel = dealDetailActModel;
	}

	public void setmDeal_listModel(Deal_listModel deal_listModel) {
		this.mDeal_listModel = deal_listModel;
	}
	
	public void setId(String id){
		this.id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views must be injected before init, because register and initInfo use the injected
		// fields right away.
		View v = inflater.inflate(R.layout.frag_deal_detail_uphalf,
				container, false);
		ViewUtils.inject(this, v);
		init();// 初始化
		sd = new SupportDianZan();
		return v;
	}

	@Override
	public void onDestroyView() {
		// Cancels the timer so that onTick no longer writes to views that are gone and onFinish
		// does not start an activity after the view is destroyed.
		if (mCountDown != null) {
			mCountDown.cancel();
			mCountDown = null;
		}
		super.onDestroyView();
	}

	private void init() {
		register();// 事件注册
		initInfo(); // 初始化详情信息
	}

	/** 详情图片 */
	@ViewInject(R.id.frag_detail_top_ll_detailimage)
	private ImageView mDetailImage;
	@ViewInject(R.id.frag_detail_top_iv_supporterImage)
	private RoundImageViewTwo mIvSupporter;// 支持者头像
	@ViewInject(R.id.frag_detail_top_tv_supporterUsername)
	private TextView mTvSupporterUsername;// 支持者名字
	@ViewInject(R.id.frag_detail_top_tv_supporterDesc)
	private TextView mTvSupporterDesc;
	@ViewInject(R.id.frag_detail_top_tv_show_imagetext)
	private LinearLayout showimageandtext;

	@SuppressLint("SetJavaScriptEnabled")
	private void initInfo() {
		// Both model blocks below are skipped when their setter was not called before the view was
		// created, leaving the layout's default content.
		fd = new FloatingDetail();
		if (mDeal_listModel != null) {

			// An empty picture address shows the placeholder drawable instead of trying to load an
			// image.
			if (mDeal_listModel.getDeal_item_des_pic().length() == 0) {
				mDetailImage.setBackgroundResource(R.drawable.ic_empty_picture);
			} else {
				ViewHelper.loadImageScreenWidth(mDetailImage, mDeal_listModel
						.getDeal_item_des_pic());
			}

			showimageandtext.setBackgroundResource(R.drawable.selector_single_item_middle);
			showimageandtext.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// Passes the full HTML content and a fixed title to the web view activity,
						// so the picture row opens the same content as the inline web view.
						Intent intent = new Intent(getActivity(),ProiectWebViewActivity.class);
						intent.putExtra("extra_html_content",mDeal_listModel.getContent());
						intent.putExtra("extra_title", "详情");
						getActivity().startActivity(intent);
				}
			});

			// 标识内容
			fd.setmDealContent(mDeal_listModel.getContent());
			// 传递标识
			DealState.dealStatus = fd.getmDealContent();

			// 支持人数
			msupportPersonNum.setText(mDeal_listModel.getPerson());
			// 标题
			mTv_name.setText(mDeal_listModel.getName());

			// 完成百分比
			mTv_percent.setText(mDeal_listModel.getPercent() + "%");
			// 设置进度条百分比
			mPb_percent.setProgress(mDeal_listModel.getPercent());
			// 支持金额
			mTv_support_amount.setText(mDeal_listModel
					.getTotal_virtual_price_format());

			// 简介
			if (!TextUtils.isEmpty(mDeal_listModel.getBrief())) {
				// With an empty or null brief the view is hidden, so the later expand and collapse
				// in clickDescription act on a hidden view.
				mTv_brief.setText(mDeal_listModel.getBrief());
			} else {
				mTv_brief.setVisibility(View.GONE);
			}

			// The inline web view loads the same HTML content with about:blank as base URL and
			// JavaScript enabled.
			mWebDetails.getSettings().setJavaScriptEnabled(true);
			mWebDetails.loadDataWithBaseURL("about:blank",
					mDeal_listModel.getContent(), // web内容
					"text/html", // 格式
					"utf-8", null);

			// 项目状态
			switch (mDeal_listModel.getStatus()) {
			// Waiting to start: the progress row is swapped for the countdown row. The timestamp
			// value is multiplied by 1000, so it is used as the number of seconds left; for
			// example 90 gives a 90000 ms timer ticking once a second.
			case 0:

				// 等待开始
				mLl.setVisibility(View.GONE);
				mLl_leftDays.setVisibility(View.VISIBLE);
				mCountDown = new CountDown((mDeal_listModel.getBegin_time_timestamp() * 1000), 1000);
				mCountDown.start();

				// INVISIBLE rather than GONE keeps the bar's space in the layout while it is
				// hidden.
				mPb_percent.setVisibility(View.INVISIBLE);
				mPb_percent.setProgressDrawable(getResources().getDrawable(
						R.drawable.pb_orange_item_project));
				mTv_status.setBackgroundResource(R.drawable.xmxq_daijishi_anniu3);
				break;
			// Success: the time label becomes the supporter-count caption only when the remaining
			// days text is exactly "0".
			case 1:

				// 成功
				if (mDeal_listModel.getRemain_days().equals("0")) {
					ViewHelper.setText2(mTv_time, "支持人数");
				}

				msupportPersonNum.setText(mDeal_listModel.getPerson());
				mPb_percent.setProgressDrawable(getResources().getDrawable(
						R.drawable.pb_green_item_project));
				// 设置-成功标识
				mTv_status.setBackgroundResource(R.drawable.xmxq_chengong);
				break;
			case 2:
				// 筹集失败
				msupportPersonNum.setText(mDeal_listModel.getPerson());
				ViewHelper.setText2(mTv_time, "支持人数");
				mPb_percent.setProgressDrawable(getResources().getDrawable(
						R.drawable.pb_gray_item_project));
				// 设置-失败标识
				mTv_status.setBackgroundResource(R.drawable.xmxq_choujishibai);
				break;
			// Status 3 only changes the colour and badge; any status outside 0 to 3 leaves the
			// layout's defaults in place.
			case 3:

				mPb_percent.setProgressDrawable(getResources().getDrawable(
						R.drawable.pb_blue_item_project));
				// 设置-进行中标识
				mTv_status.setBackgroundResource(R.drawable.xmxq_jinxingzhong);
				break;
			}

			// 用户名
			ViewHelper.setText2(mTvSupporterUsername,
					mDeal_listModel.getUser_name());
		}

		// The description toggle is hidden for every access code except 1, so only code 1 can open
		// the inline details.
		if (mDealDetailActModel != null) {
			// access 为1才可访问
			if (mDealDetailActModel.getAccess() != 1) {
				mTv_description.setVisibility(View.GONE);
			}
			// 0未登录 1可访问 2权限不够（用户等级）
			switch (mDealDetailActModel.getAccess()) {
			// Codes 0, 3, 4 and 6 are shown as prompts to act, and clickTvLead opens a screen for
			// these four; codes 2 and 5 only show a message, and any code outside 0 to 6 leaves
			// the guide text unchanged.
			case 0:// 0未登录
				mTv_lead.setText("亲!您未登录!点击登录!");
				break;
			case 1:// 1可访问
				mTv_lead.setVisibility(View.GONE);
				break;
			case 2:// 2权限不够（用户等级）
				mTv_lead.setText("亲!您的等级不够!");
				break;
			case 3:// 3未绑定手机
				mTv_lead.setText("亲!您未绑定手机，请先绑定手机!");
				break;
			case 4:// 4身份未认证
				mTv_lead.setText("亲!您身份为认证，请点击认证身份!");
				break;
			case 5:// 5用户身份认证审核中
				mTv_lead.setText("亲!您身份认证审核中!");
				break;
			case 6:// 6用户身份认证审核失败
				mTv_lead.setText("亲!您身份认证审核失败！请点击重新认证!!");
				break;
			}

			// A value of 1 marks third-party escrow; any other value is shown as payment through
			// the website.
			if (mDeal_listModel.getIps_bill_no_pay() == 1) {
				ViewHelper.setText2(mTvIsTg, "第三方托管");
			} else {
				ViewHelper.setText2(mTvIsTg, "网站支付");
			}

		}
	}

	// 注册点击事件
	private void register() {
		// Only these two views send clicks to onClick; the picture row uses its own listener set
		// in initInfo.
		mTv_description.setOnClickListener(this);
		mTv_lead.setOnClickListener(this);
	}

	// 点击事件的处理
	@Override
	public void onClick(View v) {
		// Dispatches on the view id, so a new clickable view needs both a listener registration in
		// register and a case here.
		switch (v.getId()) {
		case R.id.listitem_project_tv_description:
			clickDescription();
			break;

		case R.id.tv_lead:
			clickTvLead();
			break;

		}
	}

	// 引导页点击
	private void clickTvLead() {
		// Clicks with access code 1, 2 or 5, or with no access model, do nothing; codes 4 and 6
		// both open the identity information screen.
		if (mDealDetailActModel != null) {
			// 0未登录 1可访问 2权限不够（用户等级）
			switch (mDealDetailActModel.getAccess()) {
			case 0:// 0未登录
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
				break;
			case 3:// 3未绑定手机
				Intent intent2 = new Intent();
				intent2.setClass(getActivity(), BindPhoneActivity.class);
				getActivity().startActivity(intent2);
				break;
			case 4:// 4身份未认证
				Intent intent3 = new Intent();
				intent3.setClass(getActivity(), YourInformationActivity.class);
				getActivity().startActivity(intent3);
				break;
			case 6:// 6用户身份认证审核失败
				Intent intent4 = new Intent();
				intent4.setClass(getActivity(), YourInformationActivity.class);
				getActivity().startActivity(intent4);
				break;
			}
		}
	}

	// 项目介绍点击：展开或收起详情
	private void clickDescription() {
		// The current visibility of the web container decides the direction: when it is GONE the
		// details expand and the brief collapses, otherwise the reverse, and the button text is
		// swapped to match.
		if (mLlWeb.getVisibility() == View.GONE) {
			DensityUtil.expand(mLlWeb, getActivity());
			DensityUtil.collapse(mTv_brief, getActivity());
			mTv_description.setText("收起详情");
		} else {
			DensityUtil.expand(mTv_brief, getActivity());
			DensityUtil.collapse(mLlWeb, getActivity());
			mTv_description.setText("展开详情");
		}
	}
	
	/**
	 * Inner class, so it reads the fragment's view fields and id directly.
	 */
	class CountDown extends CountDownTimer {

		// CountDownTimer是一个抽象类，它的构造方法需要传入两个参数，第一个参数是millisInFuture，表示总的倒计时时间，第二个参数是countDownInterval，表示每次计时间隔的时间，其单位都是毫秒。
		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计算剩余时间
			setTimes(millisUntilFinished);
			// Numbers are shown without zero padding; for example 5 minutes shows "5" rather than
			// "05".
			day_tv.setText("" + day);
			hour_tv.setText("" + hour);
			minute_tv.setText("" + minute);
			second_tv.setText("" + second);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Starts a new detail activity with the same id and finishes this one, so the page
			// reloads after the deal has started.
			Intent intent = new Intent(getActivity(),DealDetailActivity.class);
			intent.putExtra("extra_id", id);
			startActivity(intent);
			getActivity().finish();
		}

	}

	/**
	 * Splits a millisecond count into whole days, hours, minutes and seconds by taking away the
	 * larger units already counted. For example 90061000 ms gives days 1, hours (25 - 24) = 1,
	 * minutes (1501 - 1500) = 1 and seconds (90061 - 90060) = 1, that is 1 day 1 hour 1 minute 1
	 * second.
	 */
	public void setTimes(long time) {
		// Each division drops the remainder, so parts of a second are discarded.
		int days = (int) (time / 1000 / 60 / 60 / 24); // 计算天数
		int hours = (int) ((time / 1000 / 60 / 60 - days * 24) % 60); // 计算小时
		int minutes = (int) ((time / 1000 / 60 - (hours + days * 24) * 60) % 60); // 计算分钟
		int seconds = (int) ((time / 1000 - ((hours + days * 24) * 60 + minutes) * 60) % 60); // 计算秒

		second = seconds;
		minute = minutes;
		hour = hours;
		day = days;
	}

}
