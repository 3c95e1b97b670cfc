/*
 * Shows the payment screen for an order. It reads the order details from the intent and fetches
 * the user's bank info with pay_cart/get_user_bank. It then adds one of two payment fragments into
 * ll_content. The fragment is added only from the success callback, so nothing appears until that
 * request succeeds. payType 1 picks the Tg fragment with the item, name and total. Any other value
 * picks the normal fragment, which also receives the bank text, description, coupon, pay price and
 * consignee details.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.fragment.PayCartNormalFragment;
import com.ralnolor.zc.fragment.PayCartTgFragment;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.PayCarCouponListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.GetAddUserBank;
import com.ralnolor.zc.util.DialogUtil;

/**
 * 支付订单
 */
public class OkPayCartActivity extends BaseActivity {
    /**
     * 项目数据
     */
    public static final String EXTRA_MODEL = "act_paycart_extra_model";

    /**
     * 项目类型
     */
    public static final String EXTRA_BILL_NO_PAY = "mips_bill_no_pay";

    private Deal_item_listModel dealItemModel;
    private SDSpecialTitleView titleView;

    /**
     * Read from EXTRA_BILL_NO_PAY; getInt gives 0 when the key is absent, which selects the normal
     * fragment.
     */
    private int payType;

    private String totalPrice;

    private String pName;

    private String spareText;
    private String spareTextTwo;

    private Deal_listModel dealModel;

    private String consignee;
    private String address;
    private String mobile;

    private PayCarCouponListModel cashCoupon;

    private String payPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_cart_ok);
        titleView = (SDSpecialTitleView) findViewById(R.id.act_pay_cart_ok_title);

        readIntent();
        initTitle();
        // Runs after readIntent because its callback passes the fields read there to the fragment.
        loadBankInfo();
    }

    private void readIntent() {
        // The intent must carry extras, since getExtras() is dereferenced directly here and below.
        dealItemModel = (Deal_item_listModel) getIntent().getExtras().getSerializable(EXTRA_MODEL);
        payType = getIntent().getExtras().getInt(EXTRA_BILL_NO_PAY);
        dealModel = (Deal_listModel) getIntent().getSerializableExtra("model");
        consignee = getIntent().getStringExtra("consignee");
        address = getIntent().getStringExtra("address");
        mobile = getIntent().getStringExtra("mobile");
        // Any exception here is swallowed, leaving totalPrice or payPrice null.
        try {
            totalPrice = getIntent().getExtras().getString("Total_price");
            payPrice = getIntent().getExtras().getString("pay_price");
        } catch (Exception e) {
        }

        cashCoupon = (PayCarCouponListModel) getIntent().getSerializableExtra("cash");

        pName = getIntent().getExtras().getString("PName");
    }

    private void initTitle() {

        titleView.setTitle("支付订单");

        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);

    }

    /**
     * 接口 获取用户银行信息
     */
    private void loadBankInfo() {

        RequestModel model = new RequestModel();
        model.putUser();
        model.put("act", "pay_cart");
        model.put("act_2", "get_user_bank");
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                GetAddUserBank getAddUserBank = JSON.parseObject(response.result, GetAddUserBank.class);
                String bank_name = getAddUserBank.getBank_name();
                String BankCard = getAddUserBank.getBankcard();
                String Description = getAddUserBank.getDescription();
                // Bank name and card number are joined with no separator, and a null part counts
                // as empty. For example, name "ABC" with a null card gives "ABC".
                String spare = (bank_name == null ? "" : bank_name) + (BankCard == null ? "" : BankCard);
                showPayFragment(spare,Description);

            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(model, callback);
    }

    private void showPayFragment(String spare,String Description) {
        // Only the value 1 takes the Tg branch; consignee details are passed only in the normal
        // branch.
        if (payType == 1) {
            PayCartTgFragment fragment = new PayCartTgFragment();
            fragment.setmDeal_item_listModel(dealItemModel, pName, totalPrice);
            addFragment(fragment, R.id.ll_content);
        } else {
            PayCartNormalFragment fragment = new PayCartNormalFragment();
            fragment.setmDeal_item_listModel(dealItemModel, dealModel, pName, totalPrice,spare,Description,cashCoupon,payPrice);
            fragment.setConsignee(consignee,address,mobile);
            addFragment(fragment, R.id.ll_content);
        }
    }
}
