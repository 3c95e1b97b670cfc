/*
 * A settings row that inflates a layout holding one title TextView and applies the title text,
 * colour and size read from its XML attributes. The constructor reads the attributes into fields,
 * and onFinishInflate later pushes them to the TextView, so an empty or missing title shows as
 * empty text.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.zc.R;

public class SettingItemView extends RelativeLayout {

    private TextView title_tv;
    private int mTitle_color;
    private int mTitle_size;
    private String mTitle;

    private static final String DEFAULT_TITLE = "";
    private static final int DEFAULT_COLOR = Color.BLACK;
    private static final int DEFAULT_SIZE = 14;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_setting_item,this,true);
        title_tv = (TextView) findViewById(R.id.title_tv);
        getAttrs(context,attrs);

    }


    // styleable indices: 0 title, 1 title color, 2 title size
    private void getAttrs(Context context,AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        mTitle = a.getString(0);
        mTitle_color = a.getColor(1,DEFAULT_COLOR);
        // The default 14 is taken as pixels, not sp; a size given in XML, such as 14sp, is
        // converted to pixels here.
        mTitle_size = a.getDimensionPixelSize(2,DEFAULT_SIZE);
        // The TypedArray is returned to the system here and must not be read after this line.
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // title_tv is assigned in the constructor and again here, after inflation from XML, and
        // every setter needs it to be set.
        title_tv = (TextView) findViewById(R.id.title_tv);
        setTitleColor(mTitle_color);
        setTitleSize(mTitle_size);
        if (TextUtils.isEmpty(mTitle)){
            setTitle(DEFAULT_TITLE);
        }else{
            setTitle(mTitle);
        }



    }




    public void setTitle(String title) {
        title_tv.setText(title);
    }

    public void setTitleColor(int color) {
        title_tv.setTextColor(color);
    }

    public void setTitleSize(float size) {
        // Size is in raw pixels, matching getDimensionPixelSize in getAttrs, so callers with an sp
        // value must convert it first.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
