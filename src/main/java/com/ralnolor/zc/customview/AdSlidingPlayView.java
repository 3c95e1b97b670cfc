/*
 * An auto-rotating banner carousel: a ViewPager with a row of indicator dots overlaid at its
 * bottom edge. Callers pass pages to addView(ArrayList<View>). The adapter reports size*1000+2
 * virtual positions and maps each one to a real page with (size + index - 1) % size, so swiping
 * can run far in either direction. startPlay posts a runnable every 5000 ms through the handler,
 * which advances one page; a touch stops the timer and releasing the finger restarts it. A
 * Scroller injected by reflection fixes the duration of every scroll, and a page transformer
 * shrinks pages while the user drags.
 */
package com.ralnolor.zc.customview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ralnolor.zc.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AdSlidingPlayView extends LinearLayout 
{
	/** Context */
	private Context mContext;
	/** 底部下角的导航点的LayoutParams **/
	public LinearLayout.LayoutParams navLayoutParams = null;
	/** 当前显示的导航点背景图 */
	private Bitmap displayImage;
	/** 底部隐藏的导航点背景图 */
	private Bitmap hideImage;
	/** 底部下角的导航点的容器的LayoutParams的水平停靠位置 */
	private int navHorizontalGravity = Gravity.CENTER_HORIZONTAL;
	/** 底部下角的导航点容器 */
	private LinearLayout navLinearLayout;
	/** 底部下角的导航点容器的父级容器 */
	private LinearLayout mNavLayoutParent = null;
	/** 标记当前位置的光标 */
	private int position;
	/** 光标数量 */
	private int count;
	/** 主容器ViewPager **/
	ViewPager mViewPager;
	/** ViewPagerScroller 插值器控制ViewPager的滑动速度 */
	private ViewPagerScroller mScroller;
	/** 主容器的适配器Adapter */
	MyAdapter mAdapter = null;
	/**创建用于存储界面的数据，实质是主view的容器*/
	ArrayList<View> mListViews = null;
	/** 控制开启、停止轮播 */
	boolean play = false;
	/** 慢速滑动的标记,是否手动滑动*/
	boolean touch = false;
	/** 手动松开*/
	boolean up = false;

	/**
	 * All three constructors end in initView, so the pager, scroller, dots and adapter exist
	 * before any public method is called.
	 */
	public AdSlidingPlayView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	public AdSlidingPlayView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initView(context);
	}

	public AdSlidingPlayView(Context context) 
	{
		super(context);
		initView(context);
	}

	private void initView(Context context) 
	{
		mContext = context;
		navLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
		RelativeLayout layout = new RelativeLayout(mContext);
		mViewPager = new ViewPager(context);
		mScroller = new ViewPagerScroller(context);
		// ViewPagerScroller ignores the duration it is passed, so every scroll lasts this long,
		// including the animated ones from setCurrentItem(..., true).
		mScroller.setScrollDuration(1500);//滑动延迟
		// Replaces the pager's private scroller through reflection; if that fails, the pager keeps
		// its default timing.
		mScroller.initViewPagerScroll(mViewPager);
		// 添加当前页面底部的导航点
		mNavLayoutParent = new LinearLayout(mContext);
		mNavLayoutParent.setPadding(5, 5, 5, 11);
		navLinearLayout = new LinearLayout(context);
		navLinearLayout.setVisibility(View.INVISIBLE);
		mNavLayoutParent.addView(navLinearLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layout.addView(mViewPager, params);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); //相对父组件
		
		layout.addView(mNavLayoutParent, params2);
		addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
		
		// initTip configures mNavLayoutParent and navLinearLayout, so it must run after they are
		// built. initAdapter creates mListViews, which every adapter method reads.
		initTip();
		initAdapter();
	}

	private void initAdapter() {
		mListViews = new ArrayList<View>();
		mAdapter = new MyAdapter();
		mViewPager.setAdapter(mAdapter);
		//手动滚动处理
		mViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false below lets the ViewPager still receive each event for its own
				// swiping.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touch = true;
					up = true;//开关
					stopPlay();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					touch = false;
					startPlay();
					break;
				default:
					touch = true;
					up = true;//开关
					stopPlay();
					break;
				}
				return false;
			}
		});
		// 手动滑动时缩小页面，setScaleX/setScaleY需要api11
		mViewPager
				.setPageTransformer(false, new ViewPager.PageTransformer() {
					@SuppressLint("NewApi")
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public void transformPage(View page, float position) {
							// The scale floor comes from the page size. For a 400 px wide page the
							// floor is 380/400 = 0.95. A centred page (position 0) gets max(0.95,
							// 1) = 1, and a page half off screen gets max(0.95, 0.5) = 0.95.
							float scaleW = Math.max((page.getWidth()-20) / (float) page.getWidth(), 1.0f-Math.abs(position));
							float scaleH = Math.max((page.getHeight()-35) / (float) page.getHeight(), 1.0f-Math.abs(position));
							if (touch) {
								page.setScaleX(scaleW);
								page.setScaleY(scaleH);
							}else{
								// After release, up keeps the shrink on pages that are still
								// moving; it is cleared when some page reaches exactly ±1.
								if (Math.abs(position)<1 && up) {
									page.setScaleX(scaleW);
									page.setScaleY(scaleH);
								}else {
									page.setScaleX(1);
									page.setScaleY(1);
								}
								
								if (Math.abs(position) == 1) {
									up =false;
								}
							}
					}
				});
		
		//切换监听器
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				makesurePosition();
				// 到达首尾时跳转，实现循环滚动
				if (i==0) {
					mViewPager.removeAllViews(); 
					mViewPager.setCurrentItem(mAdapter.getCount()-2,false);  
					mViewPager.addView(mListViews.get(mListViews.size()-1));  
				}
				if (mAdapter.getCount() == i+1) {  
					mViewPager.removeAllViews();  
					mViewPager.setCurrentItem(i % mListViews.size(),false);  
					mViewPager.addView(mListViews.get(0));  
				} 
			}
			@Override
			public void onPageScrolled(int i, float v, int i2) {	
			}
			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	/**引导点*/
	private void initTip() 
	{
		displayImage = BitmapFactory.decodeResource(getResources(),R.drawable.ic_homefrag_dot_normal);
		hideImage = BitmapFactory.decodeResource(getResources(),R.drawable.ic_homefrag_dot_foused);
		mNavLayoutParent.setHorizontalGravity(navHorizontalGravity);
		navLinearLayout.setGravity(Gravity.CENTER);
		navLinearLayout.setVisibility(View.VISIBLE);
	}
	
	/**改变滚动时间*/
	public void setScrollDuration(int duration) 
	{
		mScroller.setScrollDuration(duration);
	}
	
	public void addView(ArrayList<View> view)
	{
		mViewPager.removeAllViews();
		mListViews.clear();
		mListViews.addAll(view);
		mAdapter.notifyDataSetChanged();
		// With 3 pages this starts at 1501, and (3 + 1501 - 1) % 3 = 0, so the first page shows
		// and dot 0 is lit.
		mViewPager.setCurrentItem(mListViews.size() * 500 + 1);//轮播到中间位置,实现最大循环可见图片。
		creatIndex();
	}
	
	/**增加指示图标*/
	public void creatIndex()
	{
		navLinearLayout.removeAllViews();
		count = mListViews.size();
		// The number of dots is a quarter of the page count: 8 pages give 2 dots, and fewer than 4
		// pages give none.
		count/=4;
		navLayoutParams.setMargins(5, 5, 5, 5);
		for (int i = 0; i < count; i++) 
		{
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(navLayoutParams);
			if (0 == i) 
			{
				imageView.setImageBitmap(displayImage);
			} else 
			{
				imageView.setImageBitmap(hideImage);
			}
			navLinearLayout.addView(imageView, i);
		}
	}

	public void makesurePosition() 
	{
		
		// The offset of 1 matches the adapter's index - 1 mapping. With 2 dots and current item
		// 1501, position 1500 % 2 = 0 lights the first dot. When count is 0 the loop never runs,
		// so no modulo by zero happens.
		position = mViewPager.getCurrentItem()-1;
		for (int i = 0; i < count; i++) 
		{
			if (position%count == i) 
			{
				((ImageView) navLinearLayout.getChildAt(position%count)).setImageBitmap(displayImage);
			} else {
				((ImageView) navLinearLayout.getChildAt(i)).setImageBitmap(hideImage);
			}

		}
	}

	/**ViewPager适配器*/
	class MyAdapter extends PagerAdapter 
	{
		@Override
		public int getCount() 
		{
			// The two extra positions are the edge slots that onPageSelected redirects; an empty
			// list reports zero pages.
			return mListViews.size() > 0 ? mListViews.size() * 1000 + 2 : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int index) 
		{
			try {
				// The same real view can be requested for two virtual positions, so it is detached
				// from any previous parent before being added. Any exception here is swallowed,
				// and the mapped view is still returned.
				View view = mListViews.size() > 0 ? mListViews.get((mListViews.size() + index - 1) % mListViews.size()): null;
				if (view != null && view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				((ViewPager) container).addView(view);
			} catch (Exception e) {
			}
			return mListViews.size() > 0 ? mListViews.get((mListViews.size() + index - 1) % mListViews.size()): null;
		}

		@Override
		public void destroyItem(View container, int index, Object object) 
		{
			if (mListViews.size() > 0) {
				((ViewPager) container).removeView(mListViews.get((mListViews.size() + index - 1) % mListViews.size()));
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a new list from
			// addView replaces the old pages.
			return POSITION_NONE;
		}
	}

	Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 0:
				// This local count is the adapter's virtual page count, not the dot count field.
				int count = mAdapter.getCount();
				int current = mViewPager.getCurrentItem();
				
				// 循环滚动：到倒数第二页时跳回第一页
				if (current == count -2) {  
					// Reaching the second-to-last virtual page wraps to position 1 without
					// animation; any other position animates one page forward.
					mViewPager.setCurrentItem(1,false); 
				}else {  
					mViewPager.setCurrentItem(current + 1, true); 
				} 
				
				// The next tick is scheduled only while play is true, so stopPlay ends the chain
				// after at most one more step.
				if (play) 
				{
					handler.postDelayed(runnable, 5000);
				}
			}
		}
	};

	Runnable runnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			if (mViewPager != null) 
			{
				// Message 0 is the only one handleMessage acts on.
				handler.sendEmptyMessage(0);
			}
		}
	};

	public class ViewPagerScroller extends Scroller {
		private int mScrollDuration = 0;

		public ViewPagerScroller(Context context) {
			super(context);
		}

		public void setScrollDuration(int duration) {
			mScrollDuration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// The duration argument is replaced by mScrollDuration, which stays 0 until
			// setScrollDuration is called.
			super.startScroll(startX, startY, dx, dy, mScrollDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, mScrollDuration);
		}

		public void initViewPagerScroll(ViewPager viewPager) {
			try {
				// Looks up ViewPager's private mScroller field by name and sets it to this
				// instance, so the pager uses these duration overrides.
				Field mScroller = ViewPager.class
						.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				mScroller.set(viewPager, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**开始轮播*/
	public void startPlay() {
		if (handler != null) {
			play = true;
			// The first page advance happens 5000 ms after this call.
			handler.postDelayed(runnable, 5000);
		}
	}

	/**停止轮播*/
	public void stopPlay() {
		if (handler != null) {
			play = false;
			// This cancels a pending runnable, but a message 0 already in the queue still advances
			// one page. Because play is now false, that message does not schedule another.
			handler.removeCallbacks(runnable);
		}
	}

	public void setNavHorizontalGravity(int navHorizontalGravity) {
		// The value is only stored here. initTip reads it to set the dot row's gravity, and
		// initTip runs from initView.
		this.navHorizontalGravity = navHorizontalGravity;
	}

}
