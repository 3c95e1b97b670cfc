/*
 * Loads and lists the supporters of a deal inside the detail screen. The host sets the deal id and
 * the list model first. onCreateView then builds a ProjectInvestorAdapter from the list model,
 * wires the "more" link, posts deal_support for the id and publishes the item list and the model
 * to DealState. When the reply's response_code is 1, the adapter builds a row view for each
 * returned item and the row is added to one of two containers; the "more" link expands or
 * collapses the second container.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.adapter.ProjectInvestorAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Deal_supportActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情_支持列表
 */
public class DealDetailSupportFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = DealDetailSupportFragment.class.getSimpleName();
    @ViewInject(R.id.frag_detail_center_ll_support_items_three)
    private LinearLayout mLlSupportItemsThree;
    @ViewInject(R.id.frag_detail_center_ll_support_items_all)
    private LinearLayout mLlSupportItemsAll;
    @ViewInject(R.id.frag_detail_center_tv_more)
    private TextView mTvMore;
    /**
     * Sent as the "id" parameter of the deal_support request.
     */
    private String mDealId;
    /**
     * The same list instance is handed both to the adapter and to DealState.dealItems.
     */
    private List<Deal_item_listModel> mListModel = new ArrayList<Deal_item_listModel>();
    private ProjectInvestorAdapter mAdapter;
    private Deal_listModel mDeal_listModel;
    /**
     * Holds the item count of the last non-empty reply.
     */
    private int listSize;

    public void setmDeal_listModel(Deal_listModel mDeal_listModel) {
        this.mDeal_listModel = mDeal_listModel;
    }

    public void setmDealId(String mDealId) {
        this.mDealId = mDealId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_deal_detail_center, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    /**
     * 初始化
     */
    private void init() {
        bindDefaultData();
        registeClick();
        // The request is asynchronous, so the DealState fields below are set before any reply
        // arrives.
        requestIntetfaceDeal_support();
        DealState.dealItems = mListModel;
        DealState.dealInfo = mDeal_listModel;
    }

    /**
     * 注册点击
     */
    private void registeClick() {
        mTvMore.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void bindDefaultData() {
        if (mDeal_listModel != null) {
            // The adapter exists only when a list model was set; bindItemsData calls it on any
            // non-empty reply, so setmDeal_listModel must be called before the view is created.
            mAdapter = new ProjectInvestorAdapter(mDeal_listModel, mListModel, getActivity(),
                    mDeal_listModel.getStatus(), mDeal_listModel.getRemain_days(),
                    mDeal_listModel.getIps_bill_no_pay(), mDeal_listModel.getImage());
        }

    }

    /**
     * 请求支持类表的接口
     */
    private void requestIntetfaceDeal_support() {
        RequestModel mRequestModel = new RequestModel();
        if (App.getInstance().getLocalUser() != null) {
            mRequestModel.put("email", App.getInstance().getLocalUser().getMobile());
            mRequestModel.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
        }
        // The credentials above are added only for a stored user; the act and the id are always
        // sent.
        mRequestModel.put("act", "deal_support");
        mRequestModel.put("id", mDealId);

        RequestCallBack<String> abc = new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Deal_supportActModel mDealSupportActModel = JSON.parseObject(response.result, Deal_supportActModel.class);
                if (!ActResultUtil.checkActResult(mDealSupportActModel)) {
                    // Only response_code 1 binds rows; any other code leaves the containers as
                    // they are.
                    switch (mDealSupportActModel.getResponse_code()) {
                        case 1:
                            bindData(mDealSupportActModel);
                            break;
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };
        ApiServer.getInstance().post( mRequestModel,abc);
    }

    /**
     * 绑定data
     */
    private void bindData(Deal_supportActModel mDealSupportActModel) {
        if (mDealSupportActModel != null) {
            bindItemsData(mDealSupportActModel.getDeal_item_list());
        }
    }

    /**
     * 绑定items data
     */
    private void bindItemsData(List<Deal_item_listModel> mDeal_item_list) {
        if (mDeal_item_list != null && mDeal_item_list.size() > 0) {
            // 初始化
            mLlSupportItemsAll.setVisibility(View.GONE);
            mLlSupportItemsThree.removeAllViews();
            mLlSupportItemsAll.removeAllViews();
            listSize = mDeal_item_list.size();
            // The "more" link appears only when there are more than 10000000 items; with 5 items
            // it stays hidden.
            if (listSize > 10000000) {
                mTvMore.setVisibility(View.VISIBLE);
            } else {
                mTvMore.setVisibility(View.GONE);
            }
            mAdapter.updateItems(mDeal_item_list);
            for (int i = 0; i < listSize; i++) {
                // Passing null for convertView and parent makes the adapter build every row fresh,
                // with no recycling.
                View item = mAdapter.getView(i, null, null);
                // Rows at index 10000000 or below go to the first container; with 5 items, all
                // five land there.
                if (i <= 10000000) {
                    mLlSupportItemsThree.addView(item);
                } else {
                    mLlSupportItemsAll.addView(item);
                }
            }

        } else {
            // A null or empty reply hides the "more" link and leaves any rows already shown.
            mTvMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_detail_center_tv_more:
                clickMore();
                break;

            default:
                break;
        }
    }

    private void clickMore() {
        // 查看更多支持列表
        if (mLlSupportItemsAll.getVisibility() == View.GONE) {
            DensityUtil.expand(mLlSupportItemsAll, getActivity());
        } else {
            DensityUtil.collapse(mLlSupportItemsAll, getActivity());
        }

    }

}
