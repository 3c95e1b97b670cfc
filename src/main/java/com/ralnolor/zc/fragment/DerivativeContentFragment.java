/*
 * Shows one derivative crowdfunding deal from the Deal_listModel given through setmDeal_listModel:
 * name, raised and target amounts, follower and supporter counts, days left, cover and detail
 * images, percent progress and a status badge. The model must be set before the view is created,
 * because onCreateView runs init and reads it at once. The invest row opens
 * DerivativeInvesmentActviity with the deal id.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.DerivativeInvesmentActviity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.act.DealDetailActModel;

public class DerivativeContentFragment extends BaseFragment {

	/**
	 * Stored and returned by its accessors but not read by this fragment.
	 */
	private DealDetailActModel mDealDetailActModel;
	private Deal_listModel mDeal_listModel;

	@ViewInject(R.id.derivative_detailimage_iv)
	private ImageView detaili_mage_iv;

	@ViewInject(R.id.frag_deal_detail_invest_ll)
	private LinearLayout frag_deal_detail_invest_ll;

	@ViewInject(R.id.derivative_name_tv)
	private TextView name_tv;

	@ViewInject(R.id.percent_tv)
	private TextView percent_tv;

	@ViewInject(R.id.derivative_percent_pb)
	private ProgressBar derivative_percent_pb;

	@ViewInject(R.id.derivative_status_iv)
	private ImageView status_iv;
	@ViewInject(R.id.derivative_coverimg_iv)
	private ImageView coverImageView;
	
	@ViewInject(R.id.has_raised_tv)
	private TextView has_raised_tv;
	
	@ViewInject(R.id.target_tv)
	private TextView target_tv;
	
	@ViewInject(R.id.number_people_tv)
	private TextView number_people_tv;
	
	@ViewInject(R.id.remaining_days_tv)
	private TextView remaining_days_tv;
	
	@ViewInject(R.id.support_people_tv)
	private TextView support_people_tv;

	public Deal_listModel getmDeal_listModel() {
		return mDeal_listModel;
	}

	public void setmDeal_listModel(Deal_listModel mDeal_listModel) {
		this.mDeal_listModel = mDeal_listModel;
	}

	public DealDetailActModel getmDealDetailActModel() {
		return mDealDetailActModel;
	}

	public void setmDealDetailActModel(DealDetailActModel mDealDetailActModel) {
		this.mDealDetailActModel = mDealDetailActModel;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views are injected before init so its listeners and text setters find them.
		View view = inflater.inflate(R.layout.fragment_derivative_content,
				container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		setLinstener();
		initData();
	}

	private void setLinstener() {
		frag_deal_detail_invest_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is read when clicked, so its current id is passed under the "id"
				// extra.
				Intent investment = new Intent(getActivity(),
						DerivativeInvesmentActviity.class);
				investment.putExtra("id", mDeal_listModel.getId());
				startActivity(investment);
			}
		});
	}

	private void initData() {
		initCoverImage();
		initDesc();
	}

	private void initCoverImage() {
		String coverImg = mDeal_listModel.getCoverImage(); // 封面图。
		// A null or empty address leaves the cover view untouched.
		if (!TextUtils.isEmpty(coverImg)) {
			ViewHelper.loadImageScreenWidth(coverImageView, coverImg);
		}

	}

	private void initDesc() {
		// 获取项目详细数据
		name_tv.setText(mDeal_listModel.getName());
		has_raised_tv.setText("已筹:￥" + mDeal_listModel.getSupport_amount());
		target_tv.setText("目标:￥" + mDeal_listModel.getLimit_price());
		number_people_tv.setText(mDeal_listModel.getFocus_count()+"人关注");
		remaining_days_tv.setText(mDeal_listModel.getRemain_days()+"天剩余");
		support_people_tv.setText(mDeal_listModel.getSupport_count());

		// An empty detail picture address shows the placeholder drawable instead of loading.
		if (mDeal_listModel.getDeal_item_des_pic().length() == 0) {
			detaili_mage_iv
					.setBackgroundResource(R.drawable.ic_empty_picture);
		} else {
			ViewHelper.loadImageScreenWidth(detaili_mage_iv,
					mDeal_listModel.getDeal_item_des_pic());
		}
		percent_tv.setText(mDeal_listModel.getPercent() + "%");
		// The same percent drives the text and the bar; ProgressBar clamps values above its
		// maximum.
		derivative_percent_pb.setProgress(mDeal_listModel.getPercent());
		// Status 1 shows the success badge with a green bar, 2 the failure badge with gray, 3 the
		// in-progress badge with blue; any other value keeps the layout defaults.
		switch (mDeal_listModel.getStatus()) {
		case 1:// "筹集成功",//结束
			status_iv.setBackgroundResource(R.drawable.ysxq_choujichenggong);
			derivative_percent_pb.setProgressDrawable(getResources()
					.getDrawable(R.drawable.pb_green_item_project));
			break;
		case 2:// "筹集失败",//结束
			status_iv.setBackgroundResource(R.drawable.ysxq_choujishibai);
			derivative_percent_pb.setProgressDrawable(getResources()
					.getDrawable(R.drawable.pb_gray_item_project));
			break;
		case 3:// "筹集中",//进行中
			status_iv.setBackgroundResource(R.drawable.ysxq_choujizhong);
			derivative_percent_pb.setProgressDrawable(getResources()
					.getDrawable(R.drawable.pb_blue_item_project));
			break;
		}
	}
}
