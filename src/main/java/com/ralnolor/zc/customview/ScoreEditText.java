/*
 * An EditText that registers itself as its own TextWatcher and, on each change, reports the
 * trimmed text to a listener and then caps the entered number using the have and max values given
 * to setScoreNumber.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 
 *  点数输入框
 */
public class ScoreEditText extends EditText implements TextWatcher
{
	private int mHaveNumber = 0;
	
	private int mMaxNumber = 0;

	private String mStrHaveNumber;
	
	private String mStrMaxNumber;
	
	private OnScoreEditTextOnChangeListener mOnScoreEditTextOnChangeListener;
	
	public void setOnEditextTextOnChangeListener(OnScoreEditTextOnChangeListener listener) 
	{
		this.mOnScoreEditTextOnChangeListener = listener;
	}

	public ScoreEditText(Context context) 
	{
		super(context);
		init();
	}

	public ScoreEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public ScoreEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	private void init()
	{
		addTextChangedListener(this);
	}

	/**
	 * 初始化 分数
	 * @param have 拥有点
	 * @param max 上限
     */
	public void setScoreNumber(int have, int max)
	{
		// The strings are kept ready so onTextChanged can write them back into the field without
		// converting.
		mHaveNumber = have;
		mMaxNumber = max;
		mStrHaveNumber=String.valueOf(have);
		mStrMaxNumber=String.valueOf(max);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) 
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) 
	{
		String text = s.toString().trim();
		if (!TextUtils.isEmpty(text)) 
		{
			if (mOnScoreEditTextOnChangeListener != null) 
			{
				mOnScoreEditTextOnChangeListener.onScoreEditTextChangeListener(text);
			}
			int number;
			try {
				// Text that is not a plain integer, or is too large for int, becomes MAX_VALUE and
				// so is always capped; for example "abc" or "99999999999".
				number = Integer.valueOf(text);
			} catch (NumberFormatException e) {
				number = Integer.MAX_VALUE;
			}

			// The cap is the smaller of have and max: with have 20 and max 10, typing 15 gives
			// "10"; with have 5 and max 10, typing 12 gives "5". Typing 8 with have 5 is kept,
			// since only values over max are caught. setText runs this method again with the
			// capped text, which is not over max, so it stops after one pass, and the listener
			// sees both the typed and the capped value.
			if(number>mMaxNumber&& mHaveNumber>=mMaxNumber){
				setText(mStrMaxNumber);
				setSelection(mStrMaxNumber.length());
			}else if(number>mMaxNumber&& mHaveNumber<mMaxNumber){
				setText(mStrHaveNumber);
				setSelection(mStrHaveNumber.length());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) 
	{

	}
	
	public interface OnScoreEditTextOnChangeListener 
	{
		
		void onScoreEditTextChangeListener(String value);
	}

}
