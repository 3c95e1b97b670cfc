/*
 * A dialog that asks for an amount and, on confirm, writes the entered text into the model's
 * price, formatted price and total price, with a delivery fee of "0". It then opens
 * PayCartActivity with the model as an extra when the text is not a zero amount, or shows a toast
 * otherwise. Both buttons dismiss the dialog.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import com.ralnolor.zc.PayCartActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.ClearEditText;
import com.ralnolor.zc.model.Deal_item_listModel;
import com.ralnolor.zc.util.ToastUtils;

public class DialogContribution extends Dialog {
    private Deal_item_listModel mDeal_item_listModel;
    private Context mContext;

    public DialogContribution(Context context, Deal_item_listModel model) {
        super(context, R.style.MyDialog);
        this.mDeal_item_listModel = model;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_contribution);
        register();
    }

    private void register() {
        final ClearEditText et_money = (ClearEditText) findViewById(R.id.et_money);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et_money.getText().toString();
                // The model is updated before the amount is checked, so even rejected text is
                // written into the caller's model.
                mDeal_item_listModel.setPrice(str);
                mDeal_item_listModel.setPrice_format(str);
                mDeal_item_listModel.setDelivery_fee_format("0");
                mDeal_item_listModel.setTotal_price(str);
                // Empty input and any amount equal to zero, such as "0" or "0.0", are rejected
                // with a toast.
                if (et_money.length() == 0) {
                    ToastUtils.showToast("亲，无私奉献金额不能为0哟~~");
                } else if (!isZeroAmount(str)) {
                    Intent intent = new Intent(mContext, PayCartActivity.class);
                    intent.putExtra("act_paycart_extra_model", mDeal_item_listModel);
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.showToast("余额为0，不能提交!");
                }
                // The dialog closes in all three cases, so after a rejection the user must open it
                // again.
                dismiss();
            }
        });
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * The text is trimmed and then parsed, and signum 0 marks zero. For example, "0.00" and "-0"
     * give true, "5" gives false, and "  " trims to an empty string that fails to parse, which
     * also gives false.
     */
    private static boolean isZeroAmount(String text) {
        try {
            return new BigDecimal(text.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
