/*
 * Loads the new home screen's data. onCreateView inflates the layout, injects the
 * PullToRefreshListView and runs init, which ends with a single request identified by "home" and
 * "index_new". A progress dialog is shown when that request starts, and onFinish dismisses it and
 * ends the list's refresh state. The parsed NewHomeActModel is kept in actModel.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.NewHomeActModel;

/**
 * 新首页 活动列表展示
 */

public class HomeFragmentTwo extends BaseFragment {

    /**
     * onFinish calls onRefreshComplete on this list, so injection must be done before any request
     * finishes.
     */
    @ViewInject(R.id.home_activity_list)
    PullToRefreshListView home_activity_list;

    /**
     * Replaced each time a non-null response body is parsed.
     */
    NewHomeActModel actModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.frag_fome_two, container, false);
        // Injection runs before init, whose request callback uses the injected list.
        ViewUtils.inject(this, localView);
        init();

        return localView;
    }

    private void init(){
        initViews();
        setListener();
        loadDatas(false);
    }

    private void initViews(){

    }

    private void setListener(){

    }

    private void loadDatas(final boolean isLoadMore){
        RequestModel model = new RequestModel();
        model.putActAndAct_2("home","index_new");
        ApiServer.getInstance().post(model, new RequestCallBack<String>(){
            private Dialog dialog;

            @Override
            public void onStart() {
                // The dialog is kept in this per-request callback so that onFinish can close it.
                // The null check there covers a callback where onStart never assigned it.
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null body skips parsing and keeps the previous actModel.
                if (responseInfo.result != null) {
                    actModel = JSON.parseObject(responseInfo.result, NewHomeActModel.class);
                    if (actModel != null) {
                        actModel.getResponse_code();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Ends the list's pull-to-refresh state before closing the dialog.
                home_activity_list.onRefreshComplete();
                if(dialog !=null) dialog.dismiss();
            }
        });
    }
}
