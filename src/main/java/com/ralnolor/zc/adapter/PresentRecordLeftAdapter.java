/*
 * Shows withdrawal records with amount, status, reply memo, bank, a masked name and card, and a
 * delete control. Tapping delete calls deleteRefund, which posts the record's id. When the
 * server's info text reports success, deleteRefund removes the row's entry from the list this
 * class holds, and the rows are refreshed once the request finishes.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralnolor.zc.R;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.PresentRecordModel;
import com.ralnolor.zc.model.Refund_listModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class PresentRecordLeftAdapter extends BaseListAdapter<Refund_listModel> {
    /**
     * The constructor overwrites this with the list passed in, and deleteRefund removes entries
     * from that reference.
     */
    List<Refund_listModel> list = new ArrayList<>();

    public PresentRecordLeftAdapter(List<Refund_listModel> list, Activity activity) {
        super(list, activity);
        this.list = list;
    }

    @Override
    public View getItemView(final int position, View view, ViewGroup parent, final Refund_listModel item) {
        if (view == null) {
            // Inflated without a parent, so the layout params declared on the row's root element
            // are not applied.
            view = inflater.inflate(R.layout.item_presentrecord_left, null);
        }
        TextView money = ViewFinder.find(view, R.id.tv_presentrecord_left_money);
        TextView status = ViewFinder.find(view, R.id.tv_presentrecord_left_status_info);
        TextView reply = ViewFinder.find(view, R.id.tv_presentrecord_left_code_reply_memo);
        TextView bank = ViewFinder.find(view, R.id.tv_presentrecord_left_pay_bank);
        TextView name = ViewFinder.find(view, R.id.tv_presentrecord_left_real_name);
        TextView card = ViewFinder.find(view, R.id.tv_presentrecord_left_bankcard);
        TextView delete = ViewFinder.find(view, R.id.tv_presentrecord_left_delete);

        if (null != item) {
            ViewHelper.setText2(money, item.getMoney());
            ViewHelper.setText2(status, item.getStatus_info());
            ViewHelper.setText2(reply, item.getReply_memo());
            // Bank "X" and zone "Y" give "X(Y)". A null part appears as the text "null", through
            // string concatenation.
            ViewHelper.setText2(bank, item.getBank_name() + "(" + item.getBankzone() + ")");
            // Masks the card and the name. Card "6222020012345678" gives "******5678", and real
            // name "Li" gives "L**". A null card or name, a card shorter than 4 characters, or an
            // empty name throws. The exception is swallowed and any of those two views not yet
            // set stay empty. The literal string "null" skips masking.
            card.setText("");
            name.setText("");
            try {
                if(!item.getBankcard().equals("null")) {
                    ViewHelper.setText2(card, "******" + item.getBankcard().substring(item.getBankcard().length() - 4, item.getBankcard().length()));
                    ViewHelper.setText2(name, item.getReal_name().substring(0,1)+"**");
                }
            }catch (Exception e){

            }

        }

        // Each bind sets a listener that captures this row's item and position. The id must be
        // numeric, or parseInt throws.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteRefund(Integer.parseInt(item.getId()),position);

            }
        });

        return view;
    }

    /**
     * 删除提现记录
     */
    public void deleteRefund(int id,final int position) {
        // Posts the uc_account_delrefund action with the numeric id and the user fields.
        RequestModel model = new RequestModel();
        model.putAct("uc_account_delrefund");
        model.put("id", id);
        model.putUser();
        RequestCallBack<String> call = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                // The info text is always shown as a toast. The entry is removed only when that
                // text equals the exact success message. The position is the one captured at bind
                // time, so it must still point at the same entry when the response arrives.
                PresentRecordModel model = JSON.parseObject(responseData.result, PresentRecordModel.class);
                ToastUtils.showToast(model.getInfo());
                //如果删除提现记录成功 移除删除item
                if (model.getInfo().equals("删除成功")){
                    list.remove(position);
                }
            }

            @Override
            public void onFinish() {
                // Refreshes the rows so that a removed entry disappears from the screen.
                notifyDataSetChanged();
            }
        };
        ApiServer.getInstance().post(model, call);
    }
}
