/*
 * Lists the records returned by the tg_yeepay_withdraw act, page by page, with pull-down refresh
 * and pull-up load-more. onCreateView injects the views, then init builds the adapter over a
 * shared list and wires the pull listener, which starts the first load. refreshData goes back to
 * page 1 and empties the list. loadMoreData moves to the next page, or stops once it passes the
 * total page count. requestInfo posts the page number; on success the server's page and total
 * overwrite the local counters and the new rows are appended. Its onFinish gives back the page of
 * a load-more that did not succeed and ends the pull animation.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.PresentRecordRightAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RechargeRecord_rightModel;
import com.ralnolor.zc.model.Refund_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 文件说明：提现记录Fragment
 * 项目名称：zc
 */
public class PresentRecord_rightFragment extends BaseFragment {


    @ViewInject(R.id.list)
    private PullToRefreshListView mList;
    @ViewInject(R.id.present_recond_list_empty)
    private ImageView mIvEmpty;
    /**
     * mPage is 0 until refreshData sets it to 1. mTotalPage stays 0 until a successful response
     * reports it, so a pull-up before then asks for page 2, finds 2 > 0 and shows the no-more
     * toast.
     */
    private  int mPage = 0;
    private  int mTotalPage = 0;
    private PresentRecordRightAdapter mAdapter;
    /**
     * A single list instance is handed to the adapter and passed back to it on every update.
     * Refresh clears it and each successful page appends to it.
     */
    private List<Refund_listModel> mListModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_rechargerecord_left_and_right,container,false);
        ViewUtils.inject(this,rootView);
        init();
        return rootView;
    }

    private void init() {
        mList.setEmptyView(mIvEmpty);
        // register must run before initPullListView, because refreshData right away clears
        // mListModel and updates mAdapter, and both are created in register.
        register();
        initPullListView();
    }

    /**
     * 方法功能:初始化下拉刷新属性
     */
    private void initPullListView() {
        //设置可以上拉下拉
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新，上拉加载监听事件
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
        mList.setRefreshing();
        // Starts the first request for page 1 while the pull indicator is shown.
        refreshData();
    }
    //加载更多数据
    protected void loadMoreData() {
        // The page is advanced before the check. For example, with mPage 3 and mTotalPage 3 it
        // becomes 4, fails 4 <= 3, and takes the no-more branch. mPage then stays past the total
        // until refreshData resets it.
        this.mPage++;
        if (this.mPage <= this.mTotalPage) {
            requestInfo(true);
        } else {
            // No request is sent on this branch, so the pull-up animation has to be ended here
            // instead of in onFinish.
            this.mList.onRefreshComplete();
            ToastUtils.showToast("亲!没有更多数据了!");
        }
    }
    //刷新数据
    protected void refreshData() {
        this.mPage = 1;
        // The old rows are dropped and the adapter told at once, so the list is empty while page 1
        // loads. This is needed because the success path only appends.
        this.mListModel.clear();
        this.mAdapter.updateItems(this.mListModel);
        requestInfo(false);

    }

    /**
     * 方法功能:先构造请求模型,再发送请求,在回调中解析返回的json串
     */
    private void requestInfo(final boolean isLoadMore) {
        RequestModel model = new RequestModel();
        // The request carries the act name, the user fields added by putUser and the page number
        // held in mPage at send time.
        model.putAct("tg_yeepay_withdraw");
        model.putUser();
        model.put("page", mPage);
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            // A flag kept per request. It is set only when the response code is 1, and onFinish
            // reads it to decide whether a load-more page must be given back.
            private boolean loaded;

            @Override
            public void onSuccess(ResponseInfo<String> baseJson) {
                final RechargeRecord_rightModel model = JSON.parseObject(baseJson.result, RechargeRecord_rightModel.class);
                // The response is examined only when ActResultUtil.checkActResult returns false
                // for the parsed model.
                if(!ActResultUtil.checkActResult(model)){
                    switch (model.getResponse_code()){
                        //请求成功
                        case 1:
                            loaded = true;
                            if (model.getPage() != null) {
                                // The server's page numbers replace the local ones. For example, a
                                // response with page 2 and page_total 5 lets later pull-ups go on
                                // up to page 5.
                                PresentRecord_rightFragment.this.mPage = model.getPage().getPage();
                                PresentRecord_rightFragment.this.mTotalPage = model.getPage().getPage_total();
                            }
                            // An empty or absent list adds nothing, so the rows already shown stay
                            // as they are.
                            if(model.getRefund_list() != null && model.getRefund_list().size() > 0){
                                PresentRecord_rightFragment.this.mListModel.addAll(model.getRefund_list());
                                PresentRecord_rightFragment.this.mAdapter.updateItems(PresentRecord_rightFragment.this.mListModel);
                            }
                            break;

                        default:break;
                    }
                }
        }
            @Override
            public void onFinish(){
                // A failed load-more gives back its page, so the next pull-up asks for it again.
                if (isLoadMore && !loaded) {
                    PresentRecord_rightFragment.this.mPage--;
                }
                // Runs whether the request succeeded or not, so the refresh or load-more animation
                // always ends once the request completes.
                PresentRecord_rightFragment.this.mList.onRefreshComplete();
            }
        };
        // The post returns at once, and the callback above runs when the response arrives.
        ApiServer.getInstance().post(model,callback);
    }
    //初始化Adapter适配器
    private void register() {
        this.mListModel = new ArrayList<>();
        this.mAdapter = new PresentRecordRightAdapter(this.mListModel, getActivity());
        this.mList.setAdapter(this.mAdapter);
    }
}
