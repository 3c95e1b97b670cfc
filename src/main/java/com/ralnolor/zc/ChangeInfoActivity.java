/*
 * Lets the signed-in user edit their profile: nickname, sex, province and city, avatar and up to
 * three followed categories. init fills the form from App's local user, and setCategories builds
 * one CheckBox per category into the FlowLayout. The selections live in fields shared by the
 * listeners (sex, selectedCates, checkedBoxes, avatarFile) and are read back when the confirm
 * button runs readInputs, validateInput and then submitUserInfo. A successful save replaces the
 * local user, posts a refresh event on EventBus and closes the screen. The avatar comes back
 * through onActivityResult, is written to external storage and then kept in avatarFile for upload.
 */
package com.ralnolor.zc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.FlowLayout;
import com.ralnolor.zc.customview.RoundImageViewTwo;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.dialog.AvatarModifyPopupView;
import com.ralnolor.zc.customview.dialog.WheelProvinceCityPopupView;
import com.ralnolor.zc.customview.dialog.WheelProvinceCityPopupView.PopupWheelViewListener;
import com.ralnolor.zc.download.ImageLoaderHolder;
import com.ralnolor.zc.event.EventMessage;
import com.ralnolor.zc.event2.AppEvent;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.model.Cate_ListModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.Region_confActModel;
import com.ralnolor.zc.model.act.UcCenterActModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChangeInfoActivity extends BaseActivity implements OnClickListener, PopupWheelViewListener {

    @ViewInject(R.id.act_changeinfo_title)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.act_changeinfo_ll_head)
    private LinearLayout headLayout;

    @ViewInject(R.id.act_changeinfo_roundiv_image)
    private RoundImageViewTwo avatarImage;

    @ViewInject(R.id.act_changeinfo_tv_account)
    private EditText accountEdit;

    @ViewInject(R.id.act_changeinfo_tv_mobile)
    private TextView mobileText;

    @ViewInject(R.id.act_changeinfo_rg_sex)
    private RadioGroup sexGroup;

    @ViewInject(R.id.act_changeinfo_rb_left)
    private RadioButton leftRadio;

    @ViewInject(R.id.act_changeinfo_rb_right)
    private RadioButton rightRadio;

    @ViewInject(R.id.act_changeinfo_tv_provinces)
    private TextView provinceText;

    @ViewInject(R.id.act_changeinfo_tv_city)
    private TextView cityText;

    //confirm button
    @ViewInject(R.id.act_changeinfo_btn_confirm)
    private Button confirmButton;

    @ViewInject(R.id.act_changeinfo_ll_mobile)
    private LinearLayout mobileLayout;

    @ViewInject(R.id.act_changeinfo_ll_area)
    private LinearLayout areaLayout;

    @ViewInject(R.id.flowlayout_type)
    private FlowLayout typeFlowLayout;//类别

    @ViewInject(R.id.address_rl)
    private RelativeLayout addressLayout;

    private String userName;
    /**
     * Set to 1 for the left radio button and 0 for the right one by the RadioGroup listener;
     * bindUserInfo sets the starting value by checking a radio, not by assigning this field.
     */
    private int sex = 0;
    private String province;
    private String city;
    private String job;
    private String intro;
    private String weiboUrl;

    /**
     * Stays null until updateAvatar stores a written JPEG; submitUserInfo uploads it as image_1
     * only when it is non-null.
     */
    private File avatarFile;

    private WheelProvinceCityPopupView cityPopup;
    private Region_confActModel regionConf;

    /**
     * Kept in the order the boxes were checked, so the last element is the one that gets unchecked
     * when a fourth category is picked.
     */
    private ArrayList<CheckBox> checkedBoxes=new ArrayList<CheckBox>();//记录所有已勾选类型的CheckBox
    /**
     * Holds the same categories as checkedBoxes and is what submitUserInfo sends and validateInput
     * counts.
     */
    private ArrayList<Cate_ListModel> selectedCates=new ArrayList<Cate_ListModel>();//用于记录已勾选的类型，最多只有三项
    /**
     * Every category CheckBox built by setCategories, used to tick the user's existing categories
     * by id.
     */
    private ArrayList<CheckBox> cateBoxes=new ArrayList<CheckBox>();

    private AvatarModifyPopupView avatarPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changeinfo);
        ViewUtils.inject(this);
        init();
    }

    private void init() {

        // Listeners must be attached before bindUserInfo runs, because sexGroup.check there only
        // reaches the sex field through the RadioGroup listener.
        setListeners();
        loadRegionConf();
        setupTitle();
        bindUserInfo(App.getInstance().getLocalUser());
    }

    /**
     * 加载所有类别和用户已关注的类别
     * @param user
     */
    private void setCategories(UcCenterActModel user) {
        // The method is re-run after a successful save, so the boxes, the selections and the
        // layout are rebuilt from scratch.
        cateBoxes.clear();
        selectedCates.clear();
        typeFlowLayout.removeAllViews();
        List<Cate_ListModel> cateListModels=App.getInstance().getInitActModel().getCates_list();//获取所有的类别
        if (cateListModels!=null && cateListModels.size()>0){
            // Index 0 of the category list is skipped, so it never gets a CheckBox.
            for (int i=1;i<cateListModels.size();i++){//从第二个开始遍历
                final Cate_ListModel cateListModel=cateListModels.get(i);
                final CheckBox checkBox=new CheckBox(this);
                checkBox.setText(cateListModel.getName());
                checkBox.setTextColor(getResources().getColor(R.color.murknormalcolor));
                checkBox.setTextSize(13);
                checkBox.setTag(cateListModel);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Cate_ListModel cateListModel=(Cate_ListModel)checkBox.getTag();
                        // Below three selections a check simply adds the box. At three, checking a
                        // new box first unchecks the most recent one, whose own callback then
                        // removes it. Example: with A, B, C chosen, checking D unchecks C (the
                        // list drops to A, B), then D is added, giving A, B, D.
                        if (selectedCates.size()<3) {//已选少于3个
                            if (isChecked) {
                                checkBox.setTextColor(getResources().getColor(R.color.murk));//设置所选颜色
                                selectedCates.add(cateListModel);//添加到已选里
                                checkedBoxes.add(checkBox);
                            } else {//如果被取消勾选，就从集合里删除
                                checkBox.setTextColor(getResources().getColor(R.color.wordcolor));
                                // The contains test keeps an uncheck from removing anything when
                                // the box was never recorded.
                                if (selectedCates.contains(cateListModel)&&checkedBoxes.contains(checkBox))
                                {
                                    selectedCates.remove(cateListModel);
                                    checkedBoxes.remove(checkBox);
                                }
                            }
                        }else {//达到3个的话
                            if (isChecked){
                                checkBox.setTextColor(getResources().getColor(R.color.murk));//设置所选颜色
                                checkedBoxes.get(checkedBoxes.size()-1).setChecked(false);//把最后一个取消
                                selectedCates.add(cateListModel);//添加到已选里
                                checkedBoxes.add(checkBox);
                            }else{//如果被取消勾选，就从集合里删除
                                checkBox.setTextColor(getResources().getColor(R.color.wordcolor));
                                if (selectedCates.contains(cateListModel)&&checkedBoxes.contains(checkBox))
                                {
                                    checkedBoxes.remove(checkBox);
                                    selectedCates.remove(cateListModel);
                                }
                            }
                        }
                    }
                });
                cateBoxes.add(checkBox);
                typeFlowLayout.addView(checkBox);
            }
        }
        // Ticking the user's saved categories with setChecked fires the listener above, which is
        // how selectedCates gets filled. It also means a user with more than three saved
        // categories ends up with only three ticked.
        List<Cate_ListModel> list=user!=null?user.getCate_name():null;
        if (list!=null && list.size()>0){
            for (int i=0;i<list.size();i++){
                String id=list.get(i).getId();
                for (int j=0;j<cateBoxes.size();j++){
                    CheckBox cb=cateBoxes.get(j);
                    // Compares by id, not by object, since the user's categories are separate
                    // instances from the category list.
                    if (id.equals(((Cate_ListModel)cb.getTag()).getId())){
                        cb.setChecked(true);
                    }
                }
            }
        }
    }

    private void loadRegionConf() {
        regionConf = App.getInstance().getRegionConf();
    }

    private void setListeners() {
        confirmButton.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        // check() on the group in bindUserInfo goes through here too, so sex follows whichever
        // radio is shown.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.act_changeinfo_rb_left:
                        sex = 1;
                        break;

                    case R.id.act_changeinfo_rb_right:
                        sex = 0;
                        break;
                }
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到添加地址的界面
                startActivity(new Intent(ChangeInfoActivity.this, NewConsigneeActivity.class));
            }
        });
    }

    private void setupTitle() {
        titleView.setTitle("资料修改");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
        titleView.setRightText("", R.color.main_color_red);
    }

    /**
     * Joins the selected ids with commas and drops the trailing comma, e.g. ids 4 and 9 give
     * "4,9". The substring needs at least one selection, which submitUserInfo makes sure of before
     * calling.
     */
    private String getSelectedCateIds(){
        StringBuilder sb=new StringBuilder();
        for (Cate_ListModel cateListModel : selectedCates) {
            sb.append(cateListModel.getId());
            sb.append(",");
        }
        String string = sb.toString();
        return string.substring(0,string.length()-1);
    }

    private void submitUserInfo() {

        RequestModel requestModel = new RequestModel();
        requestModel.putAct("uc_save_userinfo");
        requestModel.putUser();

        // Values come from readInputs and the radio listener. province and city are the texts
        // shown on screen, or what the wheel popup last returned.
        requestModel.put("username", userName);
        requestModel.put("province", province);
        requestModel.put("city", city);
        requestModel.put("sex", sex);
        requestModel.put("intro",intro);
        requestModel.put("weibo_url",weiboUrl);
        // The cates key is left out entirely when nothing is selected.
        if (selectedCates.size()>0){
            requestModel.put("cates",getSelectedCateIds());
        }
        requestModel.put("job", job);

        if (avatarFile != null) {
            requestModel.putFile("image_1", avatarFile);
        }

        RequestCallBack<String> handler = new RequestCallBack<String>() {

            private Dialog progressDialog = null;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                UcCenterActModel model = JSON.parseObject(response.result, UcCenterActModel.class);

                // Either branch shows the server's info text and closes the screen. Only a
                // response_code of 1, in the branch not taken by checkActResult, updates the local
                // user and notifies listeners.
                if (ActResultUtil.checkActResult(model)) {
                    ToastUtils.showToast( model.getInfo());
                    finish();
                } else if (model.getResponse_code() == 1) {
                    // Puts the password of the current local user onto the returned model before
                    // it replaces that user.
                    model.setUser_pwd(App.getInstance().getLocalUser().getUser_pwd());
                    App.getInstance().setLocalUser(model);
                    bindUserInfo(model);

                    ToastUtils.showToast( model.getInfo());

                    // The event carries no data; receivers go by the ordinal of
                    // EVENT_REFRESH_USERCENTER_SUCCESS.
                    EventBus.getDefault().post(new EventMessage(null, AppEvent.EVENT_REFRESH_USERCENTER_SUCCESS.ordinal()));//通知个人信息修改成功
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // The dialog is created in onStart, so this guards the case where onStart did not
                // run before onFinish.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };

        ApiServer.getInstance().post(requestModel, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_changeinfo_ll_head:
                showAvatarPopup();
                break;

            // This view only has this activity as its click listener while the user has no mobile
            // number (see bindUserInfo).
            case R.id.act_changeinfo_ll_mobile:
                openBindPhone();
                break;

            case R.id.act_changeinfo_ll_area:
                showAreaPicker();
                break;

            case R.id.act_changeinfo_btn_confirm:
                attemptSubmit();//提交修改
                break;

        }
    }

    private void openBindPhone() {
        // Goes to login first when no one is signed in; otherwise opens phone binding.
        if (!App.getInstance().isLogin()) {
            startActivity(new Intent(ChangeInfoActivity.this, LoginActivity.class));
        } else {
            startActivity(new Intent(ChangeInfoActivity.this, BindPhoneActivity.class));
        }
    }


    private void attemptSubmit() {
        // The form values must be copied into fields before validating, since validateInput checks
        // userName rather than the view.
        readInputs();

        if (validateInput()) {
            submitUserInfo();
        }
    }

    /**
     * Returns true only when every check passes; the checks stop at the first failure, which is
     * shown on the nickname field or as a toast.
     */
    private boolean validateInput() {
        boolean cancel = false;

        if (TextUtils.isEmpty(userName)) {
            DensityUtil.showInputError(this, accountEdit, "您输入的昵称不能为空");
        } else if (accountEdit.getText().toString().length()>8){
            DensityUtil.showInputError(this, accountEdit, "您输入的名字过长");
        }else if (userName.contains(" ")) {
            DensityUtil.showInputError(this, accountEdit, "您输入的昵称不合规则");
        } else if (userName.contains("客服")) {
            DensityUtil.showInputError(this, accountEdit, "您输入的昵称不合规则");
        } else if (userName.contains("微操手")) {
            DensityUtil.showInputError(this, accountEdit, "您输入的昵称不合规则");
        } else if (userName.contains("示例")) {
            DensityUtil.showInputError(this, accountEdit, "您输入的昵称不合规则");
        }else if (selectedCates.size()>3){
            ToastUtils.showToast("亲!最多只能选3项哦!");
        }else {
            cancel = true;
        }

        return cancel;
    }

    private void showAreaPicker() {
        // The popup is created once and then toggled. Nothing opens while regionConf is null.
        if (cityPopup != null) {

            if (cityPopup.isShowing()) {
                cityPopup.dismiss();
            } else {
                // Anchored to the root layout and shown at the bottom of the screen; this activity
                // is passed as the listener that receives returnPrivinceCity.
                cityPopup.showAtLocation((View) findViewById(R.id.act_changeinfo_ll),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (regionConf != null) {
            cityPopup = new WheelProvinceCityPopupView(regionConf, this, this);

            cityPopup.showAtLocation((View) findViewById(R.id.act_changeinfo_ll),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void showAvatarPopup() {
        // Same create-once-then-toggle pattern as the area picker, anchored to the avatar row.
        if (avatarPopup != null) {

            if (avatarPopup.isShowing()) {
                avatarPopup.dismiss();
            } else {

                avatarPopup.showAtLocation(headLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else {
            avatarPopup = new AvatarModifyPopupView(this);
            avatarPopup.showAtLocation(headLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void readInputs() {
        // read values from UI
        city = cityText.getText().toString();
        province = provinceText.getText().toString();
        userName = accountEdit.getText().toString().trim();
    }

    /**
     * 绑定用户数据
     * @param userModel
     */
    private void bindUserInfo(UcCenterActModel userModel) {
        if (userModel != null) {
            // Clearing both image caches makes the avatar reload, even when the server returns the
            // same image URL.
            ImageLoaderHolder.getImageLoader().clearMemoryCache();
            ImageLoaderHolder.getImageLoader().clearDiskCache();
            ViewHelper.loadImage(avatarImage,userModel.getImage());
            ViewHelper.setTextOrDefault(accountEdit, userModel.getUser_name(), "未设置");
            ViewHelper.setTextOrDefault(mobileText, userModel.getMobile(), "未设置");
            // The mobile row is tappable only while no number is bound; once a number is bound,
            // the click listener is removed.
            if(TextUtils.isEmpty(userModel.getMobile())){
                mobileLayout.setOnClickListener(this);
            }else{
                mobileLayout.setOnClickListener(null);
            }
            // A sex of 0 maps to the right radio; any other value maps to the left one.
            if(userModel.getSex()==0){
                sexGroup.check(rightRadio.getId());
            }else{
                sexGroup.check(leftRadio.getId());
            }
            // Province and city are shown only as a pair. If either is empty, the province shows
            // the unset text and the city is blanked.
            if (!TextUtils.isEmpty(userModel.getProvince())
                    && !TextUtils.isEmpty(userModel.getCity())) {
                ViewHelper.setText2(provinceText,userModel.getProvince());
                ViewHelper.setText2(cityText,userModel.getCity());
            } else {
                provinceText.setText("未设置");
                cityText.setText("");
            }

            // Moves the cursor to the end of the name; this reads getUser_name() directly, so it
            // needs a non-null name.
            accountEdit.setSelection(userModel.getUser_name().length());
        }
        // Runs even for a null user, so the category boxes are always built, just with none
        // ticked.
        setCategories(userModel);
    }

    @Override
    public void returnPrivinceCity(String province, String city) {
        // Fills both the views and the fields, so readInputs later reads back the same values.
        provinceText.setText(province);
        cityText.setText(city);
        this.province = province;
        this.city = city;
    }

    /**
     * 处理拍照和相册选图返回的结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            // 拍照
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // For request code 1 the picture is the bitmap in the result's "data" extra; a
                    // null bitmap is skipped by saveBitmapToFile.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    saveBitmapToFile(bitmap);
                }
                break;
            // 相册
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri;
                    // For request code 2 the returned intent is turned into an image Uri and then
                    // decoded to a bitmap.
                    uri = DrawableUtils.resolveImageUri(data, ChangeInfoActivity.this);
                    Bitmap bitmap2 = DrawableUtils.loadBitmap(uri);
                    saveBitmapToFile(bitmap2);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveBitmapToFile(Bitmap bitmap) {
        if (bitmap != null) {
            // Compresses the bitmap, then writes it as a JPEG to a fixed name under myImage on
            // external storage, overwriting the previous pick each time.
            Bitmap bitmap2 = DrawableUtils.compressBitmap(bitmap);
            String basePath= Environment.getExternalStorageDirectory().getPath()+ File.separator+"myImage/";
            File dirPath=new File(basePath);
            // Creates the directory on first use; mkdirs also creates any missing parents.
            if (!dirPath.exists()) dirPath.mkdirs();
            String path=dirPath.getAbsolutePath()+File.separator+"positive.jpg";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                bitmap2.compress(Bitmap.CompressFormat.JPEG, 100,
                        fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    // 文件未能打开时不再写入
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                        // Only reached when the stream opened, so the avatar is updated only after
                        // a file has been written and closed.
                        updateAvatar(new File(path));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Both bitmaps are recycled after the write and must not be used afterwards;
            // updateAvatar decodes its own copy from the file.
            bitmap.recycle();
            bitmap2.recycle();
            System.gc();
        }
    }

    private void updateAvatar(File file) {
        // Shows the file as the new avatar and keeps it for upload only if it exists. The popup is
        // dismissed in either case.
        if (file != null) {
            if (file.exists()) {
                String filePath = file.getAbsolutePath();
                Bitmap bitmap = DrawableUtils.loadBitmap(filePath);
                Drawable drawable = DrawableUtils.bitmapToDrawable(bitmap);
                avatarImage.setImageDrawable(drawable);
                avatarFile = file;
            }
        }
        if (avatarPopup != null && avatarPopup.isShowing()) {
            avatarPopup.dismiss();
        }
    }

    public final static String avatarTempName = "avatar_temp.jpg";
}
