/*
 * Shows a live box-office list in a pull-to-refresh ZrcListView backed by BoxOfficeListAdapter.
 * The list view's refresh and load-more listeners call refreshData and loadMore, which post a
 * deals/get_intime_movie request. Its handler appends the returned movies to the shared movies
 * list, pushes the list to the adapter and sets the day label. refresh() is called once during
 * setup, so data loads without the user doing anything. Tapping the tip row opens
 * HistoryBoxOfficeActivity.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.BoxOfficeListAdapter;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.model.InitTimeMovie;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.GetInTimeActModel;
import com.ralnolor.zc.http.ApiServer;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 实时票房
 */

public class BoxNewActivity extends BaseActivity {

    @ViewInject(R.id.act_new_box)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.frag_box_office_import_intime)
    private TextView intimeDayText;
    private Button actionButton;
    @ViewInject(R.id.watch_box_office_tv_ll)
    private LinearLayout watchTipLayout;

    // 适配器
    private BoxOfficeListAdapter boxAdapter;
    @ViewInject(R.id.frag_box_office_imported_list)
    private ZrcListView movieListView = null;
    /**
     * This same list instance is handed to the adapter and changed in place by refreshData and the
     * response handler.
     */
    private List<InitTimeMovie> movies = new ArrayList<>();

    /**
     * Page counter advanced by loadMore and compared with totalPages to decide whether to stop
     * loading.
     */
    private int currentPage = 1;
    private int totalPages = 1;  // 总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_box);
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        setupTitleBar();
        // setupAdapter must run before setupListView, because setupListView starts a refresh, and
        // refreshData calls boxAdapter.
        setupAdapter();
        setupListView();
    }


    private void setupTitleBar() {
        this.titleView.setTitle("实时票房");
        this.titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        this.titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void setupListView() {
        // set animation for refresh or bottom loading
        movieListView.setItemAnimForTopIn(R.anim.topitem_in);
        movieListView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // set callback for footer(bottom) loading
        movieListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        // set callback for refresh
        movieListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshData();
            }
        });


        //请求网络数据
        movieListView.refresh();
    }

    private void refreshData() {
        // Clearing before the request keeps a refresh from stacking new rows onto old ones,
        // because the handler appends.
        movies.clear();
        boxAdapter.updateItems(movies);
        movieListView.startLoadMore();
        requestBoxData(true);
    }

    private void loadMore() {
        currentPage++;
        // With totalPages left at 1, the first load-more raises currentPage to 2, which exceeds
        // it, so the footer stops without a request.
        if ( currentPage > totalPages ) {
            movieListView.stopLoadMore();
        } else {
            // Request data
            requestBoxData(true);
        }
    }


    private void requestBoxData(boolean isRefresh) {
        // Join request model
        RequestModel model = new RequestModel();
        model.putActAndAct_2("deals", "get_intime_movie");

        // handle response
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                GetInTimeActModel model = JSON.parseObject(responseData.result, GetInTimeActModel.class);

                // update adapter
                if ( model.getLists() != null && model.getLists().size() > 0 ) {
                    ViewHelper.setText2(intimeDayText, model.getDay());
                    // Rows are appended, so only the clear in refreshData keeps a reload from
                    // duplicating them.
                    movies.addAll(model.getLists());

                    boxAdapter.updateItems(movies);
                    // 加载完
                    movieListView.setRefreshSuccess("加载完成"); // 刷新成功
                    movieListView.setLoadMoreSuccess();// 加载结束
                }

                // These calls run whatever the response held, so the refresh and load-more
                // indicators are closed after every successful response.
                movieListView.setRefreshSuccess("加载完成"); // 刷新成功
                movieListView.setLoadMoreSuccess();// 加载结束
            }
        };

        ApiServer.getInstance().post(model, callback);


    }


    private void setupAdapter() {
        // The tip row's click handler is set here together with the adapter.
        watchTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent boxHist = new Intent(BoxNewActivity.this, HistoryBoxOfficeActivity.class);
                startActivity(boxHist);
            }
        });

        //  适配器设置
        boxAdapter = new BoxOfficeListAdapter(movies, BoxNewActivity.this);
        boxAdapter.updateItems(movies);
        movieListView.setAdapter(boxAdapter);
    }
}
