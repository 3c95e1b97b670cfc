/*
 * Shows a three-page first-run guide in a ViewPager with three dot indicators. The pages are
 * inflated once up front and the adapter adds and removes those same views. A page-change listener
 * highlights the dot that matches the current page. Leaving the guide, by the back key or by the
 * close button on the last page, writes a flag to shared preferences. The close button also opens
 * MainActivity and finishes this screen.
 */
package com.ralnolor.zc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

public class AppGuideActivity extends BaseActivity{

	/**
	 * Preference file and key for the guide flag, which is stored as the string false rather than
	 * a boolean.
	 */
	private static final String PREF_NAME = "my_pref";
	private static final String GUIDE_KEY = "guide_activity";
	
	private ViewPager pager;
	
	/**
	 * Pages in display order; the adapter reuses these instances instead of creating new views.
	 */
	private ArrayList<View> pageViews;
	private ImageView[] dotImages;
	/**
	 * Dots in page order, so a dot's index equals the page position passed to onPageSelected.
	 */
	private ArrayList<View> dotViews = new ArrayList<View>();
	private View dot1,dot2,dot3;
	
	
	private ImageView unusedImage;
	private ViewGroup rootView;
	private ViewGroup unusedContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// Layouts are added in reverse numeric order: position 0 is viewpager3 and the last
		// position, 2, is viewpager1, the page whose close button gets wired up.
		pageViews.add(inflater.inflate(R.layout.act_init_guide_viewpager3, null));
		pageViews.add(inflater.inflate(R.layout.act_init_guide_viewpager2, null));
		pageViews.add(inflater.inflate(R.layout.act_init_guide_viewpager1, null));

		rootView = (ViewGroup) inflater.inflate(R.layout.act_init_guide, null);
		pager = (ViewPager)rootView.findViewById(R.id.guidePages); 
		
		// The root has to be the content view before initDots, because the dots are found with the
		// activity's findViewById.
		setContentView(rootView);
		initDots();
		
		pager.setAdapter(new GuidePagerAdapter());
		pager.setOnPageChangeListener(new PageChangeListener());
	}

	private void initDots() {
		dot1 = findViewById(R.id.dot01);
		dot2 = findViewById(R.id.dot02);
		dot3 = findViewById(R.id.dot03);
		
		// The pager opens on page 0 and the listener only fires on page changes, so the first dot
		// is selected by hand.
		dot1.setSelected(true);
		
		dotViews.add(dot1);
		dotViews.add(dot2);
		dotViews.add(dot3);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back also counts as finishing the guide, so the flag is written before the default
			// key handling runs.
			saveGuideShown();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void saveGuideShown() {
		SharedPreferences shared = getSharedPreferences(PREF_NAME,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(GUIDE_KEY, "false");
		// commit writes synchronously, so the flag is stored before the next screen starts.
		editor.commit();
	}
	
	class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Exactly one dot ends up selected: for position 1 the dots become off, on, off.
			for(int i=0; i < dotViews.size(); i++){
				dotViews.get(i).setSelected(i == position);
			}
		}
		
	}
	
	/**
	 * Shared close handler: saves the flag, opens MainActivity and finishes the guide so back does
	 * not return to it.
	 */
	private View.OnClickListener closeGuideListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			saveGuideShown();
			Intent intent = new Intent();
			intent.setClass(AppGuideActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	};
	
	
	class GuidePagerAdapter extends PagerAdapter{

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
			
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));

			// Only the last page gets the handler. The button is looked up through the container
			// after the page is added, so the search reaches the page just attached.
			if (position == 2) {
				Button btnClose = (Button)container.findViewById(R.id.btn_close_guide);
				btnClose.setOnClickListener(closeGuideListener);
			}
			
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so a page is its own key and an
			// identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
		
	}
	
}
