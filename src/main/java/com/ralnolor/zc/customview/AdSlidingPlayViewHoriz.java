/*
 * Shows a list of supplied views as a looping, auto-advancing horizontal pager with a row of dot
 * indicators pinned to its bottom edge. The constructors build a ViewPager and a dot row inside a
 * RelativeLayout, give the pager a scroller with a fixed duration, and attach an adapter that
 * repeats the views over a large position range. addView(ArrayList) loads the views, jumps near
 * the middle of that range and rebuilds the dots; page selection then wraps the two ends and
 * refreshes the dots. startPlay and stopPlay drive a Handler loop that advances one page every
 * 5000 ms, and touching the pager pauses that loop and scales pages while dragging.
 */
package com.ralnolor.zc.customview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ralnolor.zc.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AdSlidingPlayViewHoriz extends LinearLayout {
	ViewPager mViewPager;
	private ViewPagerScroller mScroller;
	private LinearLayout navLinearLayout = null;
	public LayoutParams navLayoutParams = null;

	private Context mContext = null;
	private Bitmap displayImage = null;
	private Bitmap hideImage = null;
	private int navHorizontalGravity = Gravity.CENTER_HORIZONTAL;

	private LinearLayout mNavLayoutParent = null;

	MyAdapter mAdapter = null;
	ArrayList<View> mListViews = null;
	private int count;
	private int position;

	public AdSlidingPlayViewHoriz(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AdSlidingPlayViewHoriz(Context context) {
		super(context);
		initView(context);
	}

	@SuppressLint("NewApi")
	public AdSlidingPlayViewHoriz(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Repeats the n views 1000 times plus two edge slots so the pager can scroll a long
			// way either side, e.g. 3 views give 3002 positions; an empty list gives 0 pages.
			return mListViews.size() > 0 ? mListViews.size() * 1000 + 2 : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Position p maps to view index (n + p - 1) % n, so position 1 is the first view and
		 * position 0 is the last, e.g. n = 3, p = 0 gives index 2.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			if (mListViews.size() > 0) {
				((ViewPager) arg0).removeView(mListViews.get((mListViews.size() + arg1 - 1) % mListViews.size()));
			}
		}

		/**
		 * The same View objects are reused for every repeat of a position, so the add is wrapped
		 * to ignore any exception it throws; the returned key is the view itself, which
		 * isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			try {
				((ViewPager) arg0).addView(
						mListViews.size() > 0 ? mListViews.get((mListViews.size() + arg1 - 1) % mListViews.size())
								: null, 0);
			} catch (Exception e) {

			}
			return mListViews.size() > 0 ? mListViews.get((mListViews.size() + arg1 - 1) % mListViews.size()) : null;
		}

	}

	private void initView(Context context) {
		mContext = context;
		navLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		this.setOrientation(VERTICAL);
		this.setBackgroundColor(Color.rgb(255, 255, 255));
		// 播放ViewPager以及导航提示
		RelativeLayout an = new RelativeLayout(context);// 导航的父类，设置为RelativeLayout

		mViewPager = new ViewPager(context);
		mScroller = new ViewPagerScroller(context);
		// The duration is in milliseconds and overrides whatever duration the pager asks for;
		// setScrollDuration can change it later.
		mScroller.setScrollDuration(1500);
		mScroller.initViewPagerScroll(mViewPager);

		mNavLayoutParent = new LinearLayout(context);
		mNavLayoutParent.setPadding(5, 5, 5, 11);
		navLinearLayout = new LinearLayout(context);
		// Stays invisible until initTip runs from addView, so no empty dot row shows before views
		// are loaded.
		navLinearLayout.setVisibility(View.INVISIBLE);

		mNavLayoutParent.addView(navLinearLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 设置为在父布局中居中
		relaParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		an.addView(mViewPager, relaParams);// 设置mViewPager居中加入到RelativeLayout中

		RelativeLayout.LayoutParams ar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		an.addView(mNavLayoutParent, ar);// 将导航加入到RelativeLayout中

		addView(an, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		initAdapter();
	}

	private void initAdapter() {
		mListViews = new ArrayList<View>();
		mAdapter = new MyAdapter();

		mViewPager.setAdapter(mAdapter);

		// Returns false so the ViewPager still receives every event and can swipe; any action
		// other than UP or CANCEL pauses autoplay and marks the pager as touched.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:// 当被其他view获取焦点或者touch事件
					touch = false;
					startPlay();
					break;
				default:// 触摸事件
					touch = true;
					up = true;
					stopPlay();
					break;
				}
				return false;
			}
		});

		// Each scale is the larger of a fixed floor and 1 - |position|, e.g. a 400 px wide page
		// has a floor of 380/400 = 0.95, and a page at position 0 keeps scale 1.
		mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			// 开启view的过渡
			@TargetApi(11)
			@SuppressLint("NewApi")
			public void transformPage(View page, float position) {

				// 获得设置View大小
				float scaleX = Math.max((page.getWidth() - 20.0F) / page.getWidth(), 1 - Math.abs(position));
				float scaleY = Math.max((page.getHeight() - 35.0F) / page.getHeight(), 1 - Math.abs(position));

				if (touch) {// 触摸viewpager 缩小效果
					page.setScaleX(scaleX);
					page.setScaleY(scaleY);
				} else {// 触摸结束 获取焦点 恢复最初状态
					// After release, pages still within one page width of centre keep their
					// reduced scale while up is true, so the shrink fades out with the scroll
					// instead of snapping back.
					if (Math.abs(position) < 1 && up) {
						page.setScaleX(scaleX);
						page.setScaleY(scaleY);
					} else {
						page.setScaleX(1);
						page.setScaleY(1);
					}
					// A page reaching exactly one page width away ends that phase, after which
					// every page is drawn at full scale.
					if (Math.abs(position) == 1) {
						up = false;
					}
				}
			}
		});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Refreshes the dots first, before the jumps below change the current item.
				makesurePosition();
				// Position 0 shows the last view, so the pager jumps without animation to
				// getCount() - 2, which also maps to the last view, e.g. n = 3 gives 3000 and
				// index 2.
				if (position == 0) {
					// 滑到第一页时跳到倒数第二页
					mViewPager.removeAllViews();
					mViewPager.setCurrentItem(mAdapter.getCount() - 2, false);
					mViewPager.addView(mListViews.get(mListViews.size() - 1));
				}
				// The final position shows the first view; position % n gives 1 when n is greater
				// than 1, which maps to index 0, so the jump is invisible.
				if (mAdapter.getCount() == position + 1) {
					mViewPager.removeAllViews();
					mViewPager.setCurrentItem(position % mListViews.size(), false);
					mViewPager.addView(mListViews.get(0));
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Decodes both dot bitmaps, which creatIndex and makesurePosition need, then applies the
	 * chosen gravity and shows the dot row.
	 */
	private void initTip() {
		// 初始化
		displayImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_homefrag_dot_normal);
		hideImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_homefrag_dot_foused);

		mNavLayoutParent.setHorizontalGravity(navHorizontalGravity);
		navLinearLayout.setGravity(Gravity.CENTER);
		navLinearLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * 设置滑动时间
	 * 
	 * @param time
	 */
	public void setScrollDuration(int time) {
		mScroller.setScrollDuration(time);
	}

	/**
	 * Uses mScrollDuration for every scroll, ignoring the duration argument callers pass.
	 */
	public class ViewPagerScroller extends Scroller {
		private int mScrollDuration = 0;

		public ViewPagerScroller(Context context) {
			super(context);
		}

		/**
		 * 设置滑动时间
		 * 
		 * @param time
		 */
		public void setScrollDuration(int time) {
			this.mScrollDuration = time;
		}

		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, mScrollDuration);
		}

		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, mScrollDuration);
		}

		/**
		 * Replaces the ViewPager's private mScroller field by reflection; if the field can't be
		 * found or set, the stack trace is printed and the pager keeps its own scroller.
		 */
		public void initViewPagerScroll(ViewPager viewPager) {
			try {
				Field mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				mScroller.set(viewPager, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Notifies the adapter before setting the current item so the new count is known, and calls
	 * initTip before creatIndex because creatIndex uses the bitmaps it decodes.
	 */
	public void addView(ArrayList<View> views) {
		mViewPager.removeAllViews();
		mListViews = views;
		mAdapter.notifyDataSetChanged();

		// n * 500 + 1 maps to index (n + n * 500) % n = 0, the first view, roughly halfway through
		// the range, e.g. n = 4 gives position 2001.
		mViewPager.setCurrentItem(mListViews.size() * 500 + 1);

		initTip();
		creatIndex();
	}

	public void creatIndex() {
		navLinearLayout.removeAllViews();
		// One dot is created per four views, e.g. 8 views give 2 dots and 3 views give none.
		count = mListViews.size() / 4;
		navLayoutParams.setMargins(5, 5, 5, 5);

		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(navLayoutParams);

			// ///////////填充图片
			if (i == 0) {
				imageView.setImageBitmap(displayImage);
			} else {
				imageView.setImageBitmap(hideImage);
			}
			navLinearLayout.addView(imageView, i);
		}

	}

	/**
	 * 保证提示的状态和滑动的状态一致
	 */
	public void makesurePosition() {
		// Subtracts one to match the adapter's offset mapping; the dot at position % count is
		// shown with displayImage and the rest with hideImage, and with count 0 the loop does
		// nothing.
		position = mViewPager.getCurrentItem() - 1;
		for (int i = 0; i < count; i++) {
			if (position % count == i) {
				((ImageView) navLinearLayout.getChildAt(position % count)).setImageBitmap(displayImage);
			} else {
				((ImageView) navLinearLayout.getChildAt(i)).setImageBitmap(hideImage);
			}

		}

	}

	boolean play = false;
	boolean touch = false;
	boolean up = false;

	/**
	 * Schedules the first advance 5000 ms later; the play flag lets handleMessage keep
	 * rescheduling until stopPlay clears it.
	 */
	public void startPlay() {
		if (handler != null) {
			play = true;
			handler.postDelayed(runnable, 5000);
		}
	}

	public void stopPlay() {
		if (handler != null) {
			play = false;
			handler.removeCallbacks(runnable);
		}

	}

	/**
	 * Created on the thread that builds the view, so messages run on that thread's Looper and can
	 * touch the pager.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int count = mAdapter.getCount();
				int page = mViewPager.getCurrentItem();
				// On the slot before the last, the pager jumps without animation to position 1,
				// which shows the first view, instead of scrolling onto the final slot.
				if (page == count - 2) {// 无缝衔接轮播效果，最后一页的下一个转为第二页
					mViewPager.setCurrentItem(1, false);
				} else {
					mViewPager.setCurrentItem(page + 1, true);
				}

				if (play)
					handler.postDelayed(runnable, 5000);// 每过5000毫秒更换一次图片
			}
		}
	};

	/**
	 * Only posts message 0 to the handler, which does the page change and the rescheduling.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mViewPager != null) {
				handler.sendEmptyMessage(0);
			}

		}
	};

	public void setNavHorizontalGravity(int navHorizontalGravity) {
		this.navHorizontalGravity = navHorizontalGravity;
	}

}
