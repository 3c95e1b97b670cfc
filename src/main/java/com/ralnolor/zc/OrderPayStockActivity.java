/*
 * Shows the details of an equity investment order that arrives serialized in the launching intent.
 * While that order's payment is unfinished, it also adds a continue-payment fragment into the
 * content container. onCreate inflates the layout and lets xUtils inject the annotated views.
 * initViews then reads the model, sets up the title bar and fills the text fields. The model must
 * be read before binding, because binding returns early when the model is null. Which fragment is
 * added depends on whether the order info's is_tg flag equals 1.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.fragment.StockContinuePayFragment;
import com.ralnolor.zc.fragment.StockContinuePayTgFragment;
import com.ralnolor.zc.model.InvestorListModel;
import com.ralnolor.zc.model.InvestorOrderInfo;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 股权订单详情
 * @ClassName:OrderPayStockActivity
 *
 */
public class OrderPayStockActivity extends BaseActivity {

    public static final int DEFAULT_REQUEST_CODE = 1;

    @ViewInject(R.id.title)
    private SDSpecialTitleView title;

    @ViewInject(R.id.tv_deal_name)
    private TextView dealNameText;
    @ViewInject(R.id.tv_transfer_share) 	//转让股权:
    private TextView transferShareText;
    @ViewInject(R.id.tv_stock_value) 		//每一股的价格:
    private TextView stockValueText;
    @ViewInject(R.id.tv_user_stock)
    private TextView userStockText;
    @ViewInject(R.id.tv_total_price) 		//投资金额
    private TextView totalPriceText;
    @ViewInject(R.id.tv_order_status_info)  //支持结果：
    private TextView orderStatusInfoText;
    @ViewInject(R.id.tv_pay_time)    		// 支持时间
    private TextView payTimeText;
    @ViewInject(R.id.tv_repay_status_info)  //回报结果
    private TextView repayStatusInfoText;

    private InvestorListModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_order_payment);
        // Injection must run after setContentView so each annotated field can find its view by id;
        // before it, the fields are null.
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        // Must run first, since bindOrderInfo reads the model this sets.
        readIntentModel();
        initTitleBar();
        bindOrderInfo();
    }

    private void bindOrderInfo() {
        if(model == null) {
            return;
        }

        InvestorOrderInfo order_info = model.getOrder_info();
        if(order_info != null)
        {
            ViewHelper.setText2(dealNameText, order_info.getDeal_name());
            // Raw values get unit suffixes by concatenation, e.g. a transfer share of 10 shows
            // "10%" and a stock value of 2.5 shows "2.5元".
            ViewHelper.setText2(transferShareText, order_info.getTransfer_share() + "%");
            ViewHelper.setText2(stockValueText, order_info.getStock_value() + "元");
            ViewHelper.setText2(userStockText, order_info.getUser_stock() + "%");
            ViewHelper.setText2(totalPriceText, order_info.getTotal_price() + "元");
            ViewHelper.setText2(orderStatusInfoText, order_info.getOrder_status_info());
            ViewHelper.setText2(payTimeText, order_info.getPay_time());
            ViewHelper.setText2(repayStatusInfoText, order_info.getRepay_status_info());    //回报结果
        }

        /**
         * 支付未完成，显示继续支付
         */
        if(model.getInvestor_money_status() == 1 && order_info != null){
            //判断是否是领投
            if(order_info.getIs_tg() == 1){//领投人
                // Reached only when investor_money_status is 1 and order info exists. An is_tg of
                // 1 picks the Tg fragment, and any other value picks the plain one. Both fragments
                // get the same model and are placed in ll_content.
                StockContinuePayTgFragment fragment = new StockContinuePayTgFragment();
                fragment.setmInvestorListModel(model);
                addFragment(fragment,R.id.ll_content);

            }else {//跟投人
                StockContinuePayFragment fragment = new StockContinuePayFragment();
                fragment.setmInvestorListModel(model);
                addFragment(fragment,R.id.ll_content);
            }
        }
    }



    /**
     * Reads the value stored under "extra_model", the same key as OrderdetailActivity.EXTRA_MODEL.
     * A different serializable type under that key makes the cast throw.
     */
    private void readIntentModel(){
        //当前页面所携带的model
        model = (InvestorListModel) getIntent().getExtras().getSerializable("extra_model");
    }

    private void initTitleBar() {
        title.setTitle("订单详情");
        // The left title button just closes this screen.
        title.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        title.setLeftButton(getResources().getString(R.string.backtrack),R.drawable.icon_back,null);
    }
}
