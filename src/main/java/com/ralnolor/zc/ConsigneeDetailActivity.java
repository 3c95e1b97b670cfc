/*
 * Lets the user create, edit or delete one shipping address and reports success back to the
 * calling list screen. Whether a ConsigneeModel arrives in EXTRA_CONSIGNEE_LISTMODEL decides the
 * mode: with it the form is prefilled, actionLabel becomes "修改" and the title offers delete;
 * without it the form starts empty for a new address. loadRegions fetches the province tree in the
 * background, and the province and city dialogs report picks back through onSelect and onDeselect,
 * which keep provinceIndex and cityIndex in step with the shown text. Save and delete build a
 * RequestModel with buildRequest and post it with sendRequest, which on success sets REQUEST_EDIT
 * and finishes.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.callback.IndexedActionListener;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.DialogBottomPop;
import com.ralnolor.zc.customview.dialog.DialogConsigneeCity;
import com.ralnolor.zc.customview.dialog.DialogConsigneeProvince;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.CityModel;
import com.ralnolor.zc.model.ConsigneeModel;
import com.ralnolor.zc.model.ProvinceModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Region_confActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.List;

/**
 * Serves as the IndexedActionListener for both region dialogs: onSelect receives province picks
 * and onDeselect receives city picks.
 */
public class ConsigneeDetailActivity extends BaseActivity implements View.OnClickListener, IndexedActionListener {

    /**
     * 提交成功的结果码
     */
    public static final int REQUEST_EDIT = 1;

    /**
     * 收货地址实体的extra
     */
    public static final String EXTRA_CONSIGNEE_LISTMODEL = "extra_consignee_listmodel";

    @ViewInject(R.id.act_consigneeDetail_title)
    private SDSpecialTitleView title;

    /**
     * 收货人名字
     */
    @ViewInject(R.id.act_consigneeDetail_et_consignee)
    private ClearEditText consigneeNameEdit;

    /**
     * 手机号码
     */
    @ViewInject(R.id.act_consigneeDetail_et_mobile)
    private ClearEditText mobileEdit;

    /**
     * 省份
     */
    @ViewInject(R.id.act_consigneeDetail_tv_province)
    private TextView provinceText;

    /**
     * 城市
     */
    @ViewInject(R.id.act_consigneeDetail_tv_city)
    private TextView cityText;

    /**
     * 邮编
     */
    @ViewInject(R.id.act_consigneeDetail_et_zip)
    private ClearEditText zipEdit;

    /**
     * 地址
     */
    @ViewInject(R.id.act_consigneeDetail_et_address)
    private EditText addressEdit;


    /**
     * 删除收货地址区域
     */
    @ViewInject(R.id.act_consigneeDetail_ll_del_address)
    private LinearLayout deleteAddressLayout;

    /**
     * 地区列表实体
     */
    private List<ProvinceModel> provinces;
    /**
     * Cities of the province at provinceIndex, taken from provinces each time the city dialog
     * opens; null until then.
     */
    private List<CityModel> cities;

    /**
     * 收货地址实体
     */
    private ConsigneeModel consignee;

    /**
     * Delete confirmation dialog, created on first use and reused for later taps.
     */
    private Dialog bottomDialog;

    @ViewInject(R.id.act_consigineeDetail_btn_save)
    private Button saveButton;

    /**
     * 省份的下标,城市的下标
     */
    private int provinceIndex = 0, cityIndex = 0;

    /**
     * 当前操作（保存/修改）
     */
    private String actionLabel = "保存";

    /**
     * Runs when the user confirms the delete dialog and posts del_consignee with the id of the
     * edited consignee; it relies on consignee being non-null, which showDeleteDialog ensures
     * before showing the dialog.
     */
    private DialogBottomPop.OnClickConfirmListener deleteConfirmListener = new DialogBottomPop.OnClickConfirmListener() {

        @Override
        public void confirm() {
            sendRequest(buildRequest("del_consignee"));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_consignee_detail);
        ViewUtils.inject(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // setData runs first so consignee and actionLabel are set before anything reads them;
        // loadRegions then uses consignee to find the starting provinceIndex.
        setData();
        initClick();
        setTitle();
        loadRegions();
    }

    private void setData() {
        Intent intent = getIntent();
        // The presence of this extra selects edit mode; later mode checks either test the extra
        // again or test actionLabel.
        if (intent.hasExtra(EXTRA_CONSIGNEE_LISTMODEL)) {
            consignee = (ConsigneeModel) intent.getSerializableExtra(EXTRA_CONSIGNEE_LISTMODEL);
            consigneeNameEdit.setText(consignee.getConsignee());
            mobileEdit.setText(consignee.getMobile());
            provinceText.setText(consignee.getProvince());
            cityText.setText(consignee.getCity());
            zipEdit.setText(consignee.getZip());
            addressEdit.setText(consignee.getAddress());
            // In edit mode the in-form delete area is hidden, and deletion goes through the
            // title's right button instead.
            deleteAddressLayout.setVisibility(View.GONE);
            // actionLabel is the mode flag read by onSaveClick and showCityDialog; it holds one of
            // the literal strings "保存" or "修改".
            actionLabel = "修改";
        } else {
            actionLabel = "保存";
        }

    }

    private void initClick() {
        saveButton.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        deleteAddressLayout.setOnClickListener(this);
    }

    /**
     * 初始化Title
     */
    private void setTitle() {
        // Title text and the right "删除" button test the same extra as setData, so they match the
        // mode held in actionLabel.
        if (getIntent().hasExtra(EXTRA_CONSIGNEE_LISTMODEL)) {
            title.setTitle("收货地址修改");
        } else {
            title.setTitle("收货地址详情");
        }

        title.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });

        title.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);

        title.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {

            @Override
            public void onRightBtnClick(View v) {
                // The right button is wired in both modes; in add mode its text is empty and
                // showDeleteDialog returns early because consignee is null.
                showDeleteDialog(v);
            }
        });

        if (getIntent().hasExtra(EXTRA_CONSIGNEE_LISTMODEL)) {
            title.setRightText("删除", null);
        } else {
            title.setRightText("", null);
        }
    }

    /**
     * 验证输入
     */
    private boolean validate() {
        // 验证姓名
        if (TextUtils.isEmpty(consigneeNameEdit.getText().toString().trim())) {
            // Checks run in form order and return at the first blank field, so one error shows at
            // a time; trim makes whitespace-only input count as blank.
            DensityUtil.showInputError(this, consigneeNameEdit, "请填写收货人姓名");
            return false;
        }

        // 验证电话号码
        if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
            DensityUtil.showInputError(this, mobileEdit, "请填写收货人手机号码");
            return false;
        }

        // 验证邮编
        if (TextUtils.isEmpty(zipEdit.getText().toString().trim())) {
            DensityUtil.showInputError(this, zipEdit, "请填写邮编");
            return false;
        }

        // 验证城市省份
        if (TextUtils.isEmpty(provinceText.getText().toString().trim())
                || TextUtils.isEmpty(cityText.getText().toString().trim())) {
            // Province and city come from dialogs rather than typed input, so their error is a
            // toast instead of an inline field error.
            ToastUtils.showToastWithDuration("请选择省份城市", Toast.LENGTH_LONG);
            return false;
        }

        // 验证详细地址
        if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            DensityUtil.showInputError(this, addressEdit, "请填写详细地址");
            return false;
        }

        return true;
    }

    /**
     * 构造请求
     *
     * @param act
     */
    private RequestModel buildRequest(String act) {
        // Stays null when no user is logged in: LoginActivity is started and null is returned to
        // the caller.
        RequestModel model = null;
        if (!App.getInstance().isLogin()) {
            Intent it = new Intent(this, LoginActivity.class);
            startActivity(it);
        } else {
            model = new RequestModel();
            model.put("act", act);
            model.put("email", App.getInstance().getLocalUser().getMobile());
            model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            // 添加
            if ("save_consignee".equals(act)) {
                model.put("consignee", consigneeNameEdit.getText().toString().trim());// 收货人名称
                model.put("province", provinceText.getText().toString().trim());// 收货人省份
                model.put("city", cityText.getText().toString().trim());// 收货人城市
                model.put("address", addressEdit.getText().toString().trim());// 收货人地址
                model.put("zip", zipEdit.getText().toString().trim());// 收货人地址邮编
                model.put("mobile", mobileEdit.getText().toString().trim());// 收货人电话
                // 删除
            } else if ("del_consignee".equals(act)) {
                // Delete sends only the id, read from consignee, which is set only in edit mode.
                model.put("id", consignee.getId());
                // 修改
            } else if ("edit_consignee".equals(act)) {
                // Edit sends the same fields as save plus the id of the consignee being changed.
                model.put("id", consignee.getId());
                model.put("consignee", consigneeNameEdit.getText().toString().trim());// 收货人名称
                model.put("province", provinceText.getText().toString().trim());// 收货人省份
                model.put("city", cityText.getText().toString().trim());// 收货人城市
                model.put("address", addressEdit.getText().toString().trim());// 收货人地址
                model.put("zip", zipEdit.getText().toString().trim());// 收货人地址邮编
                model.put("mobile", mobileEdit.getText().toString().trim());// 收货人电话

            }
        }
        return model;
    }

    /**
     * 发送请求
     *
     * @param model
     */
    private void sendRequest(RequestModel model) {
        RequestCallBack<String> handler = new RequestCallBack<String>() {
            private Dialog progressDialog = null;

            @Override
            public Object onSuccessBackground(ResponseInfo response) {
                // Returns the raw response unchanged; onSuccess does the parsing.
                return identity(response);
            }

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            public ResponseInfo<String> identity(ResponseInfo<String> response) {
                return response;
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                JSONObject object = JSON.parseObject(response.result);
                // When user_login_status is 1 the server's info message is shown, and
                // response_code 1 ends the screen with REQUEST_EDIT, which equals
                // ConsigneeActivity.REQUEST_CONSIGNEE_DETAIL and so makes the list reload. Any
                // other login status shows show_err and keeps the screen open.
                if (object.getInteger("user_login_status") == 1) {
                    ToastUtils.showToastWithDuration(object.getString("info"), Toast.LENGTH_LONG);
                    int code = object.getInteger("response_code");
                    if (code == 1) {
                        setResult(REQUEST_EDIT);
                        finish();
                    }
                } else {
                    ToastUtils.showToastWithDuration(object.getString("show_err"), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // The post is asynchronous; the screen stays open until onSuccess finishes it.
        ApiServer.getInstance().post(model, handler);
    }

    /**
     * 加载地区列表
     */
    private void loadRegions() {
        RequestModel model = new RequestModel();
        // region_conf carries no login fields, so this request is sent whether or not a user is
        // logged in.
        model.put("act", "region_conf");
        RequestCallBack<String> handler = new RequestCallBack<String>() {
            private Dialog progressDialog = null;

            @Override
            public Object onSuccessBackground(ResponseInfo response) {
                return identity(response);
            }

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            public ResponseInfo<String> identity(ResponseInfo<String> response) {
                return response;
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Region_confActModel model = JSON.parseObject(response.result, Region_confActModel.class);
                if (!ActResultUtil.checkActResult(model)) {
                    switch (model.getResponse_code()) {
                        case 1:
                            if (model.getRegion_list() != null && model.getRegion_list().size() > 0) {
                                int size = 0;
                                try {
                                    // Provinces are the children of the first top-level region. If
                                    // getChild returns null, provinces.size() throws, the
                                    // exception is caught and size stays 0, so the search below is
                                    // skipped.
                                    provinces = model.getRegion_list().get(0).getChild();
                                    size = provinces.size();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 找到当前地址所在省份的下标
                                for (int i = 0; i < size; i++) {
                                    if (consignee != null) {
                                        if (consignee.getProvince().equals((provinces.get(i).getName()))) {
                                            provinceIndex = i;
                                            break;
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
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(model, handler);
    }

    /**
     * 屏幕点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 选取省份
            case R.id.act_consigneeDetail_tv_province:
                showProvinceDialog();
                break;

            // 选取城市
            case R.id.act_consigneeDetail_tv_city:
                showCityDialog();
                break;

            // 保存按钮
            case R.id.act_consigineeDetail_btn_save:
                onSaveClick();
                break;

            // 删除地址
            case R.id.act_consigneeDetail_ll_del_address:
                showDeleteDialog(v);
                break;

        }
    }

    /**
     * 当点击保存按钮
     */
    private void onSaveClick() {
        Log.i("======", "save");
        // validate must pass first; actionLabel then picks save_consignee for a new address or
        // edit_consignee for an existing one.
        if (validate()) {
            // 保存
            if ("保存".equals(actionLabel)) {
                RequestModel model = buildRequest("save_consignee");
                sendRequest(model);
                // 修改
            } else if ("修改".equals(actionLabel)) {
                RequestModel model = buildRequest("edit_consignee");
                sendRequest(model);
            }
        }
    }

    /**
     * 显示删除确定框
     *
     * @param v
     */
    private void showDeleteDialog(View v) {
        // Only an existing address can be deleted, so without a consignee the call returns and
        // nothing is shown.
        if (consignee == null) {
            return;
        }
        if (bottomDialog == null) {
            bottomDialog = new DialogBottomPop(this, "确定删除收货地址吗？", deleteConfirmListener);
        }
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    /**
     * 显示省份列表
     */
    private void showProvinceDialog() {
        // provinces is null until loadRegions succeeds; it is passed in as it stands, with
        // provinceIndex as the preselected row.
        Dialog dialog = new DialogConsigneeProvince(this, provinces, this, provinceIndex);
        dialog.setTitle("选择省份");
        dialog.show();
    }

    /**
     * 显示城市列表
     */
    private void showCityDialog() {
        // 如果没有选择省份，提示一下
        if ("".equals(provinceText.getText().toString().trim()) || provinceText.getText().toString().trim() == null) {
            ToastUtils.showToastWithDuration("请先选择省份", Toast.LENGTH_LONG);
        } else {
            // In edit mode the province text is prefilled before the region list arrives, so a
            // missing list is reported with a toast instead of opening a dialog.
            if ("修改".equals(actionLabel) && provinces == null) {
                ToastUtils.showToast("获取城市列表失败，请稍后再试");
            } else {
                // Cities are taken from the province at provinceIndex, so that index must match
                // the shown province; e.g. provinceIndex 2 with four child cities opens a four-row
                // dialog with row cityIndex preselected, while a province with no children gets
                // the failure toast.
                if (provinces != null && provinces.get(provinceIndex).getChild() != null
                        && provinces.get(provinceIndex).getChild().size() > 0) {
                    cities = provinces.get(provinceIndex).getChild();
                    Dialog dialog = new DialogConsigneeCity(this, cities, this, cityIndex);
                    dialog.setTitle("选择城市");
                    dialog.show();
                } else {
                    ToastUtils.showToast("获取城市列表失败，请稍后再试");
                }

            }
        }
    }

    /**
     * 临时存储省份下标
     */
    @Override
    public void onSelect(String content, int position) {
        // A province pick stores its index and resets the city index. When the region list is
        // loaded and the province has cities, the city text is reset to that province's first
        // city, so it names a city of the new province.
        provinceText.setText(content);
        provinceIndex = position;
        cityIndex = 0;
        // 设置城市默认是这个省份的第一个
        if (provinces != null && provinces.get(provinceIndex).getChild() != null
                && provinces.get(provinceIndex).getChild().size() > 0) {
            cityText.setText(provinces.get(provinceIndex).getChild().get(0).getName());
        }
    }

    /**
     * 临时存储城市下标
     */
    @Override
    public void onDeselect(String content, int position) {
        // A city pick replaces only the city text and index and leaves the province unchanged, so
        // cityIndex points to a row of the current province's city list.
        cityText.setText(content);
        cityIndex = position;
    }
}
