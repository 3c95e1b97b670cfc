/*
 * Shows a list of image addresses as swipeable full-size pages, moves one page forward every four
 * seconds, and marks the current page in a row of points along the bottom. setImageUris replaces
 * the list, installs a fresh adapter, resets the point row and restarts the auto-advance task. The
 * adapter reads the same list field, so that field is state shared by the two classes. Page
 * selection drives the point row, and a click on a page reports its index to the optional
 * listener.
 */
package com.ralnolor.zc.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnolor.zc.customviewrollviewpager.ColorPointHintView;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: 自动翻页, 下方圆点指示当前页, 点击图片回调
 */
public class BannerImg extends FrameLayout {

	/** 自动翻页的间隔(毫秒) */
	private static final long CYCLE_DELAY = 4000;

	private ViewPager mViewPager;
	private ColorPointHintView mHintView;
	/**
	 * Reassigned by setImageUris. The caller's list is kept by reference, not copied, and
	 * BannerAdapter reads it for the page count and for each page's address.
	 */
	private List<String> mImageUris = new ArrayList<String>();
	private ImageCycleViewListener mListener;

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}

	private Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			if (mImageUris.size() > 1) {
				// Wraps to the first page after the last: with 3 images, item 2 goes to (2+1)%3 =
				// 0. The task posts itself again only while there are at least two images, so an
				// empty or one-image list ends the chain.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageUris.size());
				postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	public BannerImg(Context context) {
		this(context, null);
	}

	public BannerImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHintView = new ColorPointHintView(context, Color.WHITE, 0x88ffffff);
		LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		// Lifts the point row 8 dp above the bottom edge, converted to pixels by screen density,
		// for example 16 px at density 2.
		hintParams.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
		addView(mHintView, hintParams);
		// Keeps the point row in step with the page, whether the page changed by swipe or by the
		// auto-advance task.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mHintView.setCurrent(position);
			}
		});
	}

	public void setOnItemClickListener(ImageCycleViewListener listener) {
		this.mListener = listener;
	}

	/**
	 * 设置图片地址并开始轮播
	 */
	public void setImageUris(List<String> imageUris) {
		// Removes any pending advance first, so repeated calls don't stack several tasks that each
		// post themselves again.
		removeCallbacks(mCycleTask);
		// A null list is treated as empty, which gives zero pages and no auto-advance.
		mImageUris = imageUris != null ? imageUris : new ArrayList<String>();
		// Sets a new adapter instead of reusing the old one, so the pager builds its pages from
		// the new list.
		mViewPager.setAdapter(new BannerAdapter());
		mHintView.setup(mImageUris.size(), 1);
		postDelayed(mCycleTask, CYCLE_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the self-posting task once the view leaves the window.
		removeCallbacks(mCycleTask);
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageUris.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewHelper.loadImage(imageView, mImageUris.get(position));
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// position is captured when the page is created, so the listener gets that
						// page's index in the list.
						mListener.onImageClick(position, imageView);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
