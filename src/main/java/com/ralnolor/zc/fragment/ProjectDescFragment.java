/*
 * Shows a project's name and a status image taken from a DealDetailActModel passed in the fragment
 * arguments under ACTMODEL. Tapping the image opens ProiectWebViewActivity with the project's HTML
 * content. init reads the arguments first, since both the click handler and setDatas read the
 * model.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ProiectWebViewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ViewHelper;

/**
 * 文件说明：详情 项目介绍
 * 项目名称：zc
 */
public class ProjectDescFragment extends BaseFragment {
    @ViewInject(R.id.project_desc_img_iv)
    private ImageView project_desc_img_iv;

    @ViewInject(R.id.project_name_tv)
    private TextView project_name_tv;

    @ViewInject(R.id.project_stauts_iv)
    private ImageView project_stauts_iv;
    /**
     * Argument key under which callers store the model. It is also reused as the extra key when
     * the model is passed on to the web view.
     */
    public static final String ACTMODEL = "actmodel";

    private DealDetailActModel mDealDetailActModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_project_desc,container,false);
        ViewUtils.inject(this,view);
        init();
        return view;
    }

    private void init() {
        initArgs();
        setListener();
        setDatas();
    }

    /**
     * 方法功能:获得actmodel对象
     */
    private void initArgs() {
        // Reads the model from the arguments, so the fragment needs arguments that hold it under
        // ACTMODEL. If getArguments() returns null, this call throws.
        this.mDealDetailActModel = (DealDetailActModel) getArguments().getSerializable(ACTMODEL);
    }

    /**
     * 方法功能:给图片添加监听,获取内容之后在跳到WebView
     */
    private void setListener() {
        project_desc_img_iv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(getActivity(), ProiectWebViewActivity.class);
                // The web view gets the HTML content, a fixed title and the whole model, each
                // under its own extra key.
                intent.putExtra("extra_html_content", mDealDetailActModel.getDeal_list().getContent());
                intent.putExtra("extra_title", "详情");
                intent.putExtra(ACTMODEL, mDealDetailActModel);
                ProjectDescFragment.this.getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 方法功能:给项目名添加数据
     */
    private void setDatas() {
        // When no model was passed, the name and status image are left as the layout defines them.
        if(mDealDetailActModel != null){
            ViewHelper.setTextOrDefault(project_name_tv,
                    mDealDetailActModel.getDeal_list().getName(), "");//设置项目名
            setStatusImg();
        }
    }

    /**
     * 方法功能:根据项目状态设置项目状态图片
     */
    private void setStatusImg() {
        // Maps status 0 to 3 onto four drawables; for example, status 2 picks xmxq_jindu_shibai.
        // Any other value leaves the image unchanged.
        switch (this.mDealDetailActModel.getDeal_list().getStatus()){
            case 0:
                project_stauts_iv.setImageResource(R.drawable.xmxq_jindu_yure);
                break;
            case 1:
                project_stauts_iv.setImageResource(R.drawable.xmxq_jindu_chenggong);
                break;
            case 2:
                project_stauts_iv.setImageResource(R.drawable.xmxq_jindu_shibai);
                break;
            case 3:
                project_stauts_iv.setImageResource(R.drawable.xmxq_zhuangtai_jinxingzhong);
                break;

        }
    }
}
