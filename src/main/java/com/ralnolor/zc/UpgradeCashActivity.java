/*
 * Shows the cash coupons that the current user can claim, inside a list with a fixed header and
 * footer. onCreate injects the views, then init builds the list, attaches the tap handler and
 * starts the first load. The load is a "point"/"get_userlevel_couponlist" request. Tapping a
 * coupon whose status is 0 opens a confirm dialog. Confirming posts "get_userlevel_coupon" with
 * that coupon's id, shows the server's info text, and reloads the whole list when the request
 * ends. couponList is the one list handed to the adapter, and each load refills it in place.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CashCouponAdapter3;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.model.Coupon_list;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.Coupon_listActModel;

import java.util.ArrayList;
import java.util.List;

public class UpgradeCashActivity extends BaseActivity{
    @ViewInject(R.id.act_upgrade_cash_title)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.act_upgrade_cash_lv)
    private ListView listView;

    private View headView;
    private View footView;

    private CashCouponAdapter3 adapter;

    /**
     * The adapter is built with this same instance, so it is cleared and refilled on each load
     * rather than reassigned.
     */
    private List<Coupon_list> couponList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upgrade_cash_two);
        // Must run before init, because titleView and listView are only set by this injection and
        // init uses both straight away.
        ViewUtils.inject(this);
        init();
    }

    private void init(){
        // Order matters: the adapter has to exist before loadData, because the load callback calls
        // adapter.updateItems.
        initListView();
        initListener();
        loadData();
    }

    private void initListView(){
        initTitle();

        headView =
                View.inflate(UpgradeCashActivity.this,
                        R.layout.headview_upgrade_cash_list, null);
        // Added before setAdapter with isSelectable false, so the header takes list position 0 but
        // cannot be tapped.
        listView.addHeaderView(headView, null, false);

        footView =
                View.inflate(UpgradeCashActivity.this,
                        R.layout.footview_upgrade_cash_list, null);
        // The footer is added the same way: it is not selectable and carries null data.
        listView.addFooterView(footView,null,false);

        adapter = new CashCouponAdapter3(couponList,UpgradeCashActivity.this);
        listView.setAdapter(adapter);
    }


    private void initTitle(){
        titleView.setTitle("领取现金券");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack),
                R.drawable.icon_back, null);
    }

    private void initListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Once a header is added, parent.getAdapter() is the wrapper that ListView
                // creates. Position counts the header, so getItem(position) still returns the
                // right coupon and need not be shifted by one; the header and footer rows carry
                // null data.
                final Coupon_list coupon = (Coupon_list) parent.getAdapter().getItem(position);
                if(coupon != null){
                    // Only status 0 offers claiming; a tap on a coupon with any other status does
                    // nothing.
                    switch(coupon.getStatus()){
                        case 0:
                            CustomDialog.deleteTopic("确定领取", new CustomDialog.OnConfirmListener() {
                                @Override
                                public void onConfirmListener() {
                                    // The final coupon captured above is the one claimed, even if
                                    // the list reloads while the dialog is open.
                                    receiveCoupon(coupon);
                                }
                            }, null);

                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void receiveCoupon(Coupon_list coupon){
        RequestModel model = new RequestModel();
        // The act pair picks the claim route; the coupon id is the only other field added here.
        model.putActAndAct_2("point","get_userlevel_coupon");
        model.put("id",coupon.getId());
        model.putUser();
        ApiServer.getInstance().request(HttpRequest.HttpMethod.POST, model, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                super.onSuccess(response);
                // An empty body shows nothing. Otherwise the info text is shown without checking
                // any response code, so it appears for a failed claim as well as a successful one.
                if(!TextUtils.isEmpty(response.result)){
                    BaseActModel model = JSON.parseObject(response.result,BaseActModel.class);
                    if(model != null){
                        ToastUtils.showToast(model.getInfo());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The list reloads once the claim request ends, so the coupon's new status becomes
                // visible; any list already shown stays until that reload returns.
                loadCouponList();
            }
        });
    }

    private void loadData(){
        loadCouponList();
    }

    private void loadCouponList(){
        RequestModel model = new RequestModel();
        model.putActAndAct_2("point","get_userlevel_couponlist");
        model.putUser();
        ApiServer.getInstance().post(model,new RequestCallBack<String>(){
            // Each load owns its own dialog, shown in onStart and dismissed in onFinish, so
            // overlapping loads do not share one reference.
            private Dialog progressDialog;
            @Override
            public void onStart() {
                super.onStart();
                progressDialog = DialogUtil.showProgressDialog("");
            }
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                super.onSuccess(response);
                if(!TextUtils.isEmpty(response.result)){
                    Coupon_listActModel model = JSON.parseObject(response.result,Coupon_listActModel.class);
                    // Only response_code 1 replaces the list. Any other code shows response_info
                    // and leaves the list shown before untouched.
                    if(model != null && model.getResponse_code() == 1){
                        // Clearing and refilling keeps couponList the same object the adapter was
                        // built with, and updateItems is given that same list again.
                        couponList.clear();
                        couponList.addAll(model.getCoupon_list());
                        adapter.updateItems(couponList);
                    }else if(model != null){
                        ToastUtils.showToast(model.getResponse_info());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The null check guards the case where onStart did not leave a dialog to close.
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            }
        });
    }
}
