/*
 * Shows a large dialog where the logged-in user picks one of their own projects and writes a
 * reason to recommend it for the project given by id. On create it sizes the window to 90% of the
 * screen and binds the views. It then fills the project list from the locally cached
 * recommendation result, without a network call. The adapter reports the checked project id into
 * myProjectId. Confirm posts that id, the target project id, the reason and the user's credentials
 * as the recommend_save action. The dialog is closed from the response handler, not when the
 * request is sent.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.MyProjectAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.cache.RecommendProjectActCache;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.RecommendProjectActEffective_deal_infoModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.RecommendProjectActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogRecommend extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private Dialog selfDialog;
    private String mId;
    private Button mCancel;
    private Button mConfim;
    private EditText mRecommendationReason;
    private ListView mMyProject;
    private MyProjectAdapter mAdapter;

    /**
     * Backing list for the project list. It starts empty, is filled from the cache on create, and
     * is passed to MyProjectAdapter in setupView.
     */
    private List<RecommendProjectActEffective_deal_infoModel> mListModel = new ArrayList<>();
    /**
     * Id of the project checked in the list. It stays null until the adapter's listener fires and
     * is sent as deal_id in whatever state it is in.
     */
    private String myProjectId;

    /**
     * @param context
     * @param id      项目id
     */
    public DialogRecommend(Activity context, String id) {
        super(context, R.style.MyDialog);
        this.mActivity = context;
        mId = id;
        selfDialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend);
        init();
    }

    private void init() {
        // findViewById must run before initDbUserRecommendProject, because that method's setupView
        // hands mMyProject to the adapter and sets the adapter on it.
        setDialogAttribute();
        findViewById();
        initDbUserRecommendProject();
    }


    /**
     * 读取本地保存的用户推荐项目列表.
     */
    private void initDbUserRecommendProject() {

        // Reads the cached result synchronously. A null result, a code other than 0 or 1, or code
        // 1 with an empty list leaves mListModel empty and sets no adapter, so the list shows
        // nothing and no project can be checked.
        RecommendProjectActModel model = RecommendProjectActCache.load();
        if (model != null) {
            switch (model.getResponse_code()) {
                // Code 0 toasts the info text held in the cached model.
                case 0:
                    ToastUtils.showToast(model.getInfo());
                    break;
                case 1:
                    if (model.getEffective_deal_info().size() > 0) {

                        // Appends the cached projects to the still-empty list, then builds the
                        // adapter over it.
                        mListModel.addAll(model.getEffective_deal_info());
                        setupView();
                    }
                    break;
            }
        }
    }

    /**
     * 设置项目列表适配器.
     */
    private void setupView() {
        // Builds a new adapter over mListModel and the ListView on each call. Its check listener
        // is the only place myProjectId is set.
        mAdapter = new MyProjectAdapter(mListModel, mActivity, mMyProject);
        mMyProject.setAdapter(mAdapter);
        mAdapter.setItemCheckListener(new MyProjectAdapter.ItemCheckListener() {
            @Override
            public void onClickListener(String myProjectId) {
                // Qualified with DialogRecommend.this because the parameter has the same name as
                // the field. Without the qualifier the assignment would change only the parameter.
                DialogRecommend.this.myProjectId = myProjectId;
            }
        });
    }

    //自定义Dialog style
    private void setDialogAttribute() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.mystyle);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width and height are each 90% of the screen, truncated: a 1080 by 1920 px screen gives a
        // 972 by 1728 px window.
        p.width = (int) (DensityUtil.getScreenWidth(mActivity) * 0.9);
        p.height = (int) (DensityUtil.getScreenHeight(mActivity) * 0.9);
        p.dimAmount = 0.4f;
        dialogWindow.setAttributes(p);
        this.setCanceledOnTouchOutside(true);
    }

    private void findViewById() {
        mMyProject = (ListView) findViewById(R.id.dialog_recommend_lv_my_project);
        mRecommendationReason = (EditText) findViewById(R.id.dialog_recommend_et_recommendation_reason);
        // The reason field starts empty, whatever text the layout gives it.
        mRecommendationReason.setText("");
        mConfim = (Button) findViewById(R.id.dialog_recommend_btn_confim);
        mCancel = (Button) findViewById(R.id.dialog_recommend_btn_cancel);

        mConfim.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm posts at once, with no local check that a project was chosen or a reason typed;
        // cancel just dismisses.
        switch (v.getId()) {
            case R.id.dialog_recommend_btn_confim:
                requestRecommendSaveInterface();
                break;
            case R.id.dialog_recommend_btn_cancel:
                this.dismiss();
                break;
        }
    }

    private void requestGetRecommendProjectInterface() {
        if (App.getInstance().getLocalUser() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("act", "get_recommend_project");
            params.put("email", App.getInstance().getLocalUser().getMobile());
            params.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            params.put("id", mId);//项目ID
            RequestModel model = new RequestModel(params);
            RequestCallBack<String> handler = new RequestCallBack<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public ResponseInfo<String> onSuccessBackground(ResponseInfo<String> data) {
                    return data;
                }

                @Override
                public void onSuccess(ResponseInfo<String> data) {
                    RecommendProjectActModel model = JSON.parseObject(data.result, RecommendProjectActModel.class);
                    if (!ActResultUtil.checkActResult(model)) {
                        switch (model.getResponse_code()) {
                            case 0:
                                ToastUtils.showToast(model.getInfo());
                                break;
                            case 1:
                                mListModel.clear();
                                mListModel.addAll(model.getEffective_deal_info());
                                setupView();
                                break;
                            default:
                                ToastUtils.showToast(model.getInfo());
                                break;
                        }

                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }

                @Override
                public void onFinish() {

                }
            };
            ApiServer.getInstance().post(model, handler);
        }

    }


    private void requestRecommendSaveInterface() {
        // Without a local user nothing is sent and the dialog stays open. deal_id is null if no
        // project was checked, and memo is the reason as typed, possibly empty.
        if (App.getInstance().getLocalUser() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("act", "recommend_save");
            params.put("email", App.getInstance().getLocalUser().getMobile());
            params.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            params.put("id", mId);//项目ID
            params.put("deal_id", myProjectId);//我的项目ID
            params.put("memo",mRecommendationReason.getText().toString());//推荐理由
            RequestModel model = new RequestModel(params);
            RequestCallBack<String> handler = new RequestCallBack<String>() {
                private Dialog dialog = null;

                @Override
                public void onStart() {
                    // The progress dialog stored here is the one onFinish dismisses, so onFinish
                    // relies on onStart having run first.
                    dialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public ResponseInfo<String> onSuccessBackground(ResponseInfo<String> data) {
                    return data;
                }

                @Override
                public void onSuccess(ResponseInfo<String> data) {
                    BaseActModel model = JSON.parseObject(data.result, BaseActModel.class);
                    // Only when ActResultUtil.checkActResult returns false is the info toasted and
                    // this dialog dismissed; otherwise it stays open.
                    if (!ActResultUtil.checkActResult(model)) {
                        ToastUtils.showToast(model.getInfo());
                        DialogRecommend.this.dismiss();
                        switch (model.getResponse_code()) {
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A network failure only toasts the message. This dialog stays open with the
                    // chosen project and reason intact.
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            };
            ApiServer.getInstance().post(model, handler);
        }

    }

}
