/*
 * Shows a confirm dialog with an investor application's investment reason and funding help, both
 * taken from the model passed in. The two buttons only forward clicks to the confirm and cancel
 * listeners inherited from BaseDialogCus, when those are set.
 */
package com.ralnolor.zc.customview.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.model.Apply_list_investor_listModel;
import com.ralnolor.zc.util.ViewHelper;

public class DialogThroughInquiry extends BaseDialogCus {

    private Apply_list_investor_listModel mApply_list_investor_listModel;

    public DialogThroughInquiry(Context context, Apply_list_investor_listModel investor_listModel) {
        super(context);
        mApply_list_investor_listModel = investor_listModel;
        setContentView(R.layout.dialog_through_inquiry);
    }

    @Override
    protected void init() {
        // super.init runs before register, so the base class's setup happens before the views here
        // are wired.
        super.init();
        register();
    }

    /**
     * Reads the stored model to fill the two text views, so a null model passed to the constructor
     * fails here.
     */
    private void register() {
        TextView tvInvestmentReason = (TextView) findViewById(R.id.tv_investment_reason);
        TextView tvFundingToHelp = (TextView) findViewById(R.id.tv_funding_to_help);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirmListener();
                }
            }
        });
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the dialog itself; closing is left to the listener, and
                // with no listener set the click does nothing.
                if (mOnCancelsListener != null){
                    mOnCancelsListener.onCancelListener();
                }
            }
        });
        ViewHelper.setText2(tvInvestmentReason, mApply_list_investor_listModel.getInvestment_reason());
        ViewHelper.setText2(tvFundingToHelp, mApply_list_investor_listModel.getFunding_to_help());
    }
}
