/*
 * Shows the result screen after a derivative deal is paid. All values come from intent extras: the
 * deal under model, and total_fee, consignee, address and mobile as strings. The screen is filled
 * once during onCreate, and a progress dialog opened in initData is closed at the end of bindData.
 * Tapping the order icon opens UcAccountListActivity with the deal's category id.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ViewHelper;

public class DerivativeSuccessActivity extends BaseActivity {

    @ViewInject(R.id.derivate_success_title)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.derivative_iv)
    private ImageView coverImage;

    @ViewInject(R.id.derivate_name_tv)
    private TextView nameText;

    @ViewInject(R.id.derivate_money_tv)
    private TextView moneyText;

    @ViewInject(R.id.derivative_consignee_name_tv)
    private TextView consigneeText;

    @ViewInject(R.id.derivative_consignee_address_tv)
    private TextView addressText;

    @ViewInject(R.id.derivative_consignee_phone_tv)
    private TextView phoneText;

    @ViewInject(R.id.watch_order_iv)
    private ImageView watchOrderIv;

    private Deal_listModel deal;

    private String totalFee;
    private String consignee;
    private String address;
    private String mobile;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_derivative_success);
        ViewUtils.inject(this);
        initData();
    }

    private void initData() {
        // The dialog is opened and closed within the same onCreate pass, because bindData runs
        // synchronously after it.
        dialog = DialogUtil.showProgressDialog("");
        readIntent();
        initViews();
        setupListeners();
        bindData();
    }

    private void readIntent() {
        deal = (Deal_listModel)getIntent().getSerializableExtra("model");
        totalFee = getIntent().getStringExtra("total_fee");
        consignee = getIntent().getStringExtra("consignee");
        address = getIntent().getStringExtra("address");
        mobile = getIntent().getStringExtra("mobile");
    }

    private void initViews() {
        setupTitle();

    }

    private void setupTitle() {
        titleView.setTitle("支付结果");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });

        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void bindData() {
        // Only the cover image and name depend on the deal. The amount and delivery lines are set
        // even when the deal is null.
        if (deal != null) {
            ViewHelper.loadBackgroundImage((View) coverImage, deal.getCoverImage());
            ViewHelper.setText2(nameText, deal.getName());

        }
        // For the lines with a label prefix, a missing extra is null, and string concatenation
        // shows it as the word null after the label.
        ViewHelper.setText2(moneyText, "￥" + totalFee);
        ViewHelper.setText2(consigneeText, "收货人:" + consignee);
        ViewHelper.setText2(addressText, "收货地址:" + address);
        ViewHelper.setText2(phoneText,  mobile);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void setupListeners() {
        watchOrderIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(DerivativeSuccessActivity.this, UcAccountListActivity.class);
                // deal is read at click time, so the intent must have carried a model for this tap
                // to work.
                it.putExtra("cate_id", deal.getCate_id());
                startActivity(it);
            }
        });
    }
}
