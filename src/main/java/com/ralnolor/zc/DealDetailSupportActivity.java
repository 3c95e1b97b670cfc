/*
 * Shows the reward items a deal offers for support. It reads the deal and category from the intent
 * and sets the title by category. It then posts a deal_support request whose id comes from
 * DealState.dealId, not from the intent. On response_code 1, showItems asks
 * ProjectSupporterAdapter for one view per item and adds those views straight into two
 * LinearLayouts instead of binding the adapter to the ListView. The more button expands and
 * collapses the second layout.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.adapter.ProjectSupporterAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Deal_supportActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class DealDetailSupportActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.act_dealdetail_support_sd_title)
    private SDSpecialTitleView title;

    @ViewInject(R.id.frag_detail_center_tv_more)
    private TextView moreButton;

    @ViewInject(R.id.frag_detail_center_ll_support_items_three)
    private LinearLayout threeItemsLayout;

    @ViewInject(R.id.frag_detail_center_ll_support_items_all)
    private LinearLayout allItemsLayout;

    @ViewInject(R.id.lv_id)
    private  ListView listView;

    private String dealId;

    private ProjectSupporterAdapter adapter;

    private int itemCount;

    /**
     * Deal passed under the extra model. It must be non-null, because initData reads its status,
     * remaining days, bill number and image to build the adapter.
     */
    Deal_listModel deal;

    private String cateId;

    /**
     * Given only to the adapter constructor. showItems hands each response list to
     * adapter.updateItems instead of filling this field.
     */
    List<Deal_item_listModel> itemList = new ArrayList<Deal_item_listModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deal_detail_support);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        cateId = getIntent().getStringExtra("cate_id");
        deal = (Deal_listModel) getIntent().getSerializableExtra("model");
        // The adapter gets the deal fields and cateId once here. Later code in this class only
        // swaps its items through updateItems.
        adapter = new ProjectSupporterAdapter(deal,itemList,this,deal.getStatus(),deal.getRemain_days(),deal.getIps_bill_no_pay(),deal.getImage(),cateId);
        // The ListView is left without an adapter. Rows are built in showItems and placed in the
        // two LinearLayouts.
        listView.setAdapter(null);
        setTitleBar();
        initLayout();
        bindMoreClick();
        initHeader();
        requestSupport();
    }

    private void initHeader() {

    }

    private void bindMoreClick() {
        moreButton.setOnClickListener(this);
    }

    private void initLayout() {
    }

    private void showSupport(Deal_supportActModel model) {

        if (model != null) {
            showItems(model.getDeal_item_list());
        }
    }

    /**
     * Replaces the shown items with list. Both layouts are emptied first so a repeated response
     * does not duplicate rows, and the second layout is hidden again. Each row comes from
     * adapter.getView with no recycled view and no parent. Index i goes to threeItemsLayout while
     * i <= 10000000 and to allItemsLayout after that. With 5 items, indices 0 to 4 all land in
     * threeItemsLayout, and since 5 is not above 10000000 the more button is hidden. A null or
     * empty list only hides the button and leaves earlier rows in place.
     */
    private void showItems(List<Deal_item_listModel> list) {
        if (list != null && list.size() > 0) {
            allItemsLayout.setVisibility(View.GONE);
            threeItemsLayout.removeAllViews();
            allItemsLayout.removeAllViews();
            itemCount = list.size();
            if (itemCount > 10000000) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
            // The adapter must hold the new list before getView is called for its indices.
            adapter.updateItems(list);

            for (int i = 0; i < itemCount; i++) {
                View view = adapter.getView(i, null, null);
                if (i <= 10000000) {
                    threeItemsLayout.addView(view);
                } else
                    allItemsLayout.addView(view);

            }
        } else {
            moreButton.setVisibility(View.GONE);
        }

    }

    private void requestSupport() {
        RequestModel model = new RequestModel();
        // Credentials are added only when a user is logged in: the local user's mobile goes under
        // the key email and the password under pwd.
        if (App.getInstance().getLocalUser() != null) {
            model.put("email", App.getInstance().getLocalUser().getMobile());
            model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
        }
        model.put("act", "deal_support");

        dealId = DealState.dealId;
        model.put("id", dealId);
        RequestCallBack cb = new RequestCallBack<String>() {

            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Deal_supportActModel model = JSON.parseObject(info.result, Deal_supportActModel.class);
                // When checkActResult returns true, nothing more is done here. Otherwise only
                // response_code 1 fills the items, and any other code leaves the screen as it was.
                if (ActResultUtil.checkActResult(model)) {

                } else {
                    if (model.getResponse_code() == 1) {
                        showSupport(model);
                    } else {
                    }
                }
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened in onStart, whatever the outcome of the
                // request.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(model,cb);
    }

    private void setTitleBar() {
		// cate_id must be present in the intent, since equals is called on it. The value "1" gives
		// the project title, and any other value gives the support-detail title.
		if(cateId.equals("1")){
			title.setTitle("项目·支持");
		}else {
			title.setTitle("支持详情");
		}
        title.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });

        title.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_detail_center_tv_more:
                toggleMore();
                break;

            default:
                break;
        }
    }

    /**
     * The second layout's visibility holds the toggle state. GONE means collapsed, so it is
     * expanded and the button reads 收起; otherwise it is collapsed and the button reads 更多.
     */
    private void toggleMore() {
        if (allItemsLayout.getVisibility() == View.GONE) {
            DensityUtil.expand(allItemsLayout, this);
            moreButton.setText("收起");
        } else {
            DensityUtil.collapse(allItemsLayout, this);
            moreButton.setText("更多");
        }
    }
}
