/*
 * Edits one return (回报) option of a project: the form is filled from a Project_itemModel passed in
 * the intent, and saving posts the edited values and images to the server through ApiServer. The
 * delivery fee, purchase limit and share reward sections each have a radio group that shows or
 * hides the section and sets an int flag, and only sections whose flag is 1 are sent. Images live
 * in two lists that share a limit of four: imageList holds images already on the server
 * (ImageModel with ids) and imageFiles holds new local files. initAll must load projectItem before
 * fillForm and showExistingImages, since both read it. validateInput must copy the edit texts into
 * the String fields before submitReturn reads them.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.customview.dialog.AvatarModifyPopupView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.ImageModel;
import com.ralnolor.zc.model.Project_itemModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.DrawableUtils;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新发起项目编辑回报界面
 */
public class ReturnEditActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.title)
    private SDSimpleTitleView titleView;
    /**
     * Holds the thumbnails of both existing and new images. Each child view's tag is either an
     * ImageModel or a File, and the delete handlers use that tag to remove the matching list
     * entry.
     */
    @ViewInject(R.id.ll_add_image)
    private LinearLayout addImageLayout;
    //    添加照片布局
    @ViewInject(R.id.iv_add_image)
    private ImageView addImageView;
    //    添加照片
    private AvatarModifyPopupView avatarPopup;
    //    对话框
    @ViewInject(R.id.et_returnmoney)
    private EditText returnMoneyEdit;
    //    回报金额编辑框
    @ViewInject(R.id.et_returncontent)
    private EditText returnContentEdit;
    //    回报内容编辑框
    @ViewInject(R.id.ll_one)
    private LinearLayout layoutOne;
    //    配送费布局
    @ViewInject(R.id.ll_two)
    private LinearLayout layoutTwo;
    //    限购布局
    @ViewInject(R.id.ll_three)
    private LinearLayout layoutThree;
    //    分享布局
    @ViewInject(R.id.rg_distribution)
    private RadioGroup distributionGroup;
    /**
     * Like distributionGroup and bonusGroup, its listener is attached in fillForm only after the
     * initial radio is checked, so filling the form does not fire it.
     */
    @ViewInject(R.id.rg_purchase)
    private RadioGroup purchaseGroup;
    @ViewInject(R.id.rg_a_bonus)
    private RadioGroup bonusGroup;
    /**
     * The ids radio0 to radio5 are compared directly in the three radio listeners: 0/1 are
     * delivery yes/no, 2/3 limit yes/no, and 4/5 share yes/no.
     */
    @ViewInject(R.id.radio0)
    private RadioButton deliveryYesRadio;
    @ViewInject(R.id.radio1)
    private RadioButton deliveryNoRadio;
    @ViewInject(R.id.radio2)
    private RadioButton limitUserYesRadio;
    @ViewInject(R.id.radio3)
    private RadioButton limitUserNoRadio;
    @ViewInject(R.id.radio4)
    private RadioButton shareYesRadio;
    @ViewInject(R.id.radio5)
    private RadioButton shareNoRadio;
    @ViewInject(R.id.et_item_delivery_fee)
    private EditText deliveryFeeEdit;
    //    回报默认配送费
    @ViewInject(R.id.et_item_limit_user)
    private EditText limitUserEdit;
    //    回报信息默认总购买人数
    @ViewInject(R.id.et_item_share_fee)
    private EditText shareFeeEdit;
    //    回报信息默认分享获得
    @ViewInject(R.id.et_return_day)
    private EditText returnDayEdit;
    //    回报天数编辑框
    @ViewInject(R.id.tv_returnpreservation)
    private TextView saveButton;
    //    保存按钮
    private Project_itemModel projectItem;
    /**
     * These six strings are overwritten from the edit texts on every save attempt by
     * validateInput, and submitReturn sends them as they are.
     */
    private String price; //回报金额
    private String content;// 回报内容
    private String deliveryFee; //配送费
    private String limitUser; //回报数量
    private String shareFee; //分享赠送
    private String repaidDay;//回报天数
    /**
     * A value of 1 makes submitReturn send is_delivery and delivery_fee. Otherwise it stays 0 by
     * default and neither key is sent, rather than sending is_delivery=0.
     */
    private int deliveryFlag;
    private int limitUserFlag;
    private int shareFlag;
    /**
     * New local images, uploaded as file parts images_1, images_2 and so on. An entry is added
     * only for a file that exists.
     */
    private ArrayList<File> imageFiles = new ArrayList<File>();
    /**
     * Images already saved on the server. Their ids are joined into images_save_ids, so deleting a
     * thumbnail here drops that image from the saved set.
     */
    private List<ImageModel> imageList = new ArrayList<ImageModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ViewUtils.inject fills the @ViewInject fields by looking up ids in the inflated layout,
        // so it must follow setContentView. Every later step uses those fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_returnedit);
        ViewUtils.inject(this);
        initAll();
    }

    /**
     * Listeners and title come first. The item must be loaded before the form and the existing
     * images are built from it.
     */
    private void initAll() {
        setClickListeners();
        initTitle();
        loadItemFromIntent();
        fillForm();
        showExistingImages();

    }

    /**
     * Builds one thumbnail per server image, giving each a delete button that removes both the
     * view and the list entry.
     */
    private void showExistingImages() {
        // With no existing images, imageList stays the empty list created at construction, and
        // images_save_ids is then omitted on save.
        if (projectItem != null && projectItem.getImages_list() != null && projectItem.getImages_list().size() > 0) {
            // From here on, imageList refers to the list returned by the model's getter. The
            // delete handlers below remove entries from that same list object.
            imageList = projectItem.getImages_list();

            for (final ImageModel model : imageList) {
                final View itemView = getLayoutInflater().inflate(R.layout.image_item_layout, null);
                itemView.setTag(model);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_image);
                ImageView deleteIamgeView = (ImageView) itemView.findViewById(R.id.iv_delete);
                deleteIamgeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addImageLayout.removeView(itemView);
                        ImageModel tag = (ImageModel) itemView.getTag();
                        imageList.remove(tag);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Gives each thumbnail a 5dp left gap, converted to pixels for this device.
                params.setMargins(DensityUtil.dp2px(this, 5.0F), 0, 0, 0);
                itemView.setLayoutParams(params);

                addImageLayout.addView(itemView);
                ViewHelper.loadImage(imageView, model.getImage());

            }
        }

    }

    private void initTitle() {
        titleView.setTitle("回报设置");
        titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        // The left button only calls finish, so leaving this way discards unsaved edits without
        // reporting a result.
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);

    }

    private void setClickListeners() {
        addImageView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Network submission happens only when the three required fields are non-empty.
     */
    protected void submit() {
        if (validateInput()) {
            submitReturn();
        }
    }

    private void submitReturn() {
        RequestModel model = new RequestModel();
        model.putUser();
        // The request uses act project_item and act_2 save_item. The item's own id and its deal_id
        // tell the server which return of which project is being saved.
        model.putActAndAct_2("project_item", "save_item");
        model.put("price", price);
        model.put("content", content);
        model.put("repaid_day", repaidDay);
        model.put("deal_id", projectItem.getDeal_id());
        model.put("id", projectItem.getId());

        // Each optional section depends only on its flag. A section hidden with its "no" radio has
        // flag 0, and its cleared text is never sent.
        if (deliveryFlag == 1) {
            model.put("is_delivery", deliveryFlag);
            model.put("delivery_fee", deliveryFee);
        }
        if (limitUserFlag == 1) {
            model.put("is_limit_user", limitUserFlag);
            model.put("limit_user", limitUser);
        }
        if (shareFlag == 1) {
            model.put("is_share", shareFlag);
            model.put("share_fee", shareFee);
        }
        // For example, two new files become parts named images_1 and images_2, numbered from 1 in
        // list order.
        if (imageFiles.size() > 0) {
            for (int i = 0; i < imageFiles.size(); i++) {
                model.putFile("images_" + (i + 1), imageFiles.get(i));
            }
        }
        // The size guard keeps the string non-empty before the substring. For example, ids 7 and 9
        // build "7,9,", and dropping the last character leaves "7,9".
        if (imageList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ImageModel image : imageList) {
                builder.append(image.getId());
                builder.append(",");
            }
            String imageStr = builder.toString();
            imageStr = imageStr.substring(0, imageStr.length() - 1);

            model.put("images_save_ids", imageStr);
        }
        RequestCallBack<String> callback = new RequestCallBack<String>() {

            // Each request gets its own dialog. It is shown in onStart and dismissed in onFinish,
            // and the null check covers an onFinish that comes without a dialog.
            private Dialog progressDialog;

            @Override
            public void onStart() {
                progressDialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> rd) {
                BaseActModel model = JSON.parseObject(rd.result, BaseActModel.class);
                // When ActResultUtil.checkActResult returns false, the server's info message is
                // shown. Only response_code 1 together with status 1 returns RESULT_OK to the
                // caller and closes the screen. Any other status leaves the form open for another
                // try.
                if (!ActResultUtil.checkActResult(model)) {
                    ToastUtils.showToast(model.getInfo());
                    if (model.getResponse_code() == 1) {
                        switch (model.getStatus()) {
                            case 1:
                                ReturnEditActivity.this.setResult(RESULT_OK);
                                ReturnEditActivity.this.finish();
                                break;
                            default:
                                break;
                        }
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
        ApiServer.getInstance().post(model, callback);

    }

    /**
     * Each of the three sections follows the same rule. Flag 1 shows the section, fills the stored
     * value and checks "yes". Flag 0 hides it, clears it and checks "no". Any other value leaves
     * the layout defaults and the flag at 0.
     */
    private void fillForm() {
//        初始化配送费
        if (projectItem.getIs_delivery() == 1) {
            layoutOne.setVisibility(View.VISIBLE);
            deliveryFeeEdit.setText(projectItem.getDelivery_fee());
            deliveryYesRadio.setChecked(true);
            deliveryFlag = 1;
        } else if (projectItem.getIs_delivery() == 0) {
            layoutOne.setVisibility(View.GONE);
            deliveryNoRadio.setChecked(true);
            deliveryFeeEdit.setText("");
        }
//        初始化购买数量
        if (projectItem.getIs_limit_user() == 1) {
            layoutTwo.setVisibility(View.VISIBLE);
            limitUserEdit.setText(projectItem.getLimit_user());
            limitUserYesRadio.setChecked(true);
            limitUserFlag = 1;
        } else if (projectItem.getIs_limit_user() == 0) {
            layoutTwo.setVisibility(View.GONE);
            limitUserNoRadio.setChecked(true);
            limitUserEdit.setText("");
        }
//        初始化分享赠送
        if (projectItem.getIs_share() == 1) {
            layoutThree.setVisibility(View.VISIBLE);
            shareFeeEdit.setText(projectItem.getShare_fee());
            shareYesRadio.setChecked(true);
            shareFlag = 1;
        } else if (projectItem.getIs_share() == 0) {
            layoutThree.setVisibility(View.GONE);
            shareFeeEdit.setText("");
            shareNoRadio.setChecked(true);
        }

//        初始化回报配送
        distributionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio0) {
                    layoutOne.setVisibility(View.VISIBLE);
                    // Switching back to "yes" refills the field with the stored value, which
                    // discards anything the user typed before switching to "no".
                    deliveryFeeEdit.setText(projectItem.getDelivery_fee());
                    deliveryFlag = 1;
                } else if (checkedId == R.id.radio1) {
                    layoutOne.setVisibility(View.GONE);
                    deliveryFeeEdit.setText("");
                    deliveryFlag = 0;
                }
            }
        });
//        设置限购 radio
        purchaseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio2) {
                    layoutTwo.setVisibility(View.VISIBLE);
                    limitUserEdit.setText(projectItem.getLimit_user());
                    limitUserFlag = 1;
                } else if (checkedId == R.id.radio3) {
                    layoutTwo.setVisibility(View.GONE);
                    limitUserEdit.setText("");
                    limitUserFlag = 0;
                }
            }
        });
//        设置分享 radio
        bonusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio4) {
                    layoutThree.setVisibility(View.VISIBLE);
                    shareFeeEdit.setText(projectItem.getShare_fee());
                    shareFlag = 1;
                } else if (checkedId == R.id.radio5) {
                    layoutThree.setVisibility(View.GONE);
                    shareFeeEdit.setText("");
                    shareFlag = 0;
                }
            }
        });
//        回报菜单
        returnMoneyEdit.setText(projectItem.getPrice());
        returnContentEdit.setText(projectItem.getDescription());
        returnDayEdit.setText(projectItem.getRepaid_day());

    }

    /**
     * All six fields are copied even when validation fails. The checks run in a fixed order
     * (price, content, days), and only the first empty one shows a toast. Optional fees are not
     * checked, so an empty fee can be sent when its flag is 1.
     */
    private boolean validateInput() {
        boolean result = false;
        price = returnMoneyEdit.getText().toString();
        content = returnContentEdit.getText().toString();
        deliveryFee = deliveryFeeEdit.getText().toString();
        limitUser = limitUserEdit.getText().toString();
        shareFee = shareFeeEdit.getText().toString();
        repaidDay = returnDayEdit.getText().toString();

        if (TextUtils.isEmpty(price)) {
            ToastUtils.showToast("请输入回报金额");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入回报内容");
        } else if (TextUtils.isEmpty(repaidDay)) {
            ToastUtils.showToast("请输入回天数");
        } else {
            result = true;
        }
        return result;
    }

    private void loadItemFromIntent() {
        // The starting intent must carry a Serializable Project_itemModel under "extra_model".
        // Without extras, getExtras returns null and this line throws.
        this.projectItem = (Project_itemModel) getIntent().getExtras().getSerializable("extra_model");
    }

    @Override
    public void onClick(View v) {
        // Only the add-image button and the save text view register this listener, in
        // setClickListeners.
        switch (v.getId()) {
            case R.id.iv_add_image:
                showImagePicker();
                break;
            case R.id.tv_returnpreservation:
                submit();
                break;

            default:
                break;
        }
    }

    /**
     * The limit of four counts server images and new files together. For example, 3 existing plus
     * 1 new gives 4, so the toast is shown and the popup does not open. The popup is created once
     * and then reused, and tapping while it is showing closes it.
     */
    private void showImagePicker() {
        if (imageFiles.size() + imageList.size() < 4) {
            if ((avatarPopup != null)) {
                if (avatarPopup.isShowing()) {
                    avatarPopup.dismiss();
                } else {
                    avatarPopup.showAtLocation(addImageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else {
                avatarPopup = new AvatarModifyPopupView(this);
                avatarPopup.showAtLocation(addImageView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else {
            ToastUtils.showToast("最多只能传4张");
        }
    }

    /**
     * Results that are not RESULT_OK are ignored. Code 1 reads a Bitmap from the "data" extra and
     * saves it to a file. Code 2 resolves a file path from the result through
     * DrawableUtils.getImagePath. Both paths end in addImageFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {// 拍照
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    Bitmap photo = (Bitmap) extras.get("data");
                    // The file name comes from the current time string, so each captured photo
                    // gets its own file in that directory.
                    saveBitmap(photo, "/sdcard/myImage/", TimeUtils.getCurrentTimeString() + ".jpg");
                }
            }
            break;
            case 2: {// 选择照片
                if (resultCode == RESULT_OK) {
                    String fileUrl = DrawableUtils.getImagePath(data, this);
                    addImageFile(new File(fileUrl));
                }
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * picName is a directory path and filename is appended to it. The directory is created first
     * if missing, and the bitmap is written as a JPEG at quality 100.
     */
    private void saveBitmap(Bitmap bitmap, String picName, String filename) {
        File file = new File(picName);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picName + filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                    // The file is added only after the stream is flushed and closed, so the
                    // thumbnail decodes a complete file. If opening the stream failed, fos is null
                    // and nothing is added.
                    addImageFile(new File(picName, filename));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The four-image limit is checked only in showImagePicker, before the popup opens, and not
     * here.
     */
    private void addImageFile(File file) {
        if (file != null && file.exists()) {
            final View itemView = getLayoutInflater().inflate(R.layout.image_item_layout, null);
            // The File tag lets the delete handler remove this exact entry from imageFiles.
            itemView.setTag(file);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            ImageView deleteIamgeView = (ImageView) itemView.findViewById(R.id.iv_delete);
            deleteIamgeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageFiles.remove(itemView.getTag());
                    addImageLayout.removeView(itemView);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dp2px(this, 5.0F), 0, 0, 0);
            itemView.setLayoutParams(params);

            addImageLayout.addView(itemView);
            // The thumbnail is decoded from the file's absolute path through DrawableUtils. The
            // file is then recorded for upload.
            imageView.setImageDrawable(DrawableUtils.bitmapToDrawable(DrawableUtils.loadBitmap(file.getAbsolutePath())));

            imageFiles.add(file);
        }
        // The popup is closed whether or not a file was added, so a missing file leaves no popup
        // on screen.
        if (avatarPopup != null) {
            if (avatarPopup.isShowing()) {
                avatarPopup.dismiss();
            }
        }
    }

}
