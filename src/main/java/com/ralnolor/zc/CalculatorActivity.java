/*
 * Shows a profit simulator for one deal. onCreate injects the views, sets the title and wires the
 * calculate button, then reads the deal id from the launching intent and requests the deal's
 * calculator data. That response fills shared fields: cost money, multiplier, investment cap and
 * image. calculate() later combines those fields with the two typed inputs and writes the earning
 * and the total payout into two text views. The data request must succeed before a calculation can
 * run. Until the cap is filled, a click with a filled investment field passes the first check and
 * then does nothing.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.CalculatorActModel;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;

import java.text.DecimalFormat;

public class CalculatorActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Same key as the literal "id" that loadDealId reads from the intent.
	 */
	public static final String EXTRA_ID = "id";
	@ViewInject(R.id.act_calcutor_sdstitle)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.act_calcutor_img)
	private ImageView calculatorImage;//计算器图片
	@ViewInject(R.id.act_calcutor_invest)
	private ClearEditText investEdit;//编辑框
	@ViewInject(R.id.act_calcutor_box_office)
	private ClearEditText boxOfficeEdit;

	@ViewInject(R.id.act_calcutor_earning)
	private TextView earningText;//收益
	@ViewInject(R.id.act_calcutor_paid)
	private TextView paidText;//实缴款

	@ViewInject(R.id.act_calcutor_btn)
	private Button calculateButton;
	
	private String dealId;
	
	/**
	 * Kept both as text and as parsed floats: calculate() checks the text for emptiness and uses
	 * the float values in the arithmetic.
	 */
	private String costMoney;//成本金额
	private String costActor;//倍率
	private float costMoneyValue;//成本金额(数值)
	private float costActorValue;//倍率(数值)

	/**
	 * Intermediate results of calculate(), overwritten on every click of the calculate button.
	 */
	private float feeRate;//提成比率
	private float profit;//利润
	private float earning;//收益
	private float totalReturn;//总回报
	
	private String limitPrices;//限制金额
	private String expectedOffice;//预期票房
	private String calculatorHtml;//计算器说明页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_calcutor);
		ViewUtils.inject(this);
		initViews();
	}
	
	private void initViews(){
		initTitle();
		bindListeners();
		// The deal id must be loaded before requestCalculator runs, because the request sends it
		// as deal_id.
		loadDealId();
		requestCalculator();
	}
	//计算器页
	private void requestCalculator(){
		RequestModel model=new RequestModel();
		model.putActAndAct_2("deals", "calculator");
		model.put("deal_id", dealId);
		RequestCallBack<String> handler=new RequestCallBack<String>()
		{
			private Dialog progressDialog;
			@Override
			public void onStart()
			{
				progressDialog = DialogUtil.showProgressDialog("");
			}
			@Override
			public void onSuccess(ResponseInfo<String> data)
			{
				// The fields are filled only when checkActResult returns false. Otherwise they
				// keep their previous values, and calculate() stays blocked while limitPrices is
				// empty.
				CalculatorActModel act=JSON.parseObject(data.result,CalculatorActModel.class);
				if(!ActResultUtil.checkActResult(act))
				{
					costMoney=act.getCalculator_data().getCost_money();
					costActor=act.getCalculator_data().getCost_actor();
					costMoneyValue=Float.parseFloat(costMoney);
					costActorValue=Float.parseFloat(costActor);
					ViewHelper.loadImageScreenWidth(calculatorImage, act.getCalculator_data().getCost_calculator_image());
					limitPrices=act.getCalculator_data().getLimit_prices();
				}
			}
			@Override
			public void onFinish()
			{
				// Runs after the success branch whatever it did, so the tip dialog appears even
				// when no calculator data was stored.
				if(progressDialog!=null)
				{
					progressDialog.dismiss();
				}
				//弹出温馨提示框
				showCalculatorDialog();
			}
		};
		ApiServer.getInstance().post(model, handler);
	}
	/**
	 * 详情接口
	 */
	private void requestDealDetail(){
		RequestModel model=new RequestModel();
		if(App.getInstance().getLocalUser()!=null){
			model.putUser();
		}
		model.putAct("deal_detail");
		model.put("id", dealId);
		RequestCallBack<String> handler=new RequestCallBack<String>()
		{
			private Dialog progressDialog;
			@Override
			public void onStart()
			{
				progressDialog = DialogUtil.showProgressDialog("");
			}
			@Override
			public void onSuccess(ResponseInfo<String> data)
			{
				DealDetailActModel act=JSON.parseObject(data.result,DealDetailActModel.class);
				if(!ActResultUtil.checkActResult(act))
				{
					costMoney=act.getDeal_list().getCost_money();
					costActor=act.getDeal_list().getCost_actor();
					costMoneyValue=Float.parseFloat(costMoney);
					costActorValue=Float.parseFloat(costActor);
					ViewHelper.loadImageScreenWidth(calculatorImage, act.getDeal_list().getCost_calculator_image());
					limitPrices=act.getDeal_list().getLimit_prices();
					expectedOffice=act.getDeal_list().getExpected_office();
					calculatorHtml=act.getDeal_list().getCalculator_html();
				}
			}
			@Override
			public void onFinish()
			{
				if(progressDialog!=null)
				{
					progressDialog.dismiss();
				}
				//弹出温馨提示框
				showCalculatorDialog();
			}
		};
		ApiServer.getInstance().post(model, handler);
	}

	/**获取详情传的dealId*/
	private void loadDealId() {
		dealId=getIntent().getStringExtra("id");
	}

	private void bindListeners(){
		calculateButton.setOnClickListener(this);
	}

	private void initTitle() {
		titleView.setTitle("模拟收益说明");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_calcutor_btn://点击计算按钮
			calculate();
			break;
		default:
			break;
		}
	}

	/**显示模拟计算器的弹窗*/
	private void showCalculatorDialog(){
		CustomDialog.calculatorDialog();
	}
	
	
	/**计算*/
	private void calculate() {
		// An empty investment field is flagged first, before the cap or the box office input is
		// looked at.
		if(TextUtils.isEmpty(investEdit.getText().toString())){//当编辑框里没有字符的时候
			DensityUtil.showInputError(this, investEdit, null);
		}else if(!TextUtils.isEmpty(limitPrices)){
			Double prices;
			Double priceLimit;
			try{
				// Both values are parsed as Double so that the cap comparison fails cleanly on
				// non-numeric text and shows the error toast instead.
				prices=Double.valueOf(investEdit.getText().toString());
				priceLimit=Double.valueOf(limitPrices);
			}catch(NumberFormatException e){
				ToastUtils.showToast("您的输入有误");
				return;
			}
			// When the input exceeds the cap, confirming the alert clears the input and resets
			// both results to 0.00.
			if(prices>priceLimit){
				CustomDialog.alert("您输入的金额已超过募集资金", "确定", new CustomDialog.OnConfirmListener() {
					
					@Override
					public void onConfirmListener() {
						investEdit.setText("");
						earningText.setText("0.00");
						paidText.setText("0.00");
					}
				});
			}else{
				
				//输入的金额不超过总融资金额 
				if(TextUtils.isEmpty(boxOfficeEdit.getText().toString())){//票房输入框是否有值
					DensityUtil.showInputError(this, boxOfficeEdit, null);
				}else if(!TextUtils.isEmpty(costMoney)){
					try{
						// The box office input is divided by 3 and scaled by 10000, so an input of
						// 30 gives expect = 100000.
						float expect = (Float.parseFloat(boxOfficeEdit.getText().toString()))/3*10000;//预期票房
						float inputAmount = Float.parseFloat(investEdit.getText().toString());//输入的投资金额
						
						// The fee tier follows the percent gap between expected revenue and cost.
						// With expect 100000 and cost 80000 the gap is 25%, which falls in the
						// 8–50% band, so feeRate is 0.2.
						if((expect-costMoneyValue)/costMoneyValue*100<=8){//当预期差额小于等于8%的时候
							feeRate = 0f;
						}else if((expect-costMoneyValue)/costMoneyValue*100>8 && (expect-costMoneyValue)/costMoneyValue*100<=50){//当差额大于8%小于等于50%的时候
							feeRate = 0.2f;
						}else {//当差额大于50%的时候
							feeRate = 0.3f;
						}
						
						// Profit is the gap times the investor's share (97% of the input over the
						// cost), minus the fee. With a gap of 20000, input 1000 and cost 80000
						// this gives 20000 × 0.012125 × 0.8 = 194.
						profit = (float) ((expect-costMoneyValue) *(inputAmount*0.97/costMoneyValue) * (1-feeRate));
						// The multiplier applies only to a positive profit; a zero or negative
						// profit passes through unscaled.
						if(profit>0){
							earning = profit*costActorValue;//当计算出的利润大于0的时候
						}else{
							earning = profit*1;//当计算出的利润小于等于0的时候
						}
						
						// Total payout is 97% of the input plus the earning. With earning 291 (194
						// × a multiplier of 1.5) and input 1000 it is 970 + 291 = 1261.00.
						totalReturn = (float) (inputAmount*0.97+earning);
						
						DecimalFormat df=new DecimalFormat("0.00");
						
						String earningValue=df.format(earning);//格式化
						earningText.setText(earningValue);
						
						String paidValue=df.format(totalReturn);
						paidText.setText(paidValue);
					}catch(Exception e){
						ToastUtils.showToast("您的输入有误");
					}
				}
			}
		}
	}

}
