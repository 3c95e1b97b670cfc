/*
 * Shows the enterprise member's certification details, read-only. After the layout is injected,
 * fillData copies the identity name and number, the business name, and the ID-card and business
 * document images from the locally cached user into the views. No request is made, and when no
 * user is cached the views are left as the layout defines them. The back button in the title bar
 * only closes the screen.
 */
package com.ralnolor.zc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.model.act.UcCenterActModel;
import com.ralnolor.zc.util.ViewHelper;

public class AutonymBusinessActivity extends BaseActivity {

    @ViewInject(R.id.sdtv_title)
    private SDSimpleTitleView titleView;

    @ViewInject(R.id.tv_id_card_name)
    private TextView idCardNameText;

    @ViewInject(R.id.tv_id_card_no)
    private TextView idCardNoText;

    @ViewInject(R.id.iv_positive)
    private ImageView positiveImage;

    @ViewInject(R.id.iv_negative)
    private ImageView negativeImage;

    @ViewInject(R.id.tv_identify_business_name)
    private TextView businessNameText;

    @ViewInject(R.id.iv_identify_business_licence)
    private ImageView licenceImage;

    @ViewInject(R.id.iv_identify_business_code)
    private ImageView codeImage;

    @ViewInject(R.id.iv_identify_business_tax)
    private ImageView taxImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_autonym_business);
        ViewUtils.inject(this);
        // initViews needs the injected fields, so it runs after ViewUtils.inject.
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
        titleView.setTitle("企业会员");
        // Both the left layout listener and the left button are configured; the listener only
        // finishes the activity.
        titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.ic_header_left, null);
    }

    private void fillData() {
        // Values come from App's cached user, so they reflect the last stored copy. Text goes
        // through ViewHelper.setText2 and images through ViewHelper.loadImage.
        UcCenterActModel model = App.getInstance().getLocalUser();
        if (model != null) {
            ViewHelper.setText2(idCardNameText, model.getEx_real_name());//认证真实姓名
            ViewHelper.setText2(idCardNoText, model.getIdentify_number());//认证身份证
            ViewHelper.loadImage(positiveImage, model.getIdentify_positive_image());//身份证正面
            ViewHelper.loadImage(negativeImage, model.getIdentify_nagative_image());//身份证反面
            ViewHelper.setText2(businessNameText, model.getIdentify_business_name());//企业名称
            ViewHelper.loadImage(licenceImage, model.getIdentify_business_licence());//工商执照
            ViewHelper.loadImage(codeImage, model.getIdentify_business_code());//组织机构代碼
            ViewHelper.loadImage(taxImage, model.getIdentify_business_tax());    //税务登记证
        }
    }
}
