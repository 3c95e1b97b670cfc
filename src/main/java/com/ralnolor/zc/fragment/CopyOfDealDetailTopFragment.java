/*
 * Fills the upper half of a project detail screen from two models that the host hands in through
 * the setters before the view is built. onCreateView injects the annotated views and then runs
 * init, which registers click listeners and binds the data. initInfo reads mDealDetailActModel
 * unconditionally, so that setter must be called before the view is created. A praise tap runs the
 * DianZanCodeNum task, which posts the user's credentials and updates the icon and count from the
 * server's code. The host can also refresh the follow count and icon later through the two public
 * refresh methods.
 */
package com.ralnolor.zc.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BindPhoneActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.YourInformationActivity;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.utils.HttpUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.FloatingDetail;
import com.ralnolor.zc.model.SupportDianZan;
import com.ralnolor.zc.model.act.DealDetailActModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the description toggle and the lead prompt, which register
 * attaches; every other clickable view gets its own anonymous listener in initInfo.
 */
public class CopyOfDealDetailTopFragment extends BaseFragment implements
		View.OnClickListener
{
	@ViewInject(R.id.project_listitem_tv_name)
	private TextView mTv_name;

	@ViewInject(R.id.listitem_project_tv_limit_price)
	private TextView mTv_limit_price;

	@ViewInject(R.id.listitem_project_pb_percent)
	private ProgressBar mPb_percent;

	@ViewInject(R.id.listitem_project_tv_percent)
	private TextView mTv_percent;

	@ViewInject(R.id.listitem_project_tv_support_amount)
	private TextView mTv_support_amount;

	@ViewInject(R.id.listitem_project_tv_remaining_time)
	private TextView mTv_remaining_time;

	@ViewInject(R.id.listitem_project_tv_status)
	private TextView mTv_status;

	@ViewInject(R.id.listitem_project_tv_brief)
	private TextView mTv_brief;

	@ViewInject(R.id.listitem_project_tv_description)
	private TextView mTv_description;

	@ViewInject(R.id.listitem_project_ll)
	private LinearLayout mLl;

	@ViewInject(R.id.listitem_project_ll_leftdays)
	private LinearLayout mLl_leftDays;

	@ViewInject(R.id.project_listitem_ll_web)
	private LinearLayout mLlWeb;

	@ViewInject(R.id.project_listitem_web_details)
	private WebView mWebDetails;

	@ViewInject(R.id.listitem_project_tv_Leftdays)
	private TextView mTv_leftDays;

	@ViewInject(R.id.tv_lead)
	private TextView mTv_lead;

	@ViewInject(R.id.listitem_project_image_status)
	private ImageView mSuccessProject;

	@ViewInject(R.id.listitem_project_image_money)
	private ImageView mSuccessMoney;

	@ViewInject(R.id.listitem_project_tv_money)
	private TextView mSuccessText;

	@ViewInject(R.id.frag_detail_top_tv_followNumber)
	private TextView mTvFollowNumber;

	@ViewInject(R.id.frag_detail_top_tv_supporteNumber)
	private TextView mTvSupportNumber;

	@ViewInject(R.id.frag_detail_top_iv_supporterImage)
	private RoundImageViewTwo mIvSupporter;

	@ViewInject(R.id.frag_detail_top_tv_supporterUsername)
	private TextView mTvSupporterUsername;
	@ViewInject(R.id.frag_detail_top_tv_supporterDesc)
	private TextView mTvSupporterDesc;

	/**
	 * Holds the per-project values shown on screen; when it is null, initInfo skips the whole
	 * binding block.
	 */
	public Deal_listModel mDeal_listModel;

	/**
	 * Supplies the focus state, supporter avatars, praise state and access level.
	 */
	private DealDetailActModel mDealDetailActModel;

	@ViewInject(R.id.tv_istg)
	private TextView mTvIsTg;

	/**
	 * Must run before onCreateView, because initInfo switches on getIs_focus before any null
	 * check.
	 */
	public void setmDealDetailActModel(DealDetailActModel mDealDetailActModel)
	{
		this.mDealDetailActModel = mDealDetailActModel;
	}

	public void setmDeal_listModel(Deal_listModel mDeal_listModel)
	{
		this.mDeal_listModel = mDeal_listModel;
	}

	@ViewInject(R.id.project_listitem_tv_aim)
	private TextView mAim;

	@ViewInject(R.id.listitem_project_tv_time)
	private TextView mTv_time;

	@ViewInject(R.id.project_listitem_tv_num_days)
	private TextView mTv_num_days;

	@ViewInject(R.id.frag_detail_top_tv_show_imagetext)
	private LinearLayout showimageandtext;

	/**
	 * 更新关注数
	 * 
	 * @param text
	 */
	public void refreshmTvFollowNumber(String text)
	{
		// Uses the same "人关注" suffix as initInfo's first binding, so a later refresh keeps the
		// same format.
		ViewHelper.setText2(mTvFollowNumber, text + "人关注");
	}

	@ViewInject(R.id.frag_detail_top_iv_focuson)
	private ImageView mfocusonimage;

	/**
	 * 更新图标
	 * 
	 * @param i 1 表示已关注
	 */
	public void refreshmTvFollowImage(int i)
	{
		// Any value other than 1, including 0 or an unexpected code, falls back to the unfocused
		// icon.
		if (i == 1)
		{
			mfocusonimage
					.setBackgroundResource(R.drawable.xq_gz_selected2x);
		} else
		{
			mfocusonimage.setBackgroundResource(R.drawable.xq_gz_normal);
		}
	}

	@ViewInject(R.id.frag_detail_top_tv_supportelayout)
	private LinearLayout supportelayout;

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
	@ViewInject(R.id.frag_detail_top_image)
	public ImageView mSupportNumberImage;

	@ViewInject(R.id.frag_deal_detali_supportPersonNum)
	private TextView msupportPersonNum;
	/**
	 * Raw response body from the praise request; the background task writes it and the fragment
	 * keeps it afterwards.
	 */
	private String code;
	/**
	 * The "code" field parsed out of that response; doInBackground sets it and onPostExecute reads
	 * it to choose the UI update.
	 */
	private String codeNum;
	/**
	 * Recreated on each initInfo call; it only carries the content string on its way into
	 * DealState.
	 */
	private FloatingDetail fd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.frag_deal_detail_uphalf, container,
				false);
		// Injection must come before init, otherwise every annotated view field is still null when
		// initInfo uses it.
		ViewUtils.inject(this, v);
		init();
		sd = new SupportDianZan();

		return v;
	}

	private SupportDianZan sd;
	private void init()
	{
		register();
		initInfo();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initInfo()
	{
		// The focus switch below handles only 0 and 1; any other value leaves the icon background
		// from the layout.
		fd = new FloatingDetail();
		// 判断关注状态
		switch (mDealDetailActModel.getIs_focus())
		{
		case 0: // 未关注
			mfocusonimage.setBackgroundResource(R.drawable.xq_gz_normal);
			break;
		case 1: // 已关注
			mfocusonimage.setBackgroundResource(R.drawable.xq_gz_selected2x);
			break;
		}

		if (mDeal_listModel != null)
		{
			supportelayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					// A user who is not logged in is sent to the login screen; logged-in users
					// reach LoginDianZanUpdate, which checks login again.
					if(!App.getInstance().isLogin())
					{
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						getActivity().startActivity(intent);
					}
					else
					{
						LoginDianZanUpdate();
					}
				}
			});
			//头像
			String[] head = mDealDetailActModel.getHead();
			// Fills at most seven avatars and stops at the shorter of the two arrays. With ten
			// URLs, only the first seven load; with three, slots four to seven stay as laid out; a
			// null array loads nothing.
			ImageView[] mimageviews = {mheardimage1, mheardimage2,
					mheardimage3, mheardimage4, mheardimage5, mheardimage6,
					mheardimage7
					};
			for (int x = 0; head != null && x < mimageviews.length && x < head.length; x++)
			{
				ViewHelper.loadImage(mimageviews[x], head[x]);
			}
			
			// A praise state of 1 shows the liked icon; any other value shows the normal one.
			if (mDealDetailActModel.getPariseStu() == 1)
			{
				mSupportNumberImage
						.setBackgroundResource(R.drawable.dealdetailofdianzan);
			} else
			{
				mSupportNumberImage
						.setBackgroundResource(R.drawable.xq_dz_nor_zan);
			}

			showimageandtext.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String s = mDeal_listModel.getContent();
					Intent intent = new Intent();
					intent.putExtra("DetailTextAndImage", s);
					
					getActivity().startActivity(intent);
				}
			});
			fd.setmDealContent(mDeal_listModel.getContent());
			// The content is stored in the static DealState.dealContent, where other code can read
			// it; each binding overwrites it.
			DealState.dealContent = fd.getmDealContent();

			msupportPersonNum.setText(mDeal_listModel.getPerson());
			mTv_name.setText(mDeal_listModel.getName());
			mTv_limit_price.setText(mDeal_listModel.getLimit_price());
			// Percent drives both the label and the bar. For example, 45 shows "45%" and sets
			// progress to 45 against the bar's maximum.
			mTv_percent.setText(mDeal_listModel.getPercent() + "%");
			mPb_percent.setProgress(mDeal_listModel.getPercent());
			mTv_support_amount.setText(mDeal_listModel
					.getTotal_virtual_price());

			// 摘要
			if (!TextUtils.isEmpty(mDeal_listModel.getBrief()))
			{
				mTv_brief.setText(mDeal_listModel.getBrief());
			} else
			{
				mTv_brief.setVisibility(View.GONE);
			}

			// 项目进展
			mTv_status.setText(mDeal_listModel.getText());

			// The HTML is loaded with an "about:blank" base, so relative links do not resolve
			// against any server; JavaScript is enabled so scripts in the content run.
			mWebDetails.getSettings().setJavaScriptEnabled(true);
			mWebDetails.loadDataWithBaseURL("about:blank",
					mDeal_listModel.getContent(), "text/html", "utf-8", null);

			// Each status sets the progress drawable colour and the text colours. Status 0 is
			// orange, hides mLl and shows the left-days row; 1 is green and shows the success
			// badge with the red money icon; 2 is grey with muted text; 3 is blue. Any other value
			// keeps the layout defaults.
			switch (mDeal_listModel.getStatus())
			{
			case 0:
				mLl.setVisibility(View.GONE);
				mLl_leftDays.setVisibility(View.VISIBLE);
				mTv_leftDays.setText(mDeal_listModel.getLeft_days_format());
				mPb_percent.setProgressDrawable(getResources().getDrawable(
						R.drawable.pb_orange_item_project));
				mAim.setTextColor(getResources().getColor(R.color.murk));
				mTv_status.setTextColor(getResources().getColor(R.color.murk));
				mTv_limit_price.setTextColor(getResources().getColor(
						R.color.murk));
				mSuccessProject.setVisibility(View.GONE);
				mSuccessMoney
						.setBackgroundResource(R.drawable.xq_ycje_of_yichou);
				mSuccessText.setTextColor(getResources().getColor(
						R.color.murknormalcolor));
				mTv_support_amount.setTextColor(getResources().getColor(
						R.color.wordcolor));
				break;
			case 1:
				// When the remaining days equal "0", the label switches to "剩余天数" and the raw "0"
				// is shown; otherwise the formatted text is used.
				if (mDeal_listModel.getRemain_days().equals("0"))
				{
					ViewHelper.setText2(mTv_time, "剩余天数");
					mTv_remaining_time.setText(mDeal_listModel.getRemain_days());
				} else
				{
					mTv_remaining_time.setText(mDeal_listModel
							.getRemain_days_format());
				}
				mPb_percent.setProgressDrawable(getResources().getDrawable(
						R.drawable.pb_green_item_project));
				mAim.setTextColor(getResources().getColor(R.color.murk));
				mTv_status.setTextColor(getResources().getColor(R.color.murk));
				mTv_limit_price.setTextColor(getResources().getColor(
						R.color.murk));
				mSuccessProject.setVisibility(View.VISIBLE);
				mSuccessProject.setBackgroundResource(R.drawable.xq_cjcg2x);
				mSuccessMoney
						.setBackgroundResource(R.drawable.xq_ycje_red2x);
				mSuccessText
						.setTextColor(getResources().getColor(R.color.murk));
				mTv_support_amount.setTextColor(getResources().getColor(
						R.color.murk));
				break;
			case 2:
				ViewHelper.setText2(mTv_time, "剩余天数");
				mTv_remaining_time.setText(mDeal_listModel.getRemain_days());
				mPb_percent.setProgressDrawable(getResources().getDrawable(
						R.drawable.pb_gray_item_project));
				mAim.setTextColor(getResources().getColor(
						R.color.murknormalcolor));
				mTv_status.setTextColor(getResources().getColor(
						R.color.murknormalcolor));
				mTv_limit_price.setTextColor(getResources().getColor(
						R.color.murknormalcolor));
				mSuccessProject.setVisibility(View.GONE);
				mSuccessMoney
						.setBackgroundResource(R.drawable.xq_ycje_of_yichou);
				mSuccessText.setTextColor(getResources().getColor(
						R.color.murknormalcolor));
				mTv_support_amount.setTextColor(getResources().getColor(
						R.color.wordcolor));
				break;
			case 3:
				mTv_remaining_time.setText(mDeal_listModel
						.getRemain_days_format());
				mPb_percent.setProgressDrawable(getResources().getDrawable(
						R.drawable.pb_blue_item_project));
				mAim.setTextColor(getResources().getColor(R.color.murk));
				mTv_status.setTextColor(getResources().getColor(R.color.murk));
				mTv_limit_price.setTextColor(getResources().getColor(
						R.color.murk));
				mSuccessProject.setVisibility(View.GONE);
				mSuccessMoney
						.setBackgroundResource(R.drawable.xq_ycje_of_yichou);
				mSuccessText.setTextColor(getResources().getColor(
						R.color.murknormalcolor));
				mTv_support_amount.setTextColor(getResources().getColor(
						R.color.wordcolor));
				break;
			}
			// Sets the status text again through ViewHelper with a null default after the switch.
			ViewHelper.setTextOrDefault(mTv_status, mDeal_listModel.getText(), null);
			ViewHelper.setText2(mTvFollowNumber,
					mDeal_listModel.getFocus_count() + "人关注");
			// This count comes from the model; a successful praise later shows this model value
			// plus one rather than a fresh count from the server.
			ViewHelper.setText2(mTvSupportNumber,
					mDeal_listModel.getParise_count() + "点赞");
			ViewHelper
					.setText2(mTvSupporterUsername, mDeal_listModel.getUser_name());
		}

		if (mDealDetailActModel != null)
		{
			// 无查看权限时隐藏"展开详情"按钮
			if (mDealDetailActModel.getAccess() != 1)
			{
				mTv_description.setVisibility(View.GONE);
			}
			// Each access code gets its own prompt, and code 1 hides the prompt. Codes 0, 3, 4 and
			// 6 are also handled as taps in clickTvLead; codes 2 and 5 only show text.
			switch (mDealDetailActModel.getAccess())
			{
			case 0:
				mTv_lead.setText("亲!您未登录!点击登录!");
				break;
			case 1:
				mTv_lead.setVisibility(View.GONE);
				break;
			case 2:
				mTv_lead.setText("亲!您的等级不够!");
				break;
			case 3:
				mTv_lead.setText("亲!您未绑定手机，请先绑定手机!");
				break;
			case 4:
				mTv_lead.setText("亲!您身份为认证，请点击认证身份!");
				break;
			case 5:
				mTv_lead.setText("亲!您身份认证审核中!");
				break;
			case 6:
				mTv_lead.setText("亲!您身份认证审核失败！请点击重新认证!!");
				break;
			}
			// A value of 1 labels the payment as third-party escrow; anything else labels it as
			// site payment.
			if(mDeal_listModel.getIps_bill_no_pay() == 1){
				ViewHelper.setText2(mTvIsTg, "第三方托管");
			}else{
				ViewHelper.setText2(mTvIsTg, "网站支付");
			}
		}
	}

	// 已登录时才提交点赞
	final void LoginDianZanUpdate()
	{
		 // Rechecks login so that a call from anywhere other than the guarded click listener still
		 // cannot submit without a user.
		 if (App.getInstance().isLogin())
		 {
			 DianZanUpdate();
		 }
	}
	/**
	 * 点赞
	 */
	private void DianZanUpdate()
	{
		// Every call starts a new task, so repeated taps send repeated requests; an
		// already-praised state comes back from the server as "-3".
		new DianZanCodeNum(this).execute();
	}

	// 后台提交点赞请求并根据返回码更新界面
	class DianZanCodeNum extends AsyncTask<Void, String, String>
	{

		private CopyOfDealDetailTopFragment dealDetailTopFragment;

		DianZanCodeNum(CopyOfDealDetailTopFragment f)
		{
			dealDetailTopFragment = f;

		}

		@Override
		protected String doInBackground(Void... voids)
		{
			// The local user's mobile number and stored password are posted as form fields,
			// together with the project id.
			String userName = App.getInstance().getLocalUser().getMobile();
			String pwd = App.getInstance().getLocalUser().getUser_pwd();
			String dealId = mDeal_listModel.getId();// 项目id

			Map<String, String> params = new HashMap<String, String>();

			params.put("deal_id", dealId);
			params.put("username", userName);
			params.put("pwd", pwd);

			// The body is parsed as JSON for its "code" field. If parsing fails, codeNum stays
			// null, no branch in onPostExecute matches, and nothing changes on screen.
			code = HttpUtils.post(
					AppConfig.getServerUrl() + "/interface/index.php?s=Interfaces/Index/add_praise", params);

			codeNum = null;
			try
			{
				JSONObject json = new JSONObject(code);
				codeNum = json.getString("code");
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			// The result travels through the outer codeNum field, not through the return value.
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// On success the count is the model's value plus one; for example, "12" shows "13点赞".
			// The model itself is not updated, so a second success would still show 13.
			if ("1".equals(codeNum))
			{
				ToastUtils.showToast("点赞成功");
				mSupportNumberImage
						.setBackgroundResource(R.drawable.dealdetailofdianzan);
				ViewHelper
						.setText2(
								mTvSupportNumber,
								(Integer.parseInt(mDeal_listModel
										.getParise_count()) + 1)
										+ "点赞");
			} else if ("-1".equals(codeNum))
			{
				ToastUtils.showToast("操作失败,请重试");
			} else if ("-2".equals(codeNum))
			{
				ToastUtils.showToast("用户名密码错误");
				// The fragment may have lost its activity by the time the task finishes, so
				// navigation happens only while it is attached.
				if (getActivity() != null)
				{
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					getActivity().startActivity(intent);
				}
			} else if ("-3".equals(codeNum))
			{
				ToastUtils.showToast("您已点赞");
				mSupportNumberImage
						.setBackgroundResource(R.drawable.dealdetailofdianzan);
				// An already-praised reply shows the liked icon with the model count unchanged.
				ViewHelper.setText2(mTvSupportNumber,
						mDeal_listModel.getParise_count() + "点赞");
			}
			super.onPostExecute(result);
		}

	}

	private void register()
	{
		mTv_description.setOnClickListener(this);
		mTv_lead.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.listitem_project_tv_description:
			clickDescription();
			break;

		case R.id.tv_lead:
			clickTvLead();
			break;
		}

	}

	private void clickDescription()
	{
		// Web-container visibility decides the direction. When it is GONE, the web detail expands,
		// the brief collapses and the label reads "收起详情"; otherwise the reverse happens and the
		// label reads "展开详情".
		if (mLlWeb.getVisibility() == View.GONE)
		{
			DensityUtil.expand(mLlWeb, getActivity());
			DensityUtil.collapse(mTv_brief, getActivity());
			mTv_description.setText("收起详情");
		} else
		{
			DensityUtil.expand(mTv_brief, getActivity());
			DensityUtil.collapse(mLlWeb, getActivity());
			mTv_description.setText("展开详情");
		}
	}

	private void clickTvLead()
	{

		if (mDealDetailActModel != null)
		{
			// Only codes 0, 3, 4 and 6 navigate: login, phone binding, or the information screen,
			// which both 4 and 6 open. Other codes do nothing on tap.
			switch (mDealDetailActModel.getAccess())
			{
			case 0:
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
				break;
			case 3:
				Intent intent1 = new Intent();
				intent1.setClass(getActivity(), BindPhoneActivity.class);
				getActivity().startActivity(intent1);
				break;
			case 4:
				Intent intent2 = new Intent();
				intent2.setClass(getActivity(),
						YourInformationActivity.class);
				getActivity().startActivity(intent2);
				break;
			case 6:
				Intent intent3 = new Intent();
				intent3.setClass(getActivity(),
						YourInformationActivity.class);
				getActivity().startActivity(intent3);
				break;
			}
		}

	}

}
