/*
 * Paged expert list for one type. The type and title come from the intent, and the ZrcListView's
 * refresh and load-more listeners drive loading. refreshData resets to page 1, empties the list
 * and posts get_expert_list with the type. loadNextPage moves to the next page and stops load-more
 * once it passes totalPages. The adapter is built over this same expertList object, so whatever
 * that list holds is what the list view shows.
 */
package com.ralnolor.zc;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ExpertAdapter;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Expert_info_Commpostion;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

public class ExpertCompositionActivity extends BaseActivity {

    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_TITLE = "extra_title";

    private String type;
    private String title;

    @ViewInject(R.id.act_expert_compostion_SDTitle)
    private SDSpecialTitleView titleView;
    ExpertAdapter adapter;

    @ViewInject(R.id.act_expert_compostion_list)
    ZrcListView listView = null;

    List<Expert_info_Commpostion> expertList = new ArrayList<Expert_info_Commpostion>();

    private int currentPage = 1;
    /**
     * Starts at 1, so until it changes, the first loadNextPage sees page 2 > 1 and stops without a
     * request.
     */
    private int totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_expert_compostion);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        readIntentExtras();
        setupAdapter();
        // ===============================listview设置（Start）==========================
        setupListView();
        // ===============================listview设置（End）===========================
    }

    /**
     * 读取参数
     */
    private void readIntentExtras() {
        type = getIntent().getStringExtra(EXTRA_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // Called here because it needs title, which is read just above.
        setupTitleBar();
    }

    private void setupListView() {
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        listView.setOnLoadMoreStartListener(new ExpertLoadMoreListener(this));
        listView.setOnRefreshStartListener(new ExpertRefreshListener(this));
        // Called last, after the adapter and both listeners are attached.
        listView.refresh();
    }

    final void refreshData() {
        currentPage = 1;
        // The list is cleared in place rather than replaced, because the adapter keeps a reference
        // to this exact object.
        expertList.clear();
        listView.startLoadMore();
        loadExperts(true);
    }

    final void loadNextPage() {
        // Example with totalPages 3: calls move to page 2 and load, then page 3 and load, then
        // page 4 > 3 stops load-more. currentPage stays above totalPages until refreshData resets
        // it.
        currentPage++;
        if (currentPage > totalPages) {
            listView.stopLoadMore();
        } else {
            loadExperts(true);
        }
    }

    /**
     * 加载专家列表
     */
    private void loadExperts(boolean isRunInBack) {
        // The request carries only the act pair and the type, not currentPage.
        RequestModel params = new RequestModel();
        params.putActAndAct_2("expert", "get_expert_list");
        params.put("type", type);
        ExpertListCallback handler = new ExpertListCallback(this);
        ApiServer.getInstance().post(params, handler);
    }

    private void setupAdapter() {
        adapter = new ExpertAdapter(expertList, this);
        adapter.setData(expertList);
        listView.setAdapter(adapter);
    }

    private void setupTitleBar() {
        titleView.setTitle(title);
        titleView.setLeftLinearLayout(new ExpertBackListener(this));
        titleView.setLeftButton(null, R.drawable.icon_back, null);
    }
}
