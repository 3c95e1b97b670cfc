/*
 * Builds a ZrcListView screen from the BoxOfficeDomesticModel held by the App singleton. The list
 * header carries the critic summary, an image carousel and a horizontal strip of expert images;
 * the footer holds an image. init runs its steps in a fixed order because the header views are
 * looked up in initHeadAndFoot and used by every later step. Each image and the more-comments row
 * open another activity, passing ids taken from the model or from the item stored in the clicked
 * view's tag. When the model is null, the data steps show a toast or return without filling views.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BoxOfficeEstimateActivity;
import com.ralnolor.zc.ExpertCompositionActivity;
import com.ralnolor.zc.ExpertopinionActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.EstimateListAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.AdSlidingPlayView;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.act.BoxOfficeDomesticModel;
import com.ralnolor.zc.model.act.Expert_box_list;
import com.ralnolor.zc.model.act.Expert_info_list;
import com.ralnolor.zc.model.act.Expert_list;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 票房预估  里面的内容
 */
public class BoxOfficeDomesticFragment extends BaseFragment implements View.OnClickListener {
	private BoxOfficeDomesticModel actModel2;//bean
	private LinearLayout mHorizontalScrollView2;
	@ViewInject(R.id.frag_box_office_list_estimate)
	private ZrcListView mZrcLvEstimate = null;//上拉，下拉刷新listview
	private List<Expert_box_list> mZrcEstimateModel = new ArrayList<>();
	private LinearLayout mMoreComment;//查看更多影评
	private AdSlidingPlayView mAdSlidingPlayViewHoriz;//广告轮播图
	private EstimateListAdapter mEstimateListViewAdapter;//票房预估的适配器
	private TextView mDescription;//描述,最后的分析
	private ImageView mBottomImage;//底部图片
	private TextView mProfressName;//影评人
	private RoundImageViewTwo mProgressHead;//影评人头像
	private TextView mProgressProspect;//影评人评分
	private TextView mMovieTitli;//影评
	private List<Expert_list> mDatas2;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_box_office_domestic, container, false);
		ViewUtils.inject(this, view);
		this.inflater = inflater;
		init();
		return view;


	}

	private void init() {
		// Read once per view creation. A null value is handled separately in each later step.
		actModel2 = App.getInstance().getBoxOfficeDomesticModel();
		// Must run first because it assigns mMoreComment, mAdSlidingPlayViewHoriz,
		// mHorizontalScrollView2 and the text views that the following calls use.
		initHeadAndFoot();
		initInterface();
		registclick();
		initAbSlidingPlayView();
		initHoriztalSocllView();//横向滑动
	}

	private void initAbSlidingPlayView() {
		if (actModel2 != null) {
			List<Expert_info_list> expert_info_list = actModel2.getExpert_info_list();
			if (expert_info_list.size() > 0) {
				ArrayList<View> potoList = new ArrayList<View>();
				// The item list is repeated four times, and each view is tagged with item i %
				// size. With 3 items this makes 12 views, mapped to items 0,1,2,0,1,2,0,1,2,0,1,2.
				for (int i = 0; i < expert_info_list.size() * 4; i++) {
					ImageView view = new ImageView(App.getInstance());
					view.setScaleType(ImageView.ScaleType.FIT_XY);
					view.setTag(expert_info_list.get(i % expert_info_list.size()));
					potoList.add(view);
					ViewHelper.loadImageWithGuard(view, mAdSlidingPlayViewHoriz, expert_info_list.get(i % expert_info_list.size()).getImg());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The item is read from the tag rather than the loop variable, so each
							// listener opens the entry its own view was built for.
							Expert_info_list tag = (Expert_info_list) view.getTag();
							if (tag != null) {
								Intent intent = new Intent(getActivity(), BoxOfficeEstimateActivity.class);
								intent.putExtra("extra_id", tag.getData());
								startActivity(intent);
							}
						}
					});
				}
				// All views are handed over in one call after the loop, and only when the list is
				// non-empty.
				mAdSlidingPlayViewHoriz.addView(potoList);
			}
		} else {
			ToastUtils.showToast("刷新界面中，请稍等");
		}
	}

	private void initHeadAndFoot() {
		// Header and footer are inflated here because they are added to the list view rather than
		// the fragment layout. Injection only covers the fragment's own view, so their children
		// are looked up by hand.
		View headview = inflater.inflate(R.layout.frag_box_office_domestic_head, null);//listview  头
		View footView = inflater.inflate(R.layout.frag_box_office_domestic_foot, null);//listview  尾
		mMoreComment = (LinearLayout) headview.findViewById(R.id.frag_box_office_domestic_more_comment);//更多影评
		mMovieTitli = (TextView) headview.findViewById(R.id.frag_box_office_domestic_title);//影评大标题
		mProgressHead = (RoundImageViewTwo) headview.findViewById(R.id.frag_box_office_domestic_profression_portrait);//影评人头像
		mProfressName = (TextView) headview.findViewById(R.id.frag_box_office_domestic_profression_name);//影评人名字
		mProgressProspect = (TextView) headview.findViewById(R.id.frag_box_office_domestic_profression_prospect);
		mDescription = (TextView) headview.findViewById(R.id.frag_box_office_domestic_profression_description);
		mHorizontalScrollView2 = (LinearLayout) headview.findViewById(R.id.frag_box_carousel2);//横向滑动
		mAdSlidingPlayViewHoriz = (AdSlidingPlayView) headview.findViewById(R.id.frag_box_adplay_heard);
		mBottomImage = (ImageView) footView.findViewById(R.id.frag_box_office_domestic_bottom_img);
		//根据fragment_box_office_domestic 里的mainlayout顶部布局和底部布局是动态的，所以要手动添加进去
		mZrcLvEstimate.addHeaderView(headview);//顶部布局
		mZrcLvEstimate.addFooterView(footView);//底部布局
		// mZrcEstimateModel is still empty at this point; initInterface later adds the model's
		// rows to this same list object.
		mEstimateListViewAdapter = new EstimateListAdapter(mZrcEstimateModel, getActivity());
		mEstimateListViewAdapter.setList(mZrcEstimateModel);
		mZrcLvEstimate.setAdapter(mEstimateListViewAdapter);
	}

	private void initHoriztalSocllView() {
		if (actModel2 == null) {
			return;
		}
		// Copies the model's expert list, so changes to mDatas2 do not reach the model's list.
		mDatas2 = new ArrayList<>(actModel2.getExpert_list());
		for (int i = 0; i < mDatas2.size(); i++) {
			// Each item is inflated without a parent and then added to the horizontal LinearLayout
			// taken from the header.
			View inflate = View.inflate(getActivity(), R.layout.act_horizontal_socllview_adapter2, null);
			ImageView img = (ImageView) inflate.findViewById(R.id.act_horizontal_socllview_item2_img);
			ViewHelper.loadBackgroundImage((View) img, mDatas2.get(i).getImg());//滑动照片
			mHorizontalScrollView2.addView(inflate);
			img.setTag(mDatas2.get(i));
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Expert_list tag = (Expert_list) view.getTag();
					if (tag != null) {
						Intent intent = new Intent(getActivity(), ExpertCompositionActivity.class);
						// Both the id and the display name are passed, under extra_id and
						// extra_title.
						intent.putExtra("extra_id", tag.getData());
						intent.putExtra("extra_title", tag.getName());
						startActivity(intent);
					}
				}
			});
		}
	}

	private void registclick() {
		mMoreComment.setOnClickListener(this);//点击注册事件
	}

	private void initInterface() {
		if (actModel2 != null) {
			ViewHelper.setText2(mMovieTitli, actModel2.getTitle());
			// Name and profession are joined with a slash, so values A and B display as A/B.
			ViewHelper.setText2(mProfressName, actModel2.getInfos().getName() + "/" + actModel2.getInfos().getProfessional());//影评人名字
			ViewHelper.loadImage(mProgressHead, actModel2.getInfos().getHead());//专家的图片
			ViewHelper.setText2(mProgressProspect, actModel2.getInfos().getProspect());
			ViewHelper.setText2(mDescription, actModel2.getInfos().getDescription());
			mZrcEstimateModel.addAll(actModel2.getLists());
		} else {
			ToastUtils.showToast("刷新界面中，请稍等");
		}
	}

	@Override
	public void onClick(View view) {
		// Only mMoreComment registers this fragment as its listener, so that is the only id
		// handled; any other id falls through.
		switch (view.getId()) {
			case R.id.frag_box_office_domestic_more_comment:
				clickMoveComment();
				break;
			default:
				break;
		}
	}

	private void clickMoveComment() {//所有影评建议跳到此页面
		// Without a model there is no id to pass, so the click does nothing.
		if (actModel2 == null) {
			return;
		}
		Intent intent2 = new Intent(getActivity(), ExpertopinionActivity.class);
		intent2.putExtra("extra_id", actModel2.getId());
		startActivity(intent2);


	}

}
