/*
 * A centred dialog that lists CityModel entries, opens scrolled to a given position and, when a
 * row is tapped, reports that city's name and index through the listener's onDeselect before
 * closing. onCreate sets the layout, then init sizes the window, finds the list and attaches the
 * item listener, and finally binds the adapter. register must run before bindListAdapter, because
 * it is the step that assigns mList.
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
import com.ralnolor.zc.adapter.CityConsigneeAdapter;
import com.ralnolor.zc.callback.IndexedActionListener;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.model.CityModel;

import java.util.List;

public class DialogConsigneeCity extends Dialog implements View.OnClickListener {
    private Activity mActivity = null;
    private ListView mList = null;
    private List<CityModel> mCityModelListModel;
    private IndexedActionListener mListener;
    private int mCityListPosition;
    private CityConsigneeAdapter mAdapter;

    public DialogConsigneeCity(Context context, List<CityModel> cityModels, IndexedActionListener listener, int cityListPosition) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        this.mCityModelListModel = cityModels;
        this.mListener = listener;
        this.mCityListPosition = cityListPosition;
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
                    // The model list is indexed by the row id the adapter reports, not by
                    // position, so CityConsigneeAdapter's ids must be valid indexes into
                    // mCityModelListModel. With a null listener the tap does nothing and the
                    // dialog stays open.
                    mListener.onDeselect(mCityModelListModel.get((int) id).getName(), (int) id);
                    dismiss();
                }
            }
        });
    }

    /**
     * 设置listAdapter
     */
    private void bindListAdapter() {
        mAdapter = new CityConsigneeAdapter(mCityModelListModel, mActivity);
        mList.setAdapter(mAdapter);
        // Scrolls the list so the caller's current city index is shown at the top.
        mList.setSelection(mCityListPosition);
    }

    /**
     * 设置dilog size
     */
    private void setDialogSize() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setTitleColor(mActivity.getResources().getColor(R.color.murknormalcolor));
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The window is 90% of screen height and 80% of width, truncated, so a 1080 x 1920 screen
        // gives 864 x 1728 px.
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
