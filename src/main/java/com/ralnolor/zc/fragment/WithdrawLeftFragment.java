/*
 * Lists the user's bound bank cards for a withdrawal. init attaches the click listeners, binds a
 * BankCardAdapter to mListModel in normal mode and posts an "uc_carry_bank" request to fill it. In
 * normal mode, tapping a card opens ApplyWithdrawActivity with that card and finishes the host
 * activity. In selection mode, entered through the public switchMode(true), the delete button
 * sends the selected card ids as "delete_bank" and reloads the list on success. A separate row
 * opens the supported-banks web page. A two-second TimeThread lock stops repeated card taps.
 */
package com.ralnolor.zc.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.AddBankCardActivity;
import com.ralnolor.zc.ApplyWithdrawActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.AppConfig;
import com.ralnolor.zc.adapter.BankCardAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.ItemBanks;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.BaseActModel;
import com.ralnolor.zc.model.act.UcCarryBankActModel;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithdrawLeftFragment extends BaseFragment implements View.OnClickListener {


    @ViewInject(R.id.ll_delete_bank_frag)//正常模式
    private LinearLayout mLlDelete;
    @ViewInject(R.id.list_frag)//正常模式
    private ListView mList;
    @ViewInject(R.id.tv_delete_bank_frag)
    private TextView mTvDelete;

    private BankCardAdapter mAdapter;
    /**
     * The adapter is built around this list. requestData clears and refills it in place, and the
     * item click reads the chosen card from it.
     */
    private List<ItemBanks> mListModel = new ArrayList<ItemBanks>();

    @ViewInject(R.id.zhi_chi_yin_hang_frag)
    private LinearLayout zhiChiYinHang;
    @ViewInject(R.id.frag_withdraw_add_xuxian_frag)
    private ImageView fragWithdrawAddXuxianFrag;//虚线
    @ViewInject(R.id.frag_normal_with_add_bank_frag)
    private LinearLayout frag_normal_with_add_bank_frag;
    /**
     * This field is static, so the URL is built once from AppConfig.getServerUrl when the class is
     * first initialized.
     */
    private static String zhichiBank = AppConfig.getServerUrl() + "/mapi/wphtml/index.php?ctl=agreement&act=bankcard";
    /**
     * Guards card taps only. It is cleared on a tap and set back by TimeThread after 2000 ms.
     */
    private boolean flag=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_withdraw_normal, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    private void init() {
        register();
        bindAdater();
        requestData();
    }

    private void register() {

        mTvDelete.setOnClickListener(this);
        zhiChiYinHang.setOnClickListener(this);
        fragWithdrawAddXuxianFrag.setVisibility(View.GONE);

    }

    private void bindAdater() {
        mAdapter = new BankCardAdapter(mListModel, getActivity());
        mList.setAdapter(mAdapter);
        // The fragment starts in normal mode: the delete bar is hidden and tapping a card starts a
        // withdrawal.
        switchMode(false);
    }

    /**
     * 切换列表的选择删除模式
     */
    public void switchMode(boolean isSelectedMode) {
        if (isSelectedMode) {
            mLlDelete.setVisibility(View.VISIBLE);
            mAdapter.setEditMode(true);
            mList.setOnItemClickListener(null);
            mTvDelete.setVisibility(View.VISIBLE);
        } else {
            mLlDelete.setVisibility(View.GONE);
            mAdapter.setEditMode(false);
            // Only normal mode hides the add-bank row, and selection mode does not show it again.
            frag_normal_with_add_bank_frag.setVisibility(View.GONE);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> view, View view2, int i, long l) {
                    if(flag){
                        flag=false;
                        new TimeThread().start();
                        Intent intent = new Intent(getActivity(), ApplyWithdrawActivity.class);
                        // The row id l, cast to int, is the index used to read the chosen
                        // ItemBanks from mListModel.
                        intent.putExtra("extra_select_bank", (Serializable) mListModel.get((int) l));
                        startActivity(intent);
                        // The host activity is finished, so going back from ApplyWithdrawActivity
                        // does not return to this list.
                        getActivity().finish();
                    }

                }
            });
            mTvDelete.setVisibility(View.GONE);
        }
    }

    private void clickDeleteBankCard() {
        List<ItemBanks> selectedItems = mAdapter.getSelectedItems();

        // With nothing selected, only a toast appears and no request is sent. This also keeps the
        // id-joining code from running on an empty list.
        if (selectedItems.size() <= 0) {
            ToastUtils.showToast("请选择要删除的银行卡!");
            return;
        }

        RequestModel requestModel = createRequestModelDeleteBankCard(selectedItems);

        RequestCallBack<String> callback = new RequestCallBack<String>() {
            private Dialog dialog = null;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                BaseActModel actModel = JSON.parseObject(response.result, BaseActModel.class);
                // The server's info is shown as a toast for every code. Only code 1 reloads the
                // list and clears the adapter's selection. The clear runs right away, before the
                // reload's response arrives.
                if (!ActResultUtil.checkActResult(actModel)) {
                    ToastUtils.showToast(actModel.getInfo());
                    if (actModel.getResponse_code() == 1) {
                        requestData();
                        //清空一下选择的条目
                        mAdapter.getSelectedItems().clear();
                    }
                }

            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(requestModel, callback);

    }

    /**
     * Joins the selected ids with commas and then drops the last character. For ids 12 and 15 this
     * builds "12,15," and sends bank_ids "12,15". The list must not be empty, because substring(0,
     * -1) would throw.
     */
    private RequestModel createRequestModelDeleteBankCard(List<ItemBanks> selectedItems) {

        RequestModel requestModel = new RequestModel();
        requestModel.putActAndAct_2("uc_carry_bank", "delete_bank");
        requestModel.putUser();

        StringBuilder sb = new StringBuilder();
        for (ItemBanks item : selectedItems) {
            sb.append(item.getId());
            sb.append(",");
        }

        String deleteIds = sb.toString();
        deleteIds = deleteIds.substring(0, deleteIds.length() - 1);

        requestModel.put("bank_ids", deleteIds);



        return requestModel;

    }

    /**
     * 请求已绑定的银行卡列表
     */
    public void requestData() {
        // Fetches the bound cards with act "uc_carry_bank" plus the user fields. Both init and a
        // successful delete call it.
        RequestModel requestModel = new RequestModel();
        requestModel.putAct("uc_carry_bank");
        requestModel.putUser();
        RequestCallBack<String> callback = new RequestCallBack<String>() {
            private Dialog dialog = null;

            @Override
            public void onStart() {
                dialog = DialogUtil.showProgressDialog("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData) {

                UcCarryBankActModel model = JSON.parseObject(responseData.result, UcCarryBankActModel.class);
                if (!ActResultUtil.checkActResult(model)) {
                    if (model.getResponse_code() == 1) {

                        // A null or empty card list hides the list and the supported-banks row.
                        // mListModel is left unchanged in this case.
                        if (model.getBanks() == null || model.getBanks().size() == 0) {
                            mList.setVisibility(View.GONE);
                            zhiChiYinHang.setVisibility(View.GONE);

                        } else {

                            // The list is refilled in place, so the list the adapter was built
                            // with stays the same object the click handler reads.
                            mListModel.clear();
                            mListModel.addAll(model.getBanks());
                            mAdapter.updateItems(mListModel);

                            // Only the first card's is_paid is checked. If it is "0", the list is
                            // hidden even though its data was loaded. getIs_paid must not return
                            // null here, or equals throws.
                            if (model.getBanks().get(0).getIs_paid().equals("0")) {
                                mList.setVisibility(View.GONE);
                            }
                        }

                    }
                }

            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        ApiServer.getInstance().post(requestModel, callback);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete_bank_frag:
                clickDeleteBankCard();

                break;
            case R.id.zhi_chi_yin_hang_frag:
                // Opens the supported-banks page in ProjectDetailWebviewActivity, passing
                // zhichiBank as the URL and "支持银行" as the title.
                Intent intent=new Intent(getActivity(), ProjectDetailWebviewActivity.class);
                intent.putExtra("extra_url", zhichiBank);
                intent.putExtra("extra_title", "支持银行");
                startActivity(intent);

                break;
        }
    }

    private void clickLlAddBankCard() {
        Intent intent = new Intent();
        intent.putExtra("code","1");
        intent.setClass(getActivity(), AddBankCardActivity.class);
        startActivity(intent);
    }

    // 防止多次点击
    private class TimeThread extends Thread {
        /**
         * Runs on its own thread, sleeps 2000 ms and then sets flag back to true, so a card tap is
         * accepted again.
         */
        @Override
        public void run() {
            try {
                sleep(2000);
                flag=true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
