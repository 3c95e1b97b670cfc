/*
 * Static factories, each of which builds a Dialog with the MyDialog style on the activity that
 * AppManager reports as topmost, inflates a layout through the application context, wires its
 * buttons, shows it at once and returns it so callers can dismiss it later. Every button runs its
 * listener if one is given and then dismisses the dialog, except valiadDialog's confirm button,
 * which hands the input field and the still-open dialog to its listener. Because they create and
 * show views, these methods must run on the main thread.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.download.AppManager;
import com.ralnolor.zc.util.DensityUtil;

/**
 * 自定义对话框类
 */
public class CustomDialog {

    /**
     * 确认点击监听接口
     */
    public interface OnConfirmListener {
        /**
         * Called with no arguments just before the dialog is dismissed.
         */
        void onConfirmListener();
    }

    /**
     * 取消点击监听接口
     */
    public interface OnCancelsListener {
        void onCancelListener();
    }

    /**
     * 确认点击监听-与验证码接口
     */
    public interface OnConfirmValiadListener {
        /**
         * Receives the code field and the open dialog, and leaves it to the listener to read the
         * input and decide when to dismiss.
         */
        void onConfirmListener(EditText code,Dialog dialog);
    }

    /**
     * 计算器按钮监听类
     * @return
     */
    public static Dialog calculatorDialog() {
        // The top activity supplies the window for the dialog, while the application context is
        // used only to inflate the layout.
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(),R.style.MyDialog);
        // Inflating with a null parent drops the root's layout params, so the size is set on the
        // window after showing instead.
        View currentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.calculator_dialog, null);
        //获取元素
        Button btn = (Button) currentView.findViewById(R.id.calculator_dialog_btn);
        //确定按钮点击事件
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //设置属性
        dialog.setContentView(currentView);
        // The attributes are applied after show(), so they override the size the window had when
        // it was shown.
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The width and height are fixed dp values converted through DensityUtil.dp2px against the
        // top activity.
        attributes.width = DensityUtil.dp2px(AppManager.getInstance().getTopActivity(),270.0F);
        attributes.height = DensityUtil.dp2px(AppManager.getInstance().getTopActivity(),338.0F);
        dialog.getWindow().setAttributes(attributes);
        return dialog;
    }

    /**
     * 删除话题点击监听类
     * @return
     */
    public static Dialog deleteTopic(String content, final OnConfirmListener confirmListener, final OnCancelsListener cancelListener) {
        // A null or empty content keeps the text from the layout. The delete_tv view calls the
        // cancel listener, and confirm_tv calls the confirm listener.
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(),R.style.MyDialog);
        View currentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.dialog_delete, null);
        //获取元素
        TextView deleteTv = (TextView) currentView.findViewById(R.id.delete_tv);
        TextView confirmTv = (TextView) currentView.findViewById(R.id.confirm_tv);
        TextView contentTv = (TextView) currentView.findViewById(R.id.content_tv);
        //设置显示内容
        if(!TextUtils.isEmpty(content))
            contentTv.setText(content);
        //删除按钮点击事件
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    //监听类不为空，则执行监听
                    cancelListener.onCancelListener();
                }
                dialog.dismiss();
            }
        });
        //确定按钮点击事件
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    //监听类不为空，则执行监听
                    confirmListener.onConfirmListener();
                }
                dialog.dismiss();
            }
        });
        //设置属性
        dialog.setContentView(currentView);
        dialog.show();
        return dialog;
    }

    /**
     * 确认提示点击监听类
     * @param content
     * @param confirmListener
     * @param cancelListener
     * @return
     */
    public static Dialog confirm(String content, String confirmTip, String cancelTip, final OnConfirmListener confirmListener, final OnCancelsListener cancelListener) {
        // All three strings are set unconditionally, so a null string shows as empty text instead
        // of the layout's default.
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(),R.style.MyDialog);
        View currentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.view_dialog_cc, null);
        //获取元素
        TextView contentTv = (TextView) currentView.findViewById(R.id.content);
        TextView confirmTv = (TextView) currentView.findViewById(R.id.confirm);
        TextView cancelTv = (TextView) currentView.findViewById(R.id.cancel);
        //设置元素内容
        contentTv.setText(content);
        confirmTv.setText(confirmTip);
        cancelTv.setText(cancelTip);
        //确定按钮点击事件
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    //监听类不为空，则执行监听
                    confirmListener.onConfirmListener();
                }
                dialog.dismiss();
            }
        });
        //取消按钮点击事件
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    //监听类不为空，则执行监听
                    cancelListener.onCancelListener();
                }
                dialog.dismiss();
            }
        });
        //设置属性
        dialog.setContentView(currentView);
        dialog.show();
        return dialog;
    }
    /**
     * 提示点击监听类
     * @param content
     * @return
     */
    public static Dialog alert(String content,String confirmTip, final OnConfirmListener confirmListener) {
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(),R.style.MyDialog);
        View currentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.view_dialog_c, null);
        //获取元素
        TextView contentTv = (TextView) currentView.findViewById(R.id.content);
        TextView confirmTv = (TextView) currentView.findViewById(R.id.confirm);
        //设置元素内容
        contentTv.setText(content);
        confirmTv.setText(confirmTip);
        // A non-cancelable dialog ignores the back key, so the confirm button is its only way to
        // close.
        dialog.setCancelable(false);
        //确定按钮点击事件
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    //监听类不为空，则执行监听
                    confirmListener.onConfirmListener();
                }
                dialog.dismiss();
            }
        });
        //设置属性
        dialog.setContentView(currentView);
        dialog.show();
        return dialog;
    }

    /**
     * 版本更新点击监听类
     * @param content
     * @param updateListener
     * @param cancelListener
     * @return
     */
    public static Dialog alertUpdate(String content, final OnConfirmListener updateListener, final OnCancelsListener cancelListener) {
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(),R.style.MyDialog);
        View currentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.update_dialog, null);
        //获取元素
        TextView contentTv = (TextView) currentView.findViewById(R.id.dialog_content_tv);
        //设置元素内容
        if (content != null) {
            // Only null keeps the layout's text here. An empty string clears it, unlike in
            // deleteTopic.
            contentTv.setText(content);
        }
        Button cancelButton = (Button) currentView.findViewById(R.id.confirm_cancle);
        Button updateButton = (Button) currentView.findViewById(R.id.confirm_update);
        //确定按钮点击事件
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null) {
                    //监听类不为空，则执行监听
                    updateListener.onConfirmListener();
                }
                dialog.dismiss();
            }
        });
        //取消按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    //监听类不为空，则执行监听
                    cancelListener.onCancelListener();
                }
                dialog.dismiss();
            }
        });
        //设置属性
        dialog.setContentView(currentView);
        dialog.show();
        return dialog;
    }

    /**
     * 强制更新点击监听类
     * @param content
     * @param updateListener
     * @return
     */
    public static Dialog forceDialog(String content, final OnConfirmListener updateListener) {
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(),R.style.MyDialog);
        View currentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.force_dialog, null);
        //获取元素
        TextView contentTv = (TextView) currentView.findViewById(R.id.dialog_content_tv);
        //设置元素内容
        if (content != null) {
            contentTv.setText(content);
        }
        Button updateBtn = (Button) currentView.findViewById(R.id.confirm_force_update);
        //确定按钮点击事件
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateListener != null) {
                    //监听类不为空，则执行监听
                    updateListener.onConfirmListener();
                }
                dialog.dismiss();
            }
        });
        //设置属性
        dialog.setContentView(currentView);
        dialog.show();
        return dialog;
    }

    /**
     * 异常提示点击监听类
     * @return
     */
    public static Dialog excetion(final OnConfirmListener confirmListener) {
        // No message is passed in, so the text comes from the view_dialog_exception layout alone.
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(),R.style.MyDialog);
        View currentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.view_dialog_exception, null);
        //获取元素
        TextView closepage = (TextView) currentView.findViewById(R.id.confirm);
        //关闭页面按钮点击事件
        closepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    //监听类不为空，则执行监听
                    confirmListener.onConfirmListener();
                }
                dialog.dismiss();
            }
        });
        //设置属性
        dialog.setContentView(currentView);
        dialog.show();
        return dialog;
    }

    /**
     * 输入验证码
     *
     * @return
     */
    public static Dialog valiadDialog(final OnConfirmValiadListener confirmListener, final OnCancelsListener cancelListener) {
        final Dialog dialog = new Dialog(AppManager.getInstance().getTopActivity(),R.style.MyDialog);
        View currentView = LayoutInflater.from(App.getInstance()).inflate(R.layout.dialog_vailad, null);

        //获取元素
        TextView cancleTv = (TextView) currentView.findViewById(R.id.cancle_tv);
        TextView confirmTv = (TextView) currentView.findViewById(R.id.confirm_tv);
        final EditText edit = (EditText) currentView.findViewById(R.id.valiad_et);
        //确定按钮点击事件
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button never dismisses the dialog itself. With a null confirm listener,
                // tapping it does nothing.
                if (confirmListener != null) {
                    //监听类不为空，则执行监听
                    confirmListener.onConfirmListener(edit,dialog);
                }
            }
        });
        //取消按钮点击事件
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    //监听类不为空，则执行监听
                    cancelListener.onCancelListener();
                }
                // Cancel always closes the dialog, whether or not a listener is set.
                dialog.dismiss();
            }
        });
        //设置属性
        dialog.setContentView(currentView);
        dialog.show();
        return dialog;
    }
}
