/*
 * A single tappable row that opens ProjectDetailWebviewActivity on the server's question page,
 * titled 常见问题. Taps that ClickUtils judges too fast are dropped.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.util.ClickUtils;

/**
 * 文件说明：项目详情 h5操作
 * 项目名称：zc
 */
public class ProjectH5OperationFragment extends BaseFragment {
    /**
     * Built once when the fragment is created, by appending a fixed path to
     * AppConfig.getServerUrl(). Because the path is always appended, the string is never empty.
     */
    private String mUrl = AppConfig.getServerUrl() + "/mapi/wphtml/index.php?ctl=agreement&act=question";

    @ViewInject(R.id.project_doubts_rl)
    private RelativeLayout project_doubts_rl;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_h5_opreation,container,false);
        ViewUtils.inject(this,view);
        init();
        return view;
    }

    /**
     * 方法功能:加监听事件
     */
    private void init() {
        project_doubts_rl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // A tap that isFastClick reports as fast is ignored, so quick repeated taps do not
                // start the web page more than once.
                if (!ClickUtils.isFastClick()) {
                    clickIntiWebView();
                }
            }

        });
    }
    /**
     * 方法功能:点击条目跳转到 ProjectDetailWebviewActivity页面
     */
    private void clickIntiWebView() {
        if (!TextUtils.isEmpty(this.mUrl)) {
            Intent intent = new Intent(getActivity(), ProjectDetailWebviewActivity.class);
            // The web activity receives the page address and a fixed title under extra_url and
            // extra_title.
            intent.putExtra("extra_url", this.mUrl);
            intent.putExtra("extra_title", "常见问题");
            startActivity(intent);
        }
    }
}
