/*
 * Builds the app's home screen: a pull-to-refresh deal list whose header holds an ad carousel and
 * several promotional images, plus a title button for coupons and a popup ad. onCreateView
 * inflates the layout and injects the annotated views, then init wires the title and header,
 * starts the home-data request and fills the carousel. requestDealsInterface posts an
 * init/getInits request; its success callback stores the parsed model in actNewHomeDealsModel,
 * refills the shared deal list and loads the header images, and its finish callback ends the
 * refresh and may show the popup at most once a calendar day. Every header click listener reads
 * actNewHomeDealsModel, so taps before the first response are ignored or fall back to defaults.
 * Most click handlers are debounced through the static isFastDoubleClick timestamp, while carousel
 * images use their own per-image timer.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.DealDetailActivity;
import com.ralnolor.zc.HomeFanActivities;
import com.ralnolor.zc.HomeImgVideoActivity;
import com.ralnolor.zc.InviteFriendActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.MoneyEvenlopeActivity;
import com.ralnolor.zc.NewEvenlopeActiivty;
import com.ralnolor.zc.ProjectDetailWebviewHomeActionActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.RedEnvelopes;
import com.ralnolor.zc.adapter.DealListAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.download.AppManager;
import com.ralnolor.zc.customview.AdSlidingPlayView;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DateUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ListUtil;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.PrefUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.Adv_listModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.NewHomeDealListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.DealsActInitNewHome;
import com.ralnolor.zc.model.act.InitActModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zrc.widget.ZrcListView;

public class HomeScreenFragment extends BaseFragment {
    /**
     * Header images found in initTou; their pictures are loaded only after a home-data response
     * has been accepted.
     */
    ImageView mMoneyTogether, mNovice,hotImgProgect,lfImage;
    DealListAdapter mAdapter = null;
    @ViewInject(R.id.act_home_title)
    private SDSpecialTitleView mHomeTitle;
    /**
     * Latest parsed init/getInits response. It stays null until the first response arrives, and
     * the click listeners check for that before reading it.
     */
    DealsActInitNewHome actNewHomeDealsModel;
    private NewHomeDealListModel actNewHomeDealsListModel;
    private LayoutInflater inflater;
    private DisplayMetrics metrics;
    /**
     * Taken from the App singleton in initTitle; initAbSlidingPlayView falls back to its ad list
     * when no home-data response has been stored yet.
     */
    private InitActModel mInitActModel;
    private AdSlidingPlayView mSpvAdsHeard;
    LinearLayout mMakeBigProfit;
    @ViewInject(R.id.frag_home_scree)
    ZrcListView fragHomeScree;
    private RelativeLayout.LayoutParams lp_para;
    /**
     * Turns true after the first accepted home-data response and is never reset, so it gates the
     * hot-project tap in place of a null check.
     */
    boolean flag = false;
    public static final String NEW_HOME_DEAL_LIST_MODEL = "newHomeDealListModel";

    /**
     * Same list instance handed to DealListAdapter in initTou; onSuccess clears and refills it in
     * place and then calls updateItems.
     */
    List<Deal_listModel> mListModel = new ArrayList<Deal_listModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.act_home_screen, container,
                false);
        // Kept because initTou inflates the list header with it, so it must be assigned before
        // init runs.
        this.inflater = inflater;
        // init() uses mHomeTitle and fragHomeScree, which this class never assigns directly and
        // which carry @ViewInject annotations, so this call must stay before init().
        ViewUtils.inject(this, rootView);
        init();
        return rootView;
    }

    /**
     * Order matters: initTitle sets mInitActModel, which initAbSlidingPlayView reads last, and
     * initTou creates the header views and adapter that the request callback later fills. If the
     * response has not arrived when initAbSlidingPlayView runs, actNewHomeDealsModel is null and
     * the carousel is built from the App's init ads.
     */
    private void init() {
        initTitle();
        initTou();
        setListener();
        requestDealsInterface();
        initAbSlidingPlayView();
    }

    private void setListener() {
        // A pull-to-refresh reruns the same home-data request; its finish callback calls
        // setRefreshSuccess to end the refresh indicator.
        fragHomeScree.setOnRefreshStartListener(new zrc.widget.ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                requestDealsInterface();
            }
        });
    }

    private void initTitle() {
    	mHomeTitle.setTitle("云筹");
        // Read here so that the carousel fallback in initAbSlidingPlayView has data before any
        // server response.
        mInitActModel = App.getInstance().getInitActModel();
        // 标题的右侧按钮
        mHomeTitle.setRightButton(null, R.drawable.sy_xinshoulicopy, null, R.color.wordcolor, 13);
        // A tap either opens login or, for a logged-in user, asks the server which coupon screen
        // to show.
        mHomeTitle.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {
			@Override
			public void onRightBtnClick(View v) {
                if (!isFastDoubleClick()) {
                    if (!App.getInstance().isLogin()) {
                        Intent intentLogin = new Intent(getActivity(),
                                LoginActivity.class);
                        getActivity().startActivity(intentLogin);
                    } else {
                    	requestEnelInitInterface();
                    }
                }
			}
		});
    }
    
	/**红包首页初始数据接口*/
	final void requestEnelInitInterface() {
		// Posts act cash_coupon / act_2 issue_get_coupon together with the current user's
		// parameters. A progress dialog covers the request, and the server's response_code chooses
		// the next screen.
		RequestModel model = new RequestModel();
		model.putActAndAct_2("cash_coupon", "issue_get_coupon");
		model.putUser();
		RequestCallBack<String> handler = new RequestCallBack<String>() {
			// Kept in the callback object so that onFinish can dismiss the same dialog that
			// onStart showed; the null check covers a finish that arrives without a start.
			private Dialog dialog;
			@Override
			public void onStart() {
				dialog = DialogUtil.showProgressDialog("");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BaseActModel actModel = JSON.parseObject(responseInfo.result,
						BaseActModel.class);
				// The switch runs only when checkActResult returns false. Code 0 opens
				// NewEvenlopeActiivty, code 1 opens RedEnvelopes, and any other code opens
				// nothing.
				if (!ActResultUtil.checkActResult(actModel)) {
					switch (actModel.getResponse_code()) {
					case 0:
						Intent intNew=new Intent(getActivity(), NewEvenlopeActiivty.class);
						startActivity(intNew);
						break;
					case 1:
						Intent intRed=new Intent(getActivity(), RedEnvelopes.class);
						startActivity(intRed);
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		ApiServer.getInstance().post(model, handler);
	}

    private void initTou() {
        // Inflated without a parent and added to the list as a header, so the promo images scroll
        // together with the deal rows.
        View heard = inflater.inflate(R.layout.act_home_scree_heard, null);
        mSpvAdsHeard = (AdSlidingPlayView) heard
                .findViewById(R.id.frag_home_heard);
        fragHomeScree.addHeaderView(heard);
        // The adapter wraps mListModel itself, which lets requestDealsInterface update the rows by
        // mutating that list.
        mAdapter = new DealListAdapter(mListModel, getActivity());
        fragHomeScree.setAdapter(mAdapter);
        mMoneyTogether = (ImageView) heard
                .findViewById(R.id.act_make_money_together);
        mMoneyTogether.setOnClickListener(mMoneyTogetherListen);
        mNovice = (ImageView) heard.findViewById(R.id.act_novice);
        // Shares mMakeBigProfitListen with mMakeBigProfit, so this image opens the dn_image
        // target.
        mNovice.setOnClickListener(mMakeBigProfitListen);
        hotImgProgect = (ImageView) heard.findViewById(R.id.hot_img_progect);
        hotImgProgect.setOnClickListener(mHotTogetherListen);
        lfImage= (ImageView) heard.findViewById(R.id.act_home_heard_lf_images);
        lfImage.setOnClickListener(lfImageListen);
        mMakeBigProfit = (LinearLayout) heard
                .findViewById(R.id.act_make_big_profit);
        mMakeBigProfit.setOnClickListener(mMakeBigProfitListen);
    }

    /**
     * Handles the left header image from getLeft(). The same type switch appears twice, and only
     * the login-required branch appends the user's mobile to web URLs. For example, a url of
     * "page?id=5" becomes "page?id=5&mobile=" followed by the mobile number, which assumes the URL
     * already has a query string.
     */
    private View.OnClickListener lfImageListen=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isFastDoubleClick is evaluated first, so each tap updates the shared timestamp even
            // when no model has arrived yet.
            if(!isFastDoubleClick() && actNewHomeDealsModel != null){
                // is_need_login is compared as the string "1"; a null value here would throw a
                // NullPointerException.
                if(actNewHomeDealsModel.getLeft().getIs_need_login().equals("1")){
                    if (!App.getInstance().isLogin()) {
                        Intent intentLogin= new Intent(getActivity(),
                                LoginActivity.class);
                        getActivity().startActivity(intentLogin);
                    } else {
                        // Integer.valueOf throws NumberFormatException for a non-numeric type.
                        // Type 1 treats the url field as a deal id, type 2 opens a titled web page
                        // with share extras, and type 3 or any other value does nothing.
                        switch (Integer.valueOf(actNewHomeDealsModel.getLeft().getType())) {
                            case 1:
                                Intent intent1 = new Intent(getActivity(),
                                        DealDetailActivity.class);
                                intent1.putExtra("extra_id",
                                        actNewHomeDealsModel.getLeft().getUrl());
                                startActivity(intent1);
                                break;
                            case 2:
                                String url = actNewHomeDealsModel.getLeft().getUrl()+"&mobile="+App.getInstance().getLocalUser().getMobile();
                                Intent intent2 = new Intent(getActivity(),
                                        ProjectDetailWebviewHomeActionActivity.class);
                                intent2.putExtra("extra_url",
                                        url);
                                intent2.putExtra("extra_title",
                                        "抽奖");
                                intent2.putExtra("extra_html_is_share",
                                        actNewHomeDealsModel.getLeft().getIs_share());
                                intent2.putExtra("extra_html_share_brief",
                                        actNewHomeDealsModel.getLeft().getShare_brief());
                                intent2.putExtra("extra_html_share_img",
                                        actNewHomeDealsModel.getLeft().getShare_img());
                                intent2.putExtra("extra_html_share_name",
                                        actNewHomeDealsModel.getLeft().getShare_name());
                                intent2.putExtra("extra_html_share_url",
                                        actNewHomeDealsModel.getLeft().getShare_url());
                                startActivity(intent2);
                                break;
                            case 3:
                                break;
                            default:
                                break;
                        }
                    }
                }else{
                    switch (Integer.valueOf(actNewHomeDealsModel.getLeft().getType())) {
                        case 1:
                            Intent intent1 = new Intent(getActivity(),
                                    DealDetailActivity.class);
                            intent1.putExtra("extra_id",
                                    actNewHomeDealsModel.getLeft().getUrl());
                            startActivity(intent1);
                            break;
                        case 2:
                            String url= actNewHomeDealsModel.getLeft().getUrl();
                            Intent intent2 = new Intent(getActivity(),
                                    ProjectDetailWebviewHomeActionActivity.class);
                            intent2.putExtra("extra_url",
                                    url);
                            intent2.putExtra("extra_title","抽奖");
                            intent2.putExtra("extra_html_is_share",
                                    actNewHomeDealsModel.getLeft().getIs_share());
                            intent2.putExtra("extra_html_share_brief",
                                    actNewHomeDealsModel.getLeft().getShare_brief());
                            intent2.putExtra("extra_html_share_img",
                                    actNewHomeDealsModel.getLeft().getShare_img());
                            intent2.putExtra("extra_html_share_name",
                                    actNewHomeDealsModel.getLeft().getShare_name());
                            intent2.putExtra("extra_html_share_url",
                                    actNewHomeDealsModel.getLeft().getShare_url());
                            startActivity(intent2);
                            break;
                        case 3:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };
    /**
     * Right header image driven by getRt_image(). Type 1 opens InviteFriendActivity with no
     * extras, and type 2 opens a detail web page that gets the mobile suffix only when login is
     * required.
     */
    private View.OnClickListener mMoneyTogetherListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isFastDoubleClick() && actNewHomeDealsModel != null) {
                // Unlike the left image, is_need_login is parsed as a number here, so a
                // non-numeric value throws NumberFormatException instead of being treated as "not
                // required".
                if(Integer.valueOf(actNewHomeDealsModel.getRt_image().getIs_need_login())==1){
                    if (!App.getInstance().isLogin()) {
                        Intent intentLogin= new Intent(getActivity(),
                                LoginActivity.class);
                        getActivity().startActivity(intentLogin);
                    } else {
                        switch (Integer.valueOf(actNewHomeDealsModel.getRt_image().getType())) {
                            case 1:
                                Intent intent= new Intent(getActivity(),
                                        InviteFriendActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                String url = actNewHomeDealsModel.getRt_image().getUrl()+"&mobile="+App.getInstance().getLocalUser().getMobile();
                                Intent intent2 = new Intent(getActivity(),
                                        ProjectDetailWebviewHomeActionActivity.class);
                                intent2.putExtra("extra_url",
                                        url);
                                intent2.putExtra("extra_title",
                                        "详情");
                                intent2.putExtra("extra_html_is_share",
                                        actNewHomeDealsModel.getRt_image().getIs_share());
                                intent2.putExtra("extra_html_share_brief",
                                        actNewHomeDealsModel.getRt_image().getShare_brief());
                                intent2.putExtra("extra_html_share_img",
                                        actNewHomeDealsModel.getRt_image().getShare_img());
                                intent2.putExtra("extra_html_share_name",
                                        actNewHomeDealsModel.getRt_image().getShare_name());
                                intent2.putExtra("extra_html_share_url",
                                        actNewHomeDealsModel.getRt_image().getShare_url());
                                startActivity(intent2);
                                break;
                            case 3:
                                break;
                            default:
                                break;
                        }
                    }
                }else{
                    switch (Integer.valueOf(actNewHomeDealsModel.getRt_image().getType())) {
                        case 1:
                            Intent intent= new Intent(getActivity(),
                                    InviteFriendActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                            String url = actNewHomeDealsModel.getRt_image().getUrl();
                            Intent intent2 = new Intent(getActivity(),
                                    ProjectDetailWebviewHomeActionActivity.class);
                            intent2.putExtra("extra_url",
                                    url);
                            intent2.putExtra("extra_title",
                                    "详情");
                            intent2.putExtra("extra_html_is_share",
                                    actNewHomeDealsModel.getRt_image().getIs_share());
                            intent2.putExtra("extra_html_share_brief",
                                    actNewHomeDealsModel.getRt_image().getShare_brief());
                            intent2.putExtra("extra_html_share_img",
                                    actNewHomeDealsModel.getRt_image().getShare_img());
                            intent2.putExtra("extra_html_share_name",
                                    actNewHomeDealsModel.getRt_image().getShare_name());
                            intent2.putExtra("extra_html_share_url",
                                    actNewHomeDealsModel.getRt_image().getShare_url());
                            startActivity(intent2);
                            break;
                        case 3:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };
    private View.OnClickListener mNoviceListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isFastDoubleClick()) {
                if (!App.getInstance().isLogin()) {
                    Intent intentLogin = new Intent(getActivity(),
                            LoginActivity.class);
                    getActivity().startActivity(intentLogin);
                } else {
                    Intent intentEvenlope = new Intent(getActivity(),
                            MoneyEvenlopeActivity.class);
                    startActivity(intentEvenlope);
                }
            }
        }
    };
    /**
     * Handles the dn_image section with the same pattern: type 1 opens a deal by the id held in
     * its url field, and type 2 opens a detail web page with share extras.
     */
    private View.OnClickListener mMakeBigProfitListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!isFastDoubleClick() && actNewHomeDealsModel != null){
                if(Integer.valueOf(actNewHomeDealsModel.getDn_image().getIs_need_login())==1){
                    if (!App.getInstance().isLogin()) {
                        Intent intentLogin = new Intent(getActivity(),
                                LoginActivity.class);
                        getActivity().startActivity(intentLogin);
                    } else {
                        switch (Integer.valueOf(actNewHomeDealsModel.getDn_image().getType())) {
                            case 1:
                                Intent intent2 = new Intent(getActivity(),
                                        DealDetailActivity.class);
                                intent2.putExtra("extra_id",
                                        actNewHomeDealsModel.getDn_image().getUrl());
                                startActivity(intent2);
                                break;
                            case 2:
                                String url = actNewHomeDealsModel.getDn_image().getUrl()+"&mobile="+App.getInstance().getLocalUser().getMobile();
                                Intent intent = new Intent(getActivity(),
                                        ProjectDetailWebviewHomeActionActivity.class);
                                intent.putExtra("extra_url",
                                        url);
                                intent.putExtra("extra_title",
                                        "详情");
                                intent.putExtra("extra_html_is_share",
                                        actNewHomeDealsModel.getDn_image().getIs_share());
                                intent.putExtra("extra_html_share_brief",
                                        actNewHomeDealsModel.getDn_image().getShare_brief());
                                intent.putExtra("extra_html_share_img",
                                        actNewHomeDealsModel.getDn_image().getShare_img());
                                intent.putExtra("extra_html_share_name",
                                        actNewHomeDealsModel.getDn_image().getShare_name());
                                intent.putExtra("extra_html_share_url",
                                        actNewHomeDealsModel.getDn_image().getShare_url());
                                startActivity(intent);
                                break;
                            // Type 3 falls through to default, and both do nothing.
                            case 3:
                            default:
                                break;
                        }
                    }

                }else{
                    switch (Integer.valueOf(actNewHomeDealsModel.getDn_image().getType())) {
                        case 1:
                            Intent intent2 = new Intent(getActivity(),
                                    DealDetailActivity.class);
                            intent2.putExtra("extra_id",
                                    actNewHomeDealsModel.getDn_image().getUrl());
                            startActivity(intent2);
                            break;
                        case 2:
                        	
                            String url = actNewHomeDealsModel.getDn_image().getUrl();
                            Intent intent = new Intent(getActivity(),
                                    ProjectDetailWebviewHomeActionActivity.class);
                            intent.putExtra("extra_url",
                                    url);
                            intent.putExtra("extra_title",
                                    "详情");
                            intent.putExtra("extra_html_is_share",
                                    actNewHomeDealsModel.getDn_image().getIs_share());
                            intent.putExtra("extra_html_share_brief",
                                    actNewHomeDealsModel.getDn_image().getShare_brief());
                            intent.putExtra("extra_html_share_img",
                                    actNewHomeDealsModel.getDn_image().getShare_img());
                            intent.putExtra("extra_html_share_name",
                                    actNewHomeDealsModel.getDn_image().getShare_name());
                            intent.putExtra("extra_html_share_url",
                                    actNewHomeDealsModel.getDn_image().getShare_url());
                            startActivity(intent);
                            break;
                        case 3:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * 热门项目图片
     */
    private View.OnClickListener mHotTogetherListen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             // flag is true only after a response has been stored, so actNewHomeDealsModel is
             // non-null here; getDeal_info() itself is not checked.
             if (!isFastDoubleClick()&&flag) {
                 Intent intent = new Intent(getActivity(),
                         DealDetailActivity.class);
                 // The numeric deal id is turned into a string by concatenating it with an empty
                 // string, because DealDetailActivity receives extra_id as text in every other
                 // caller here.
                 intent.putExtra("extra_id", actNewHomeDealsModel.getDeal_info().getId()+"");
                 startActivity(intent);
             }
        }
    };

    /**
     * Creates list.size() * 4 image views that cycle through the ads, for example 3 ads give 12
     * views, and view 7 shows ad 7 % 3 = 1. Each view carries its ad as a tag so the shared click
     * logic can read it back, and the whole set is passed to the carousel at once. A null or empty
     * list leaves the carousel untouched.
     */
    private void setAbSlidingplayView(List<Adv_listModel> list) {
        if (list != null && list.size() > 0) {
            ArrayList<View> view = new ArrayList<View>();
            for (int i = 0; i < list.size() * 4; i++) {
                ImageView siv = new ImageView(App.getInstance());
                siv.setScaleType(ImageView.ScaleType.FIT_XY);
                siv.setTag(list.get(i % list.size()));
                view.add(siv);
                ViewHelper.loadImageWithGuard(siv, mSpvAdsHeard, list.get(i % list.size()).getImg());
                siv.setOnClickListener(new View.OnClickListener() {
                    // Each carousel image gets its own listener instance and therefore its own
                    // lastClickTime. The 500 ms debounce applies per image and does not involve
                    // isFastDoubleClick.
                    public static final int MIN_CLICK_DELAY_TIME = 500;
                    private long lastClickTime = 0;

                    @Override
                    public void onClick(View v) {
                        Intent mIntent = null;
                        Adv_listModel model = (Adv_listModel) v.getTag();
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                          // On the first tap lastClickTime is 0, so the gap is the full clock
                          // value and the tap is accepted.
                          if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                              lastClickTime = currentTime;
                              if (model != null) {
                                  // Type 1 opens the deal detail through clickIntoDealDetail, and
                                  // type 2 opens HomeImgVideoActivity with share extras. The
                                  // mobile number is appended to the URL only when login is
                                  // required, and type 3 does nothing.
                                  if(Integer.valueOf(model.getIs_need_login())==1){
                                      //需要登录的
                                      if (!App.getInstance().isLogin()) {
                                          Intent intentLogin = new Intent(
                                                  getActivity(), LoginActivity.class);
                                          startActivity(intentLogin);
                                      } else {
                                          if (Integer.valueOf(model.getType()) == 1) {
                                              clickIntoDealDetail(model);
                                          }else if(Integer.valueOf(model.getType()) == 2){
                                              mIntent = new Intent(getActivity(),
                                                      HomeImgVideoActivity.class);
                                              mIntent.putExtra("url",
                                                      model.getUrl()+"&mobile="+App.getInstance().getLocalUser().getMobile());
                                              mIntent.putExtra("brief", model.getShare_brief());
                                              mIntent.putExtra("share_title", model.getShare_name());
                                              mIntent.putExtra("img", model.getShare_img());
                                              mIntent.putExtra("is_share", model.getIs_share());
                                              mIntent.putExtra("share_url", model.getShare_url());
                                              startActivity(mIntent);
                                          }else if(Integer.valueOf(model.getType()) == 3){
                                              
                                          }
                                      }
                                  }else{
                                      if (Integer.valueOf(model.getType()) == 1) {
                                          clickIntoDealDetail(model);
                                      }else if(Integer.valueOf(model.getType()) == 2){
                                          mIntent = new Intent(getActivity(),
                                                  HomeImgVideoActivity.class);
                                          mIntent.putExtra("url",model.getUrl());
                                          mIntent.putExtra("brief", model.getShare_brief());
                                          mIntent.putExtra("share_title", model.getShare_name());
                                          mIntent.putExtra("img", model.getShare_img());
                                          mIntent.putExtra("is_share", model.getIs_share());
                                          mIntent.putExtra("share_url", model.getShare_url());
                                          startActivity(mIntent);
                                      }else if(Integer.valueOf(model.getType()) == 3){
                                          
                                      }
                                  }
                              }
                          }
                    }
                });
            }
            mSpvAdsHeard.addView(view);
        } else {
			return;
		}
    }

    /**
     * Prefers the ads from the latest home-data response and otherwise uses the ads from the App's
     * init model.
     */
    final void initAbSlidingPlayView() {
    	if (actNewHomeDealsModel != null){
            setAbSlidingplayView(actNewHomeDealsModel.getAdv_list());
    	}else {
            setAbSlidingplayView(mInitActModel.getAdv_list());
        }
    }

    final void clickIntoDealDetail(Adv_listModel model) {
        // Skips only when data is the literal text "null". A real null passes this check and is
        // sent on as a null extra_id.
        if (!"null".equals(model.getData())) {
            Intent intent = new Intent(getActivity(), DealDetailActivity.class);
            intent.putExtra("extra_id", model.getData());
            startActivity(intent);
        }
    }

    /**
     * Sends act init / act_2 getInits with no user parameters. The success callback replaces the
     * shared model and header content, and the finish callback ends the list indicators and checks
     * the popup ad.
     */
    final void requestDealsInterface() {
        RequestModel model = new RequestModel();
        model.put("act", "init");
        model.put("act_2", "getInits");
        RequestCallBack<String> handler = new RequestCallBack<String>() {

            @Override
            public ResponseInfo<String> onSuccessBackground(
                    ResponseInfo<String> responseInfo) {
                // Returns the response unchanged, so all parsing happens in onSuccess.
                return responseInfo;
            }
            

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Assigned before the result check, so the field is replaced even when
                // checkActResult returns true and the list and images below are left as they were.
                actNewHomeDealsModel = JSON.parseObject(responseInfo.result,
                        DealsActInitNewHome.class);
                if (!ActResultUtil.checkActResult(actNewHomeDealsModel)) {
                    // Cleared and refilled in place because the adapter holds this same list; a
                    // null deal list leaves it empty.
                    mListModel.clear();
                    if (actNewHomeDealsModel.getDeal_list() != null) {
                        mListModel.addAll(actNewHomeDealsModel.getDeal_list());
                    }
                    mAdapter.updateItems(mListModel);
                    flag = true;
                    //右侧的
                    mMoneyTogether.post(new Runnable(){
                        public void run(){
                            try{
                                ViewHelper.loadImage(mMoneyTogether,actNewHomeDealsModel.getRt_image().getImg());
                            }catch(Exception e){
                            }
                        }
                    });
                    //左边的
                    lfImage.post(new Runnable(){
                        public void run(){
                            try{
                                ViewHelper.loadImage(lfImage,actNewHomeDealsModel.getLeft().getImg());
                            }catch(Exception e){
                            }
                        }
                    });
                    //热门项目
                    hotImgProgect.post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                ViewHelper.loadImageFitWidth(hotImgProgect,actNewHomeDealsModel.getDeal_info().getImage());
                            }catch(Exception e){
                            }
                        }
                    });
                    //新手
                    mNovice.post(new Runnable(){
                        public void run(){
                            try{
                                ViewHelper.loadImage(mNovice,actNewHomeDealsModel.getRd_image().getImg());
                            }catch(Exception e){
                            }
                        }
                    });
                    //多利
                    mMakeBigProfit.post(new Runnable(){
                        public void run(){
                            try{
                                ViewHelper.loadBackgroundImage(mMakeBigProfit,actNewHomeDealsModel.getDn_image().getImg());
                            }catch(Exception e){
                            }
                        }
                    });

                    // The carousel is rebuilt only when the deal list has entries; an empty or
                    // missing deal list shows the toast instead, even when ads are present.
                    if(actNewHomeDealsModel.getDeal_list()!=null && actNewHomeDealsModel.getDeal_list().size()>0){
                        initAbSlidingPlayView();
                    }else {
                        ToastUtils.showToast("未找到数据!");
                    }
                }
            }

            @Override
            public void onFinish() {
            	// Ends both the refresh and load-more indicators and then decides whether to show
            	// the popup.
            	fragHomeScree.setRefreshSuccess("加载完成");
                fragHomeScree.setLoadMoreSuccess();
                isShowActDialog();
            }
        };
        ApiServer.getInstance().post(model, handler);
    }

    /**
     * Only the first adv entry is considered, and only when its type is "1". A stored time of 0
     * means the popup was never shown. Any other stored time is shown again only on a later
     * calendar day. For example, a popup first seen at 21:00 is skipped on every refresh until the
     * next day, and then it is shown again and the new time is saved.
     */
    protected void isShowActDialog() {
        if (actNewHomeDealsModel == null) {
            return;
        }
        List<NewHomeDealListModel> listAdv=new ArrayList<NewHomeDealListModel>();
        listAdv=actNewHomeDealsModel.getAdv();
        if(ListUtil.isNotEmpty(listAdv)&&"1".equals(listAdv.get(0).getType())){
            Long time=0L;
            //判断是否没显示过广告
            Long showActDialogDay=(Long)PrefUtils.get(getActivity(), ALERT_DIALOG_TIME_KEY, time);
            if(time.equals(showActDialogDay)){
                showDialog(listAdv.get(0));
                PrefUtils.put(getActivity(), ALERT_DIALOG_TIME_KEY, System.currentTimeMillis());
            }else{
                //判断是否当天
                if(!DateUtils.isToday(new Date(showActDialogDay))){
                    showDialog(listAdv.get(0));
                    PrefUtils.put(getActivity(), ALERT_DIALOG_TIME_KEY, System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * The entry currently shown in the popup, kept so that gotoAct can read it when the popup
     * image is tapped.
     */
    private NewHomeDealListModel newHomeDealListModel;
    private boolean isNeedMobile;
    private static final String ALERT_DIALOG_TIME_KEY = "alert_dialog_time";
    /**
     * The dialog is attached to AppManager's top activity, and its view is inflated with the
     * application context. Close dismisses it, while tapping the image calls gotoAct without
     * dismissing it.
     */
    private void showDialog(NewHomeDealListModel newHomeDealListModel) {
        this.newHomeDealListModel = newHomeDealListModel;
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(), R.style.MyDialog);
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.act_home_dialog, null);
        ImageView goto_act_iv = (ImageView) view.findViewById(R.id.goto_act_iv);
        ImageView close_iv = (ImageView) view.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        goto_act_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAct();
            }
        });

        if (this.newHomeDealListModel != null)
            ViewHelper.loadImage(goto_act_iv,this.newHomeDealListModel.getImg());

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Assumes showDialog ran first, because newHomeDealListModel is dereferenced directly here.
     * When login is required and the user is logged in, the mobile number is appended; when login
     * is not required, the plain URL is used.
     */
    protected void gotoAct() {
        if(newHomeDealListModel.getIs_need_login().equals("1")){
            if (!App.getInstance().isLogin()) {
                Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                startActivity(intentLogin);
            } else {
                isNeedMobile = true;
                clickIntoFans(newHomeDealListModel, isNeedMobile);
            }
        }else{
            isNeedMobile = false;
            clickIntoFans(newHomeDealListModel, isNeedMobile);
        }
    }

    /**
     * The URL goes in the "video" extra, with or without the "&mobile=" suffix, and the numeric id
     * is sent as a string in deal_id.
     */
    private final void clickIntoFans(NewHomeDealListModel adv_listModel, boolean mNeedMobile) {
        Intent mIntent = null;
        mIntent = new Intent(getActivity(), HomeFanActivities.class);
        if (mNeedMobile)
            mIntent.putExtra("video",adv_listModel.getUrl()+"&mobile="+App.getInstance().getLocalUser().getMobile());
        else
            mIntent.putExtra("video",adv_listModel.getUrl());
        mIntent.putExtra("brief", adv_listModel.getShare_brief());
        mIntent.putExtra("share_title", adv_listModel.getShare_name());
        mIntent.putExtra("img",adv_listModel.getShare_img());
        mIntent.putExtra("is_share", adv_listModel.getIs_share());
        mIntent.putExtra("deal_id", String.valueOf(adv_listModel.getId()));
        mIntent.putExtra("is_support", adv_listModel.getIs_support());
        mIntent.putExtra("share_url", adv_listModel.getShare_url());
        startActivity(mIntent);
    }

    /**
     * Static, so this single timestamp is shared by every instance and every listener that calls
     * isFastDoubleClick.
     */
    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Updated even when the click is rejected, so taps repeated every 500 ms keep being
        // rejected until the user pauses for 800 ms.
        lastClickTime = time;
        // Rejects only gaps from 1 to 799 ms. For example, a previous tap at 1000 and a new one at
        // 1500 gives 500, which is rejected, while 1900 gives 900, which is accepted. A gap of 0
        // within the same millisecond is accepted, and the first call sees a huge gap from 0.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        return false;
    }

}
