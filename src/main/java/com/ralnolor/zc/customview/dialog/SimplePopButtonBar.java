/*
 * A drop-down popup bar with a left button and a right button, inflated from view_simple_button
 * and shown under an anchor view. showPopupWindow toggles it: it shows the bar when hidden and
 * dismisses it when shown. A tap on either side recolors that side's text and then forwards the
 * view to the matching listener passed in at construction. Those listeners use SDSimpleTitleView's
 * interfaces, not the two nested ones.
 */
package com.ralnolor.zc.customview.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.SDSimpleTitleView;

/**
* 弹出式左右按钮栏
*/
public class SimplePopButtonBar extends PopupWindow implements View.OnClickListener
{
	private View conentView;
	private LinearLayout mLinLeft = null;
	private LinearLayout mLinRight = null;
	private TextView mTxtLeft = null;
	private TextView mTxtRight = null;
	
	private SDSimpleTitleView.OnLeftButtonClickListener mOnLeftButtonClickListener = null;
	private SDSimpleTitleView.OnRightButtonClickListener mOnRightButtonClickListener = null;
	
	public SimplePopButtonBar(Activity context,SDSimpleTitleView.OnLeftButtonClickListener onLeftButtonClickListener,SDSimpleTitleView.OnRightButtonClickListener onRightButtonClickListener)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.view_simple_button, null);
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体不可获取焦点
		this.setFocusable(false);
		// Because the bar is not focusable, the activity underneath keeps key input, while touches
		// outside the bar are reported to it.
		this.setOutsideTouchable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.mystyle);
		// Either listener may be null; onClick then ignores taps on that side.
		this.mOnLeftButtonClickListener = onLeftButtonClickListener;
		this.mOnRightButtonClickListener = onRightButtonClickListener;
		// Runs after conentView is inflated, because the lookups search that view and not the
		// activity layout.
		init();
	}
	
	/**
	 * Calling this again with the bar showing closes it, so one anchor button can both open and
	 * close the bar.
	 */
	public void showPopupWindow(View parent) {

		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent);
		} else {
			this.dismiss();
		}
	}
	
	private void init()
	{
		findViewById();
	}
	
	/**
	 * 得到控件对象
	 */
	private void findViewById( )
	{
		mLinLeft = (LinearLayout) conentView.findViewById(R.id.view_simple_title_lin_left);
		mLinRight = (LinearLayout) conentView.findViewById(R.id.view_simple_title_lin_right);
		mTxtLeft = (TextView) conentView.findViewById(R.id.view_simple_title_txt_left);
		mTxtRight = (TextView) conentView.findViewById(R.id.view_simple_title_txt_right);
		// Clicks are taken on the whole LinearLayout rows, so onClick switches on the row ids, not
		// on the text ids.
		mLinLeft.setOnClickListener(this);
		mLinRight.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_simple_title_lin_left:
			if (this.mOnLeftButtonClickListener != null) {
				// The left text turns grey and the right text blue, only when a listener is set.
				// Nothing in this class resets the colors.
				mTxtLeft.setTextColor(Color.parseColor("#808080"));
				this.mOnLeftButtonClickListener.onLeftBtnClick(v);
			}
			break;

		case R.id.view_simple_title_lin_right:
			if (this.mOnRightButtonClickListener != null) {
				mTxtRight.setTextColor(Color.parseColor("#0071ff"));
				this.mOnRightButtonClickListener.onRightBtnClick(v);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * These have the same method shapes as SDSimpleTitleView's listeners, which the fields and
	 * constructor take.
	 */
	public interface OnLeftButtonClickListener
	{
		void onLeftBtnClick(View v);
	}
	public interface OnRightButtonClickListener
	{
		void onRightBtnClick(View v);
	}
}
