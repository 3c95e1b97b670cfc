/*
 * Shows the personal certification details of the locally cached user, with the name and ID number
 * partly masked, plus both ID-card images. fillData builds the masked strings in the five fields
 * and writes them to the views once, from onCreate. With no cached user nothing is filled.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ViewHelper;

public class AutonymPersonActivity extends BaseActivity {

    @ViewInject(R.id.sdtv_title)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.tv_id_card_name)
    private TextView idCardNameText;

    @ViewInject(R.id.tv_id_card_no)
    private TextView idCardNoText;

    @ViewInject(R.id.iv_positive)
    private ImageView positiveImage;

    @ViewInject(R.id.iv_negative)
    private ImageView negativeImage;


    /**
     * Parts of the masked ID number and name, assembled in fillData; numberPrefix, numberMask and
     * numberSuffix are set only for 18- or 15-character numbers.
     */
    private String numberPrefix;
    private String numberMask;
    private String numberSuffix;
    private String nameMask;
    private String nameSuffix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_autonym_person);
        ViewUtils.inject(this);
        initViews();
    }

    /**
     * 初始化子视图
     */
    private void initViews() {
        initTitleBar();
        fillData();
    }

    private void initTitleBar() {
        titleView.setTitle("认证信息");
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void fillData() {
        UcCenterActModel model = App.getInstance().getLocalUser();
        if (model != null) {

            nameMask = "*";
            // Keeps every character after the first, so a three-character name shows as a star
            // followed by its last two characters.
            nameSuffix = model.getIdentify_name().substring(1, model.getIdentify_name().length());

            ViewHelper.setText2(idCardNameText, nameMask + nameSuffix);
            // For 18 characters the first 8 and last 4 are kept: 123456789012345678 shows as
            // 12345678******5678. For 15 characters the first 5 and last 3 are kept:
            // 123456789012345 shows as 12345******345. Other lengths leave the three parts unset.
            if (model.getIdentify_number().length() == 18) {
                numberPrefix = model.getIdentify_number().substring(0, 8);
                numberMask = "******";
                numberSuffix = model.getIdentify_number().substring(14, 18);
            } else if (model.getIdentify_number().length() == 15) {
                numberPrefix = model.getIdentify_number().substring(0, 5);
                numberMask = "******";
                numberSuffix = model.getIdentify_number().substring(12, 15);
            }

            ViewHelper.setText2(idCardNoText, numberPrefix + numberMask + numberSuffix);
            ViewHelper.loadImage(positiveImage, model.getIdentify_positive_image());
            ViewHelper.loadImage(negativeImage, model.getIdentify_nagative_image());
        }
    }
}
