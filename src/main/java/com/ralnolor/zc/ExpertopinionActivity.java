/*
 * Shows a movie's expert appraisal screen, with four radio-button tabs over one ZrcListView. After
 * the layout is inflated and the annotated views are injected, init sets up the title, reads the
 * movie id from the launching intent, posts the appraise-info request, styles the tabs and binds
 * the adapter for the current tab. The request is built from an action pair plus the movie id, and
 * its reply goes to AppraiseInfoCallback, which is handed this activity. Load-more paging compares
 * pageIndex against totalPages before asking again.
 */
package com.ralnolor.zc;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ExpertOpinionFourAdapter;
import com.ralnolor.zc.adapter.ExpertOpinionOneAdapter;
import com.ralnolor.zc.adapter.ExpertOpinionThreeAdapter;
import com.ralnolor.zc.adapter.ExpertOpinionTwoAdapter;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.ExpertOpinionFourModel;
import com.ralnolor.zc.model.act.ExpertOpinionOneModel;
import com.ralnolor.zc.model.act.ExpertOpinionThreeModel;
import com.ralnolor.zc.model.act.ExpertOpinionTwoModel;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 专家团意见
 */
public class ExpertopinionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the movie id as a String. If the extra is absent, movieId stays null and the
     * request carries a null id.
     */
    public static final String EXTRA_ID = "extra_id";

    @ViewInject(R.id.act_expert_opinion_SDTitle)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.act_expert_opinion_img)
    ImageView expertImageView;

    @ViewInject(R.id.act_expert_opinion_prospect)
    TextView prospectText;

    private String movieId;

    /**
     * The red arrow starts under the first tab, matching the default tabType of 1. The plain arrow
     * goes under the other three tabs.
     */
    Drawable redArrowDrawable;
    Drawable arrowDrawable;

    @ViewInject(R.id.act_expert_opinion_rg)
    private RadioGroup radioGroup;

    @ViewInject(R.id.act_expert_opinion_rb1)
    RadioButton radioButton1;

    @ViewInject(R.id.act_expert_opinion_rb2)
    RadioButton radioButton2;

    @ViewInject(R.id.act_expert_opinion_rb3)
    RadioButton radioButton3;

    @ViewInject(R.id.act_expert_opinion_rb4)
    RadioButton radioButton4;

    /**
     * Only the adapter for the tab active when setupAdapter runs gets created. The others stay
     * null.
     */
    ExpertOpinionOneAdapter adapterOne;
    ExpertOpinionTwoAdapter adapterTwo;
    ExpertOpinionThreeAdapter adapterThree;
    ExpertOpinionFourAdapter adapterFour;

    /**
     * A value from 1 to 4 picks which model list and adapter setupAdapter binds. Any other value
     * binds nothing and leaves the list's adapter unchanged.
     */
    private int tabType = 1;

    @ViewInject(R.id.act_expert_opinion_list)
    ZrcListView listView = null;

    // Data
    List<ExpertOpinionOneModel> oneModels = new ArrayList<ExpertOpinionOneModel>();
    List<ExpertOpinionTwoModel> twoModels = new ArrayList<ExpertOpinionTwoModel>();
    List<ExpertOpinionThreeModel> threeModels = new ArrayList<ExpertOpinionThreeModel>();
    List<ExpertOpinionFourModel> fourModels = new ArrayList<ExpertOpinionFourModel>();
    /**
     * Filled in setupTabs in tab order, so index i holds tab i+1.
     */
    List<RadioButton> radioButtons = new ArrayList<RadioButton>();

    /**
     * Example: with totalPages 3, successive onLoadMore calls move pageIndex to 2 and 3 and
     * request each time. The next call reaches 4 and stops load-more. While totalPages is still 0,
     * the first call reaches 2 and stops at once.
     */
    private int pageIndex = 1;
    int totalPages = 0;

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_expert_opinion);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        setupTitle();
        loadIntentExtras();
        loadAppraiseInfo(true);
        setupTabs();
        setupAdapter();
    }

    private void setupTabs() {
        // setCompoundDrawables draws a drawable using the bounds it already has. Without setBounds
        // to its minimum size, the arrow would have empty bounds and not show.
        redArrowDrawable = getResources().getDrawable(R.drawable.piaofangzhushou_hongjiantou);
        redArrowDrawable.setBounds(0, 0, redArrowDrawable.getMinimumWidth(), redArrowDrawable.getMinimumHeight());

        arrowDrawable = getResources().getDrawable(R.drawable.piaofangzhushou_jiantou);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());

        radioButton1.setCompoundDrawables(null, null, null, redArrowDrawable);
        radioButton2.setCompoundDrawables(null, null, null, arrowDrawable);
        radioButton3.setCompoundDrawables(null, null, null, arrowDrawable);
        radioButton4.setCompoundDrawables(null, null, null, arrowDrawable);

        radioButtons.add(radioButton1);
        radioButtons.add(radioButton2);
        radioButtons.add(radioButton3);
        radioButtons.add(radioButton4);
        radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
    }

    private void loadIntentExtras() {
        movieId = getIntent().getStringExtra(EXTRA_ID);
    }

    private void loadAppraiseInfo(boolean showLoading) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("expert", "get_movie_appraise_info");
        // The request carries the same id on every call. This method sends no page number.
        model.put("id", movieId);

        AppraiseInfoCallback handler = new AppraiseInfoCallback(this);
        ApiServer.getInstance().post(model, handler);
    }

    /**
     * 加载更多
     */
    final void onLoadMore() {
        // pageIndex goes up even when no request follows. So it keeps growing on each call past
        // totalPages.
        pageIndex++;
        if (pageIndex <= totalPages) {
            // 加载更多数据
            loadAppraiseInfo(true);
        } else {
            // 没有更多数据了
            listView.stopLoadMore();
        }
    }

    /**
     * 刷新
     */
    final void onRefresh() {
        // Re-arms the list's load-more before reloading, so loading can run again after an earlier
        // stopLoadMore.
        listView.startLoadMore();
        loadAppraiseInfo(true);

    }

    /**
     * 初始化List
     */
    final void initListView() {
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        // Both listeners are set before refresh() is called, so the refresh it starts has handlers
        // attached.
        listView.setOnLoadMoreStartListener(new LoadMoreListener(this));
        listView.setOnRefreshStartListener(new RefreshListener(this));
        listView.refresh();
    }

    final void setupAdapter() {
        // Each call builds a fresh adapter over the long-lived model list for the tab. Data kept
        // in that list survives switching tabs away and back.
        switch (getTabType()) {
            case 1:
                adapterOne = new ExpertOpinionOneAdapter(oneModels, this);
                listView.setAdapter(adapterOne);
                break;
            case 2:
                adapterTwo = new ExpertOpinionTwoAdapter(twoModels, this);
                listView.setAdapter(adapterTwo);
                break;
            case 3:
                adapterThree = new ExpertOpinionThreeAdapter(threeModels, this);
                listView.setAdapter(adapterThree);
                break;
            case 4:
                adapterFour = new ExpertOpinionFourAdapter(fourModels, this);
                listView.setAdapter(adapterFour);
                break;

            default:
                break;
        }
    }

    private void setupTitle() {
        titleView.setTitle("专家团意见");
        titleView.setLeftLinearLayout(new ExpertBackListener2(this));
        titleView.setLeftButton(null, R.drawable.icon_back, null);
    }

    /**
     * Does nothing here. Tab changes arrive through the radio group's checked-change listener
     * instead.
     */
    @Override
    public void onClick(View v) {
    }

}
