/*
 * Shows one unpaged list of cash coupons, fetched once in onCreate with act "cash_coupon" / act_2
 * "get_other_coupon". The request carries the local user's mobile under "email" and the user_pwd
 * value under "pwd". When the response code is 1 and it has a list, that list replaces couponList
 * and is passed to the adapter. The ListView shows emptyImage whenever the adapter holds no rows.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CashCouponAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.PayCarCashCouponModel;
import com.ralnolor.zc.model.PayCarCouponListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class InvalidCashCoupon extends BaseActivity {
    @ViewInject(R.id.act_invalid_cash_voucher_SDTitle)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.act_invalid_cash_coupon_list)
    private ListView listView;
    @ViewInject(R.id.empty_iv)
    private ImageView emptyImage;

    private CashCouponAdapter adapter;

    /**
     * The adapter is built with this instance; onSuccess then replaces the field with the server's
     * list and gives that new list to the adapter with updateItems.
     */
    private List<PayCarCouponListModel>couponList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invalid_cash_voucher);
        ViewUtils.inject(this);
        setupViews();
    }

    private void setupViews() {
        setupTitle();
        setupList();
        loadCoupons(false);
    }

    private void setupTitle() {
        titleView.setTitle("无效现金券");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        // Icon only, with no back text.
        titleView.setLeftButton(null,R.drawable.icon_back,null);
    }

    private void setupList() {
        adapter=new CashCouponAdapter(couponList,this);
        // Zero divider height removes the gaps between coupon rows.
        listView.setDividerHeight(0);
        // Standard ListView behaviour: while the adapter count is 0 the list is hidden and
        // emptyImage is shown instead.
        listView.setEmptyView(emptyImage);
        listView.setAdapter(adapter);
    }

    private void loadCoupons(final boolean append) {
        RequestModel requestModel = new RequestModel();
        requestModel.put("act","cash_coupon");
        requestModel.put("act_2","get_other_coupon");
        // Reads the cached local user for the mobile number and the user_pwd value sent with this
        // request.
        requestModel.put("email",App.getInstance().getLocalUser().getMobile());
        requestModel.put("pwd",App.getInstance().getLocalUser().getUser_pwd());
        RequestCallBack responseCallback = new RequestCallBack<String>() {
            private Dialog progressDialog=null;
            @Override
            public Object onSuccessBackground(ResponseInfo rd) {
                return passThrough(rd);
            }

            @Override
            public void onStart() {
                // The spinner is shown before posting and is dismissed in onFinish.
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onCancelled() {

            }

            public ResponseInfo<String> passThrough(ResponseInfo<String> rd) {
                return rd;
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                final PayCarCashCouponModel model = JSON.parseObject(response.result, PayCarCashCouponModel.class);
                Log.i("失效现金券+++",response.result);
                // No checkActResult call here; only response code 1 changes the list, and all
                // other codes leave it as it was.
                switch (model.getResponse_code()) {
                    case 1:
                        if (model.getLists() != null) {
                            // Replaces the list only when the server sent one, so a code 1
                            // response with no list keeps the current rows.
                            couponList=model.getLists();
                            adapter.updateItems(couponList);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onFinish() {
                // Dismissed only if onStart created it.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(requestModel, responseCallback);
    }
}
