/*
 * Shows the logged-in user's shipping addresses in a list and opens the detail screen to add or
 * edit one. On creation the view fields are injected, click handlers and the title are set up, and
 * loadConsignees posts a "consignee" request whose JSON result refills the shared consigneeList
 * and refreshes the adapter. Tapping a row or an add button starts ConsigneeDetailActivity for a
 * result, and a result code equal to REQUEST_CONSIGNEE_DETAIL reloads the list. Without a login,
 * each of these paths starts LoginActivity instead. Repeat taps are filtered by an 800 ms time
 * check for rows and by a one-second flag for the add buttons.
 */
package com.ralnolor.zc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ConsigneeInfoAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.ConsigneeModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.ConsigneeActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsigneeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.act_consignee_title)
    private SDSpecialTitleView title;
    @ViewInject(R.id.act_consigness_list)
    private ListView mListView;
    private ConsigneeInfoAdapter mAdapter;
    /**
     * Backing list handed to mAdapter; loadConsignees clears and refills it in place, and row
     * clicks read from it by the clicked position, which relies on the adapter showing this same
     * list.
     */
    private List<ConsigneeModel> consigneeList = new ArrayList<>();
    private boolean is_need_refresh = false;

    /**
     * Serves as the request code for ConsigneeDetailActivity and as the result code checked on
     * return; its value 1 equals ConsigneeDetailActivity.REQUEST_EDIT, which is what lets a
     * successful save, edit or delete trigger a reload.
     */
    public static final int REQUEST_CONSIGNEE_DETAIL = 1;

    /**
     * Add button shown when the list has entries; ll_nomal_add is the alternative shown when the
     * list is empty, and v_socket follows ll_have_add's visibility.
     */
    @ViewInject(R.id.act_consigness_btn_have_add)
    private LinearLayout ll_have_add;

    @ViewInject(R.id.act_consigness_btn_nomal_add)
    private LinearLayout ll_nomal_add;

    @ViewInject(R.id.act_consigness_B_nomal_add)
    private Button b_nomal_add;

    @ViewInject(R.id.act_consig_socket)
    private View v_socket;
    /**
     * Gate shared by both add buttons: cleared on a tap and set back to true by ClickCheckThread
     * after one second, so taps inside that second are ignored.
     */
    private boolean checkCLick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_consignee);
        ViewUtils.inject(this);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initClick();
        initTitle();
        initListView();
        // false means the first load replaces the list instead of appending to it.
        loadConsignees(false);
    }

    private void initClick() {
        ll_have_add.setOnClickListener(this);
        b_nomal_add.setOnClickListener(this);
    }

    /**
     * 初始化Title
     */
    private void initTitle() {
        title.setTitle("收货地址");
        title.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

            @Override
            public void onLeftBtnClick(View v) {
                // Hands REQUEST_CONSIGNEE_DETAIL back as the result code to whoever started this
                // screen before closing it.
                setResult(REQUEST_CONSIGNEE_DETAIL);
                finish();
            }
        });
        title.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    /**
     * Time of the previous isFastDoubleClick call; it is static, so every instance of this
     * activity shares it.
     */
    private static long lastClickTime;

    /**
     * Returns true when less than 800 ms passed since the previous call: calls at 1000 ms and 1500
     * ms give timeD 500 and true. The stamp is updated on every call, even a rejected one, so a
     * burst of taps stays rejected until there is an 800 ms pause; the very first call compares
     * against 0 and returns false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return 0 < timeD && timeD < 800;
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        mAdapter = new ConsigneeInfoAdapter(consigneeList, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!App.getInstance().isLogin()) {
                    Intent it = new Intent(ConsigneeActivity.this, LoginActivity.class);
                    startActivity(it);
                } else {
                    if (!isFastDoubleClick()) {
                        Intent it = new Intent(ConsigneeActivity.this, ConsigneeDetailActivity.class);
                        // The tapped ConsigneeModel is passed as a Serializable extra; its
                        // presence is what puts ConsigneeDetailActivity into edit mode.
                        it.putExtra(ConsigneeDetailActivity.EXTRA_CONSIGNEE_LISTMODEL, consigneeList.get(position));
                        startActivityForResult(it, REQUEST_CONSIGNEE_DETAIL);
                    }
                }


            }
        });
    }

    /**
     * 加载收货地址列表
     *
     * @param isLoadMore
     */
    private void loadConsignees(final boolean isLoadMore) {
        if (!App.getInstance().isLogin()) {
            Intent it = new Intent(this, LoginActivity.class);
            startActivity(it);
        } else {
            RequestModel model = new RequestModel();
            model.put("act", "consignee");
            // The account's mobile number is sent under the "email" key, alongside the stored user
            // password.
            model.put("email", App.getInstance().getLocalUser().getMobile());
            model.put("pwd", App.getInstance().getLocalUser().getUser_pwd());
            RequestCallBack<String> handler = new RequestCallBack<String>() {
                private Dialog progressDialog = null;

                @Override
                public Object onSuccessBackground(ResponseInfo response) {
                    // Returns the raw response unchanged; parsing is left to onSuccess.
                    return identity(response);
                }

                @Override
                public void onStart() {
                    // Kept in the callback so onFinish can dismiss it once the request ends.
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                public ResponseInfo<String> identity(ResponseInfo<String> response) {
                    return response;
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    ConsigneeActModel model = JSON.parseObject(response.result, ConsigneeActModel.class);
                    // Visibility follows the parsed list before the result check: a null or empty
                    // list shows ll_nomal_add and hides ll_have_add and v_socket, while any
                    // entries show the reverse.
                    if (model.getConsignee_list() == null || model.getConsignee_list().size() == 0) {
                        ll_have_add.setVisibility(View.GONE);
                        ll_nomal_add.setVisibility(View.VISIBLE);
                        v_socket.setVisibility(View.GONE);
                    } else {
                        ll_have_add.setVisibility(View.VISIBLE);
                        ll_nomal_add.setVisibility(View.GONE);
                        v_socket.setVisibility(View.VISIBLE);
                    }
                    // The list changes only when checkActResult returns false and response_code is
                    // 1; any other code leaves it as it was.
                    if (!ActResultUtil.checkActResult(model)) {
                        switch (model.getResponse_code()) {
                            case 1:
                                if (model.getConsignee_list() != null) {
                                    // With isLoadMore false the list is cleared first, so it is
                                    // replaced; with true the new entries are appended after the
                                    // old ones.
                                    if (!isLoadMore) {
                                        consigneeList.clear();
                                    }
                                    consigneeList.addAll(model.getConsignee_list());
                                    mAdapter.updateItems(consigneeList);
                                } else {
                                    if (model.getConsignee_list() == null) {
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 详情页保存或删除成功后刷新列表
        if (requestCode == REQUEST_CONSIGNEE_DETAIL && resultCode == REQUEST_CONSIGNEE_DETAIL) {
            // Reloads with isLoadMore false so the list reflects the save, edit or delete just
            // made on the detail screen.
            loadConsignees(false);
            is_need_refresh = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_consigness_btn_have_add:
                // add runs first, then the gate is cleared and a thread restores it after one
                // second; the second add button below uses the same gate.
                if (checkCLick) {
                    add();
                    checkCLick = false;
                    new ClickCheckThread().start();
                }
                break;
            case R.id.act_consigness_B_nomal_add:
                if (checkCLick) {
                    add();
                    checkCLick = false;
                    new ClickCheckThread().start();
                }
            default:
                break;
        }

    }

    /**
     * Sleeps one second on its own thread, then re-enables the add buttons by setting checkCLick
     * back to true.
     */
    private class ClickCheckThread extends Thread {
        public void run() {
            try {
                Thread.sleep(1000);
                checkCLick = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 添加收货地址
     */
    private void add() {
        // Starts the detail screen without the consignee extra, so it opens in add mode with an
        // empty form.
        if (!App.getInstance().isLogin()) {
            Intent it = new Intent(this, LoginActivity.class);
            startActivity(it);
        } else {
            Intent it = new Intent(this, ConsigneeDetailActivity.class);
            startActivityForResult(it, REQUEST_CONSIGNEE_DETAIL);
        }
    }
}
