/*
 * A Dialog base that styles its own window whenever a layout resource id is passed to
 * setContentView, since that override calls init, which calls setDialogAttribute. The window gets
 * the mystyle animation, 80% of screen width, 0.4 dimming and cancel on outside touch. The two
 * listener fields are only stored here, for subclasses to call.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralnolor.zc.R;
import com.ralnolor.zc.util.DensityUtil;

public class BaseDialogCus extends Dialog {
    //确认监听器
    protected OnConfirmListener mOnConfirmListener;
    //取消监听器
    protected OnCancelsListener mOnCancelsListener;

    protected Context mContext;


    public BaseDialogCus(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        mOnConfirmListener = confirmListener;
    }


    public void setOnCancelsListener(OnCancelsListener cancelListener) {
        mOnCancelsListener = cancelListener;
    }


    /**
     * Only this int overload is overridden, so passing a View to setContentView does not run init
     * and leaves these window attributes unset.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        init();
    }


    /**
     * Subclasses that override this hook must call super.init(), or the window attributes are
     * never applied.
     */
    protected void init() {
        setDialogAttribute();
    }


    private void setDialogAttribute() {
        //弹出框属性
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mystyle);  //设置窗口弹出动画
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The cast truncates, so a 1080 px wide screen gives a width of 864 px.
        layoutParams.width = (int) (DensityUtil.getScreenWidth(mContext) * 0.8);
        layoutParams.dimAmount = 0.4f;
        // Changes to the params object take effect only once it is passed back through
        // setAttributes.
        dialogWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
    }


    //弹出框确认监听事件
    public interface OnConfirmListener {
        void onConfirmListener();
    }


    //弹出框取消监听事件
    public interface OnCancelsListener {
        void onCancelListener();
    }


}
