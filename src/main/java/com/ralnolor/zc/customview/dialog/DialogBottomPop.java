/*
 * A Dialog anchored to the bottom edge at full screen width, showing a title with confirm and
 * cancel buttons. onCreate sets the layout and then init styles the window and binds the views.
 * Each button sends touches to onTouch, which recolours its text on press and release and returns
 * false, so the click still reaches onClick, where the view id selects confirm or cancel. Confirm
 * calls the listener and dismisses; cancel only dismisses.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.util.DensityUtil;

/**
 * 底部弹出对话框
 */
public class DialogBottomPop extends Dialog implements View.OnClickListener, View.OnTouchListener {
    private Button mCancel;
    private String mTitle;
    private Button mConfirm;
    private OnClickConfirmListener mOnClickConfirmListener;
    private Context mContext;

    public DialogBottomPop(Context context, String title, OnClickConfirmListener onClickConfirmListener) {
        super(context, R.style.MyDialog);
        mOnClickConfirmListener = onClickConfirmListener;
        this.mContext = context;
        this.mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because the view lookups in init need the inflated
        // content.
        setContentView(R.layout.bottom_pop_dialog);
        init();
    }

    private void init() {
        setDialogAttribute();
        findViewById();
    }

    /**
     * 对话框属性
     */
    private void setDialogAttribute() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);  //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The full screen width with no margin, so the dialog runs edge to edge at the bottom.
        lp.width = DensityUtil.getScreenWidth(mContext);
        lp.dimAmount = 0.4f;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 控件初始化
     */
    private void findViewById() {
        // This no-argument method only shares its name with Dialog's findViewById(int), which the
        // lookups in it call.
        mConfirm = (Button) findViewById(R.id.confirm);
        mConfirm.setOnTouchListener(this);
        mConfirm.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.content);
        // The title comes from the constructor, and a null title shows as empty text.
        title.setText(mTitle);
        mCancel = (Button) findViewById(R.id.cancel);
        mCancel.setOnTouchListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                clickConfirm();
                break;
            case R.id.cancel:
                clickCancel();
                break;
            default:
                break;
        }
    }

    /**
     * 取消事件触发
     */
    private void clickCancel() {
        dismiss();
    }

    /**
     * 确认事件触发
     */
    private void clickConfirm() {
        // With a null listener the confirm button neither calls anything nor dismisses, so the
        // dialog stays open.
        if (mOnClickConfirmListener != null) {
            mOnClickConfirmListener.confirm();
            dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing down sets one colour and releasing sets another. Any other action leaves the
        // text in whichever colour it last had.
        switch (v.getId()) {
            case R.id.confirm:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mConfirm.setTextColor(Color.parseColor("#0071ff"));
                }else if (event.getAction() == MotionEvent.ACTION_DOWN){
                    mConfirm.setTextColor(Color.parseColor("#34A1DA"));
                }
                break;
            case R.id.cancel:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCancel.setTextColor(Color.parseColor("#0071ff"));
                }else if(event.getAction() == MotionEvent.ACTION_DOWN){
                    mCancel.setTextColor(Color.parseColor("#34A1DA"));
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button still performs its click and
        // onClick runs.
        return false;
    }

    /**
     * 使用者操作的确认按钮的监听类
     */
    public interface OnClickConfirmListener {
        void confirm();
    }

}
