/*
 * A title bar that inflates its own layout into itself, with a centre title, an optional subtitle,
 * and a left and a right button area that each hold a text and an image. Construction hides both
 * button areas and the title, so nothing shows until a setter makes it visible. Each side's
 * setters choose which of its text and image children is shown. Clicks on either area go through
 * onClick to whichever listener that side holds at that moment. The remove methods hide an area
 * and drop its listener, so later clicks on it do nothing until a new listener is set.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.zc.R;

/**
 * 标题栏
 *
 */
public class SDSpecialTitleView extends FrameLayout implements View.OnClickListener
{
	/**
	 * All eight view fields are looked up by id in init; the public ones can also be changed
	 * directly by callers.
	 */
	public LinearLayout mLinLeft = null;
	public LinearLayout mLinRight = null;
	public ImageView mImgLeft = null;
	public ImageView mImgRight = null;
	public TextView mTxtLeft;
	public TextView mTxtRight;
	private TextView mTxtTitBot;
	public TextView mTxtTitle;

	/**
	 * Read at click time in onClick; null means a click on that side is ignored.
	 */
	private OnLeftButtonClickListener mOnLeftButtonClickListener = null;
	private OnRightButtonClickListener mOnRightButtonClickListener = null;

	/**
	 * 设置标题
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		// Size 16 and white are applied on every call, replacing whatever the layout gave the
		// title.
		mTxtTitle.setVisibility(VISIBLE);
		mTxtTitle.setText(title);
		mTxtTitle.setTextSize(16);
		mTxtTitle.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 设置标题
	 *
	 * @param resId
	 */
	public void setTitle(int resId) {
		// Unlike the String overload, this one leaves the text size as it is.
		mTxtTitle.setVisibility(VISIBLE);
		mTxtTitle.setText(resId);
		mTxtTitle.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 设置副标题
	 * @param title
     */
	public void setTitleBottom(String title) {
		mTxtTitBot.setVisibility(VISIBLE);
		mTxtTitBot.setText(title);
	}

	/**
	 * 设置左边按钮点击回调
	 *
	 * @param listener
	 */
	public void setLeftLinearLayout(OnLeftButtonClickListener listener)
	{
		// Only stores the callback; the left area stays hidden until a setLeft method shows it.
		mOnLeftButtonClickListener = listener;
	}

	/**
	 * 设置左边按钮上的文字、背景
	 *
	 * @param text
	 * @param resBackground
	 */
	public void setLeftText(String text, Integer resBackground) {
		// Text mode shows the area and its text and hides the image; a null background leaves the
		// previous background in place.
		mLinLeft.setVisibility(VISIBLE);
		mTxtLeft.setVisibility(VISIBLE);
		mImgLeft.setVisibility(GONE);

		mTxtLeft.setText(text);
		if (resBackground != null) {
			mTxtLeft.setBackgroundResource(resBackground);
		}
	}

	/**
	 * 设置左边按钮上的图片
	 *
	 * @param resImage
	 */
	public void setLeftImage(Integer resImage) {
		// Image mode hides the text; a null resImage keeps whatever image was set before.
		mLinLeft.setVisibility(VISIBLE);
		mTxtLeft.setVisibility(GONE);
		mImgLeft.setVisibility(VISIBLE);

		if (resImage != null) {
			mImgLeft.setImageResource(resImage);
		}
	}

	/**
	 * 设置左边按钮上的文字、图片、背景
	 *
	 * @param text
	 * @param resImage
	 * @param resBackground
	 */
	public void setLeftButton(String text, Integer resImage, Integer resBackground)
	{
		// Both children are shown; each null resource id skips only its own step.
		mLinLeft.setVisibility(VISIBLE);
		mTxtLeft.setVisibility(VISIBLE);
		mImgLeft.setVisibility(VISIBLE);
		mTxtLeft.setText(text);

		if (resBackground != null) {
			mTxtLeft.setBackgroundResource(resBackground);
		}
		if (resImage != null) {
			mImgLeft.setImageResource(resImage);
		}
	}

	/**
	 * 移除左边按钮
	 */
	public void removeLeftButton()
	{
		// The area is hidden and the listener dropped together, so a later setLeft call shows the
		// area again but needs a new listener for clicks to be reported.
		mLinLeft.setVisibility(GONE);
		mOnLeftButtonClickListener = null;
	}

	/**
	 * 设置右边按钮点击回调
	 *
	 * @param listener
	 */
	public void setRightLinearLayout(OnRightButtonClickListener listener) {
		mOnRightButtonClickListener = listener;
	}

	/**
	 * 设置右边按钮上的文字、背景
	 *
	 * @param text
	 * @param resBackground
	 */
	public void setRightText(String text, Integer resBackground) {
		// Also forces size 13 and white, as setTitle(String) does for the title.
		mLinRight.setVisibility(VISIBLE);
		mTxtRight.setVisibility(VISIBLE);
		mImgRight.setVisibility(GONE);
		mTxtRight.setText(text);
		mTxtRight.setTextSize(13);
		mTxtRight.setTextColor(getResources().getColor(R.color.white));
		if (resBackground != null) {
			mTxtRight.setBackgroundResource(resBackground);
		}
	}

	/**
	 * 设置右边按钮显示/隐藏
	 *
	 * @param visible
     */
	public void setRightVisible(int visible){
		// Any value other than VISIBLE, such as INVISIBLE, hides all three views; VISIBLE always
		// shows the text and not the image, even after setRightImage.
		if (visible == View.VISIBLE){
			mLinRight.setVisibility(VISIBLE);
			mTxtRight.setVisibility(VISIBLE);
			mImgRight.setVisibility(GONE);
		}else{
			mLinRight.setVisibility(GONE);
			mTxtRight.setVisibility(GONE);
			mImgRight.setVisibility(GONE);
		}
	}

	/**
	 * 设置右边按钮上的图片
	 *
	 * @param resImage
	 */
	public void setRightImage(Integer resImage) {
		mLinRight.setVisibility(VISIBLE);
		mTxtRight.setVisibility(GONE);
		mImgRight.setVisibility(VISIBLE);
		if (resImage != null) {
			mImgRight.setImageResource(resImage);
		}
	}

	/**
	 * 设置右边按钮上的文字、图片、背景
	 *
	 * @param text
	 * @param resImage
	 * @param resBackground
	 */
	public void setRightButton(String text, Integer resImage, Integer resBackground, int text_color, float text_size) {
		mLinRight.setVisibility(VISIBLE);
		mTxtRight.setVisibility(VISIBLE);
		mImgRight.setVisibility(VISIBLE);

		mTxtRight.setText(text);
		// text_color is a colour resource id resolved here, while text_size is passed to
		// setTextSize, which reads it as scaled pixels (sp).
		mTxtRight.setTextColor(getResources().getColor(text_color));
		mTxtRight.setTextSize(text_size);

		if (resBackground != null) {
			mTxtRight.setBackgroundResource(resBackground);
		}
		if (resImage != null) {
			mImgRight.setImageResource(resImage);
		}
	}


	/**
	 * 移除右边按钮
	 */
	public void removeRightButton()
	{
		mLinRight.setVisibility(GONE);
		mOnRightButtonClickListener = null;
	}
	
	public interface OnLeftButtonClickListener 
	{
		void onLeftBtnClick(View v);
	}


	
	public interface OnRightButtonClickListener 
	{
		void onRightBtnClick(View v);
	}

	
	public SDSpecialTitleView(Context context)
	{
		this(context, null);
	}
	
	public SDSpecialTitleView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public SDSpecialTitleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		setBackgroundColor(getResources().getColor(R.color.title_bg));
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true adds the layout's views under this FrameLayout, so the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.view_sds_special, this, true);

		mLinLeft = (LinearLayout)findViewById(R.id.view_special_title_ll_left);
		mLinRight = (LinearLayout)findViewById(R.id.view_special_title_ll_right);

		mImgLeft = (ImageView)findViewById(R.id.view_special_title_img_left);
		mImgRight = (ImageView)findViewById(R.id.view_special_title_img_right);
		
		mTxtLeft = (TextView)findViewById(R.id.view_special_title_txt_left);
		mTxtRight = (TextView)findViewById(R.id.view_special_title_txt_right);
		mTxtTitle = (TextView)findViewById(R.id.view_special_title_txt_title);
		mTxtTitBot = (TextView)findViewById(R.id.view_special_title_txt_title_bottom);
		
		// Clicks are taken on the two wrapper layouts, not on their text or image children.
		mLinLeft.setOnClickListener(this);
		mLinRight.setOnClickListener(this);
		
		mLinLeft.setVisibility(View.GONE);
		mLinRight.setVisibility(View.GONE);

		mTxtTitle.setVisibility(GONE);

	}
	
	@Override
	public void onClick(View v)
	{
		// Dispatch is by the id of the clicked view, which is one of the two wrappers registered
		// in init.
		switch (v.getId()) 
		{
		case R.id.view_special_title_ll_left:
			if (mOnLeftButtonClickListener != null)
			{
				mOnLeftButtonClickListener.onLeftBtnClick(v);
			}
			break;
		case R.id.view_special_title_ll_right:
			if (mOnRightButtonClickListener != null)
			{
				mOnRightButtonClickListener.onRightBtnClick(v);
			}
			break;
		default:
			break;
		}
	}

}
