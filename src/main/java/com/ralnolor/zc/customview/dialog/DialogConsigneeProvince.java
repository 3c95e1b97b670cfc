/*
 * A centred dialog that lists ProvinceModel entries, starts scrolled to the caller's position and,
 * on a tap, passes the province name and index to the listener's onSelect before dismissing.
 * onCreate sets the layout and then calls init, which sizes the window, looks up the list and
 * attaches the item listener, and then attaches the ProvinceAdapter. bindListAdapter depends on
 * register having assigned mList first.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.ProvinceAdapter;
import com.ralnolor.zc.callback.IndexedActionListener;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.model.ProvinceModel;

import java.util.List;

public class DialogConsigneeProvince extends Dialog implements View.OnClickListener {
    private Activity mActivity = null;
    private ListView mList = null;
    private List<ProvinceModel> mProvinceListModel;
    private IndexedActionListener mListener;
    private int mProvinceListPosition;
    private ProvinceAdapter mAdapter;

    public DialogConsigneeProvince(Context context, List<ProvinceModel> provinceModels, IndexedActionListener listener, int provinceListPosition) {
        super(context);
        // Constructing it with a non-Activity context fails at this cast with ClassCastException.
        mActivity = (Activity) context;
        this.mProvinceListModel = provinceModels;
        this.mListener = listener;
        this.mProvinceListPosition = provinceListPosition;
    }

    /**
     * 初始化
     */
    private void init() {
        setDialogSize();
        register();
        bindListAdapter();
    }

    /**
     * 控件注册
     */
    private void register() {
        mList = (ListView) findViewById(R.id.dialog_customer_consignee_list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The long row id, cast to int, indexes mProvinceListModel, so
                    // ProvinceAdapter's ids must match the list indexes. When no listener is set,
                    // tapping a row neither reports nor closes the dialog.
                    mListener.onSelect(mProvinceListModel.get((int) id).getName(), (int) id);
                    dismiss();
                }
            }
        });
    }

    /**
     * 设置listAdapter
     */
    private void bindListAdapter() {
        mAdapter = new ProvinceAdapter(mProvinceListModel, mActivity);
        mList.setAdapter(mAdapter);
        // Starts the list at the given province index, putting it at the top of the visible rows.
        mList.setSelection(mProvinceListPosition);
    }

    /**
     * 设置dilog size
     */
    private void setDialogSize() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setTitleColor(mActivity.getResources().getColor(R.color.murknormalcolor));
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Sizes are truncated fractions of the screen, so 720 x 1280 px gives 576 px wide and 1152
        // px high.
        layoutParams.height = (int) (DensityUtil.getScreenHeight(mActivity) * 0.9);
        layoutParams.width = (int) (DensityUtil.getScreenWidth(mActivity) * 0.8);
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_consignee);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

}
