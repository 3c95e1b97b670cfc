/*
 * Collects a new delivery address (name, mobile, province, city, street address and default flag)
 * and posts it to the server with act save_consignee. On create it sets up the title and click
 * handlers, then fetches the region tree with act region_conf. The first root entry's children of
 * that tree become provinceList. Province and city are picked in two dialogs that report back to
 * this activity: onSelect for a province and onDeselect for a city, and both update the shared
 * provinceIndex and cityIndex. The city dialog needs the region data loaded and a province chosen
 * first. Saving validates every field, then sends the request only for a logged-in user and
 * otherwise opens the login screen.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.IndexedActionListener;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.ToggleButton;
import com.ralnolor.zc.customview.dialog.DialogConsigneeCity;
import com.ralnolor.zc.customview.dialog.DialogConsigneeProvince;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.CityModel;
import com.ralnolor.zc.model.ConsigneeModel;
import com.ralnolor.zc.model.ProvinceModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.Region_confActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.List;

/**
 * Serves as the IndexedActionListener for both region dialogs, so one instance receives province
 * picks through onSelect and city picks through onDeselect.
 */
public class AddConsigneeActivity extends BaseActivity implements IndexedActionListener{

	@ViewInject(R.id.add_consignee_title)
	private SDSpecialTitleView titleView;
	@ViewInject(R.id.act_add_consignee_name_tv)
	private ClearEditText nameEdit;
	@ViewInject(R.id.act_add_consignee_mobile_tv)
	private ClearEditText mobileEdit;
	@ViewInject(R.id.province_rl)
	private RelativeLayout provinceLayout;
	@ViewInject(R.id.city_rl)
	private RelativeLayout cityLayout;
	@ViewInject(R.id.act_consigneeDetail_et_address)
	private EditText addressEdit;
	@ViewInject(R.id.act_add_consignee_tb)
	private ToggleButton defaultToggle;
	@ViewInject(R.id.act_add_consignee_save_btn)
	private Button saveButton;
	@ViewInject(R.id.act_add_consignee_province_tv)
	private TextView provinceText;
	@ViewInject(R.id.act_add_consignee_city_tv)
	private TextView cityText;
	
	/**
	 * Filled only by a successful region_conf response and null before that; the city dialog
	 * refuses to open while it is null.
	 */
	private List<ProvinceModel> provinceList;
	/**
	 * Re-read from the province at provinceIndex each time the city dialog opens, so it follows
	 * the latest province pick.
	 */
	private List<CityModel> cityList;
	private ConsigneeModel consignee;
	
	
	/**
	 * Index into provinceList of the chosen province; it seeds the province dialog's selection and
	 * locates the city list. It starts at 0, so before any pick the first province is assumed.
	 */
	private int provinceIndex = 0;
	/**
	 * Index of the chosen city within the current province's children; reset to 0 on every
	 * province pick so an index from another province is never reused.
	 */
	private int cityIndex = 0;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_consignee);
		// Fills the @ViewInject fields; it must run after setContentView and before initViews,
		// which uses them.
		ViewUtils.inject(this);
		initViews();
	}
	
	private void initViews() {
		initTitle();
		bindClickListeners();
		loadRegionConf();
	}

	private void initTitle(){
		titleView.setTitle("新增收货地址");
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				// Leaving through the title bar always hands RESULT_OK back to the caller.
				setResult(RESULT_OK);
				finish();
			}
		});

		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);
		
		// The default switch starts on, so the request carries is_default 1 unless the user turns
		// it off.
		defaultToggle.setToggleOn();
	}
	
	private void bindClickListeners(){
		provinceLayout.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View arg0) {
				showProvinceDialog();
			}
		});
		
		cityLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCityDialog();
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
		
	}
	
	
	/************************************ Submit **********************************/
	
	protected void submit() {
		// Nothing is sent unless every field passes.
		if (validateInput()) {
			saveConsignee();
		}
		
	}

	/**
	 * Checks name, mobile, province and city, then address, stopping at the first empty one.
	 * Values are trimmed, so a field holding only spaces counts as empty. Province and city share
	 * one toast because they are filled by dialogs rather than typed.
	 */
	private boolean validateInput() 
	{
		String strName = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(strName)) { // 为空
			DensityUtil.showInputError(this, nameEdit, "请填写收货人姓名");
			return false;
		}
		String strMobile = mobileEdit.getText().toString().trim();
		if (TextUtils.isEmpty(strMobile)) { // 为空
			DensityUtil.showInputError(this, mobileEdit, "请填写收货人手机号码");
			return false;
		}
		
		String strProvince = provinceText.getText().toString().trim();
		String strCity = cityText.getText().toString().trim();
		if (TextUtils.isEmpty(strProvince) || TextUtils.isEmpty(strCity)) { // 为空
			ToastUtils.showToastWithDuration("请选择省份城市", 1);
			return false;
		}
		
		String strAddress = addressEdit.getText().toString().trim();
		if (TextUtils.isEmpty(strAddress)) { // 为空
			DensityUtil.showInputError(this, addressEdit, "请填写详细地址");
			return false;
		}

		return true;
	}
	
	private void saveConsignee(){
		// Without a login the user is sent to the login screen and the form is not submitted; save
		// has to be pressed again after returning.
		if (! App.getInstance().isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return;
		}
		
		RequestModel rm = new RequestModel();
		rm.put("act", "save_consignee");
		// The locally stored user's mobile goes under the email key and its stored password under
		// pwd.
		rm.put("email", App.getInstance().getLocalUser().getMobile());
		rm.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
		rm.put("consignee", nameEdit.getText().toString().trim());
		rm.put("province", provinceText.getText().toString().trim());
		rm.put("city", cityText.getText().toString().trim());
		rm.put("address", addressEdit.getText().toString().trim());
		rm.put("mobile", mobileEdit.getText().toString().trim());
		// The toggle state becomes the string 1 when on and 0 when off.
		rm.put("is_default", (defaultToggle.getToggle() ? "1": "0"));
		
		// Each request gets its own callback with its own progress dialog, shown in onStart and
		// dismissed in onFinish; onSuccessBackground hands the raw response on unchanged.
		RequestCallBack<String> handler = new RequestCallBack<String>(){

			private Dialog progressDialog = null;
			@Override
			public Object onSuccessBackground(ResponseInfo<String> str) {
				return wrapResponse(str);
			}
			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			public ResponseInfo<String> wrapResponse(ResponseInfo<String> str) {
				return str;
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> t) {
				BaseActModel model = JSON.parseObject(t.result, BaseActModel.class);
				
				// Code 1 shows the server's info text and any other code shows response_info; the
				// screen stays open either way.
				if (model.getResponse_code() == 1) {
					ToastUtils.showToast(model.getInfo());
				} else {
					ToastUtils.showToast(model.getResponse_info());
				}
			}
			
			@Override
			public void onFinish() {
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			}
		};
		
		ApiServer api = ApiServer.getInstance();
		api.post(rm, handler);

	}
	
	/************************************ Region Data ************************************ */
	private void loadRegionConf(){
		// Runs once, from onCreate, and is the only place provinceList is assigned, so if it fails
		// the city dialog keeps showing its retry message.
		RequestModel rm = new RequestModel();
		rm.put("act", "region_conf");
		
		RequestCallBack<String> handler = new RequestCallBack<String>(){

			private Dialog progressDialog = null;
			@Override
			public Object onSuccessBackground(ResponseInfo<String> str) {
				return wrapResponse(str);
			}
			@Override
			public void onStart() {
				progressDialog = DialogUtil.showProgressDialog("");
			}

			public ResponseInfo<String> wrapResponse(ResponseInfo<String> str) {
				return str;
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> t) {
				Region_confActModel model = JSON.parseObject(t.result, Region_confActModel.class);
				
				// The response code is examined only when checkActResult returns false; a true
				// result leaves the lists untouched.
				if (ActResultUtil.checkActResult(model)) {
					
				}else{
					switch (model.getResponse_code()) {
					case 1:
						if(null != model.getRegion_list()){
							if(model.getRegion_list().size() > 0){
								int provinceCount = 0;
								try{
									// The region list is a tree: the first root's children are
									// provinces and each province's children are its cities. Any
									// exception while reading it leaves provinceCount at 0, so the
									// loop below does not run.
									provinceList = model.getRegion_list().get(0).getChild();
									provinceCount = provinceList.size();
								}catch(Exception ex){
									ex.printStackTrace();
								}
								
								for(int i=0;i<provinceCount;i++){
									if (null != consignee)
									{
										if(consignee.getProvince().equals(provinceList.get(i).getName())){
											if( i == provinceIndex){
												provinceIndex = i;
											}
											break;					
										}
									}
								}
							}
						}
						break;

					default:
						break;
					}
				}
			}
			
			@Override
			public void onFinish() {
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			}
		};
		
		ApiServer api = ApiServer.getInstance();
		api.post(rm, handler);
		
	}
	
	
	private void showProvinceDialog()  
	{
		// The activity is passed as the listener, and provinceIndex makes the previous pick the
		// dialog's starting selection.
		DialogConsigneeProvince provinceDialog = new DialogConsigneeProvince(AddConsigneeActivity.this,
				provinceList, AddConsigneeActivity.this, provinceIndex);
		provinceDialog.setTitle("选择省份");
		provinceDialog.show();
	}
	
	private void showCityDialog() 
	{
		
		String strProvince = provinceText.getText().toString().trim();
		// A province has to be chosen first; only onSelect fills this label.
		if ("".equals(strProvince) || null == strProvince) { // 为空
			ToastUtils.showToastWithDuration("请先选择省份", 1);
			return;
		}
		
		// Stops when the region data has not loaded or the chosen province has no cities, showing
		// a retry message instead of the dialog.
		if (provinceList == null || provinceList.get(provinceIndex).getChild() == null
				|| provinceList.get(provinceIndex).getChild().size() <= 0)
		{
			ToastUtils.showToast("获取城市列表失败，请稍后再试");
			return;
		}
		
		cityList = provinceList.get(provinceIndex).getChild();
		DialogConsigneeCity cityDialog = new DialogConsigneeCity(AddConsigneeActivity.this,
				cityList, AddConsigneeActivity.this, cityIndex);
		cityDialog.setTitle("选择城市");
		cityDialog.show();
	}

	@Override
	public void onSelect(String str, int index) {
		provinceText.setText(str);
		provinceIndex = index;
		cityIndex = 0;
		if(provinceList!=null){
			if(provinceList.get(provinceIndex).getChild() != null && provinceList.get(provinceIndex).getChild().size() > 0){
				cityText.setText(provinceList.get(provinceIndex).getChild().get(0).getName());
			}
		}
	}
	
	@Override
	public void onDeselect(String str, int index) {
		cityText.setText(str);
		cityIndex = index;
	}
}
