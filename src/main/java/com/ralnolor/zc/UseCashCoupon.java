/*
 * Lets the user pick one cash coupon and hands it back to the activity that started this screen.
 * The caller supplies an int "money" extra and a String "deal_id" extra. These are sent, with the
 * local user's mobile and password, as act "cash_coupon"/"get_use_coupon". On response code 1, a
 * non-empty list is shown. An empty list, or any exception while showing it, hides the list and
 * shows the no-coupon image and text instead. Tapping a row finishes the activity with
 * RESULT_CODE_CASH_COUPON and puts the chosen row model in the "cash" extra.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.CashCouponAdapter2;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.model.PayCarCashCouponModel;
import com.ralnolor.zc.model.PayCarCouponListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.http.ApiServer;

import java.util.ArrayList;
import java.util.List;

public class UseCashCoupon extends BaseActivity {

    /**
     * The caller should match this value in its result handling; the picked coupon arrives under
     * the "cash" extra.
     */
    public static final int RESULT_CODE_CASH_COUPON = 100;

    @ViewInject(R.id.frag_user_center_cash_coupon_title)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.act_can_user_coupon_list)
    private ListView listView;

    private CashCouponAdapter2 adapter;

    @ViewInject(R.id.noCashVoucher)
    private ImageView noCouponImage;

    @ViewInject(R.id.noUseTextUserCashVoucher)
    private TextView noUseText;
    /**
     * Read from the "deal_id" extra and sent as is; it is null when the extra is missing.
     */
    private String dealId;

    /**
     * On a successful load this field is swapped for the server's list object rather than
     * refilled, and the adapter is rebuilt around it.
     */
    private List<PayCarCouponListModel> couponList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_action_use_cash_coupon);
        ViewUtils.inject(this);
        init();
    }

    private void init() {
        initTitle();
        initAdapter();
        // Must run before loadUsableCoupons, because the request reads money and dealId, which are
        // set only here.
        initIntentData();
        initListener();
        loadUsableCoupons(false);
    }

    private void initListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // There is no header or footer, so position indexes the coupon list directly.
                PayCarCouponListModel model =
                        (PayCarCouponListModel) parent.getAdapter().getItem(
                                position);
                Intent in = new Intent();
                // The whole row model is returned, not only an id, so the caller gets every field
                // the server sent for that coupon.
                in.putExtra("cash", model);
                // The result is set before finish so it is delivered to the caller; pressing the
                // title's back button finishes without setting any result.
                UseCashCoupon.this.setResult(RESULT_CODE_CASH_COUPON, in);
                finish();
            }
        });
    }

    private void initTitle() {
        titleView.setTitle("现金券");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack),
                R.drawable.icon_back, null);
    }

    /**
     * Holds the "money" extra; it stays 0 when the caller passes none, and that 0 is sent to the
     * server.
     */
    int money = 0;

    private void initIntentData() {
        Intent in = getIntent();
        money = in.getIntExtra("money", 0);
        dealId = in.getStringExtra("deal_id");
    }

    /**
     * 初始化listView
     */
    private void initAdapter() {
        adapter = new CashCouponAdapter2(couponList, UseCashCoupon.this);
        // A divider height of 0 removes the separator lines between rows.
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
    }

    /**
     * 获取我可以使用的现金券
     */
    private void loadUsableCoupons(boolean hasDeal) {

        RequestModel model = new RequestModel();
        model.put("act", "cash_coupon");
        model.put("act_2", "get_use_coupon");
        // The key "email" carries the user's mobile value, and "pwd" carries the stored password,
        // both taken from App's local user at request time.
        model.put("email", App.getInstance().getLocalUser().getMobile());
        model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
        model.put("money", money);
        model.put("deal_id",dealId);

        RequestCallBack<String> callback = new RequestCallBack<String>() {
            private Dialog progressDialog = null;

            @Override
            public Object onSuccessBackground(ResponseInfo result) {
                // passResponse returns its argument unchanged, so the background step hands the
                // raw response on to onSuccess.
                return passResponse(result);
            }

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onCancelled() {
            }

            public ResponseInfo<String> passResponse(final ResponseInfo<String> result) {
                return result;
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {

                PayCarCashCouponModel model = JSON.parseObject(response.result,
                        PayCarCashCouponModel.class);
                // A body that does not parse into a model ends here silently; the dialog is still
                // closed in onFinish.
                if (model == null) {
                    return;
                }
                // Only code 1 changes the screen; any other code leaves the empty list and the
                // default views as they are.
                switch (model.getResponse_code()) {
                    case 1:
                        // 加载数据

                        try {
                            // A null list throws NullPointerException here. The catch below
                            // handles it and shows the same empty state as a list of size 0.
                            if(model.getLists().size() > 0){
                                // Because the reference is replaced, initAdapter builds a new
                                // adapter for the new list before updateItems is called on it.
                                couponList = model.getLists();
                                initAdapter();
                                adapter.updateItems(couponList);
                            } else {
                                // Empty state: the list is hidden and the no-coupon image and text
                                // are shown.
                                listView.setVisibility(View.GONE);
                                noCouponImage.setVisibility(View.VISIBLE);
                                noUseText.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            listView.setVisibility(View.GONE);
                            noCouponImage.setVisibility(View.VISIBLE);
                            noUseText.setVisibility(View.VISIBLE);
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
                // Closes the dialog that onStart opened.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(model,callback);
    }
}
