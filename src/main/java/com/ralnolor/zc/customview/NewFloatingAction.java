/*
 * Inflates a floating action layout into a parent view group and wires its buttons to open other
 * screens. While the user touches a FloatingScrollView, it also slides a title bar and a top view
 * up out of sight. Callers start with from(activity), chain optional Builder settings, then call
 * build(); the constructor resolves the parent, inflates the layout and registers touch listeners
 * on the scroll view. Touch events go through onDirectionChanged to leHide, which records the
 * state in mHide and translates each view up by its height plus top margin. If a view has no
 * height yet, leHide runs again after the next pre-draw pass.
 */
package com.ralnolor.zc.customview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.ralnolor.zc.CalculatorActivity;
import com.ralnolor.zc.DealDetailSupportActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.MainActivity;
import com.ralnolor.zc.ProjectDetailWebviewActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.model.Deal_listModel;

public class NewFloatingAction {

	/**
	 * Guard for the support button: true while a tap may open the support screen. It is cleared on
	 * launch and set back by TimeThread, so further taps within about a second start nothing.
	 */
	private boolean flag=true;
	
	private ImageButton expertopin;
	private ImageButton detail;
	private ImageButton custservice;
	private Activity mActivity;
	private ViewGroup mViewGroup;
	private ImageButton mImageButton;
	private Button btnofsupport;
	private ImageButton btnsupportback;
	private View mView;
	private View mView1;
	private View mView2;
	/**
	 * Last hidden state applied by leHide; repeated calls with the same value return early unless
	 * forced.
	 */
	private boolean mHide;
	private ScrollView mScrollView;
	private View mTitleBarView;
	private View mViewTop;
	/**
	 * Set through the setter after build. The detail and support handlers read it at click time,
	 * so it can change between clicks; while it is null the detail button does nothing.
	 */
	private Deal_listModel deal_listModel;

	public Deal_listModel getDeal_listModel() {
		return deal_listModel;
	}

	public void setDeal_listModel(Deal_listModel deal_listModel) {
		this.deal_listModel = deal_listModel;
	}

	public static Builder from(Activity activity) {
		return new Builder(activity);
	}

	/**
	 * An explicit parent from in(ViewGroup) wins over targetParentId, whatever order the Builder
	 * calls were made in. The parent must be resolved before initImageButton, because the layout
	 * is inflated into it.
	 */
	private NewFloatingAction(Builder builder) {
		this.mActivity = builder.activity;
		this.mScrollView = builder.scrollView;
		this.mTitleBarView = builder.view;
		this.mViewTop = builder.csView;
		if (builder.parent != null) {
			this.mViewGroup = builder.parent;
		} else {
			this.mViewGroup = (ViewGroup) mActivity
					.findViewById(builder.targetParentId);
		}
		initImageButton();
		listenTo(builder.scrollView);
	}

	private void initImageButton() {
		// With attachToRoot true, inflate returns the root itself, so the findViewById calls below
		// search the whole parent group.
		View v = mActivity.getLayoutInflater().inflate(
				R.layout.fa_action_layout, mViewGroup, true);
		custservice = (ImageButton) v
				.findViewById(R.id.button_of_custumer_service);
		custservice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not signed in per App.getInstance().isLogin() sends the user to LoginActivity first.
				if (!App.getInstance().isLogin()) {
					mActivity.startActivity(new Intent(mActivity,
							LoginActivity.class));
				} else {
					// A signed-in user gets the LoginActivity from the separate com.easemob.ui
					// package instead.
					mActivity.startActivity(new Intent(mActivity,
							com.easemob.ui.LoginActivity.class));
				}
			}
		});
		expertopin = (ImageButton) v.findViewById(R.id.button_of_expert);
		expertopin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		detail = (ImageButton) v.findViewById(R.id.button_of_detail);
		detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(deal_listModel != null){
					
					// Type "1" opens the calculator with the deal id. Type "2" opens a web page
					// only when calculator_html is non-empty; any other value, including null,
					// does nothing. Calling equals on the literal keeps a null type from throwing.
					if("1".equals(deal_listModel.getCalculator_type())){
						Intent intent = new Intent();
						intent.setClass(mActivity, CalculatorActivity.class);
						intent.putExtra("id", deal_listModel.getId());
						mActivity.startActivity(intent);
					}else if("2".equals(deal_listModel.getCalculator_type())){
						if(!TextUtils.isEmpty(deal_listModel.getCalculator_html())){
							Intent intent = new Intent(mActivity,ProjectDetailWebviewActivity.class);
							intent.putExtra("extra_url",deal_listModel.getCalculator_html());
							intent.putExtra("extra_title","收益疑问解答");
							mActivity.startActivity(intent);
						}
					}
				}
			}
		});
		mView = v.findViewById(R.id.view_of_support);
		mView1 = v.findViewById(R.id.view_of_support1);
		mView2 = v.findViewById(R.id.view_of_support2);
		btnofsupport = (Button) v.findViewById(R.id.button_of_support);
		btnofsupport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!App.getInstance().isLogin()){
					mActivity.startActivity(new Intent(mActivity,LoginActivity.class));
				}else{
					// Without this check, a quick double tap would start two support screens.
					if(flag){
						Intent intent = new Intent(mActivity,DealDetailSupportActivity.class);
						intent.putExtra("cate_id", "1");
						// The model is passed as an extra, so Deal_listModel must be storable in
						// an Intent; while it is null no model is sent.
						intent.putExtra("model", deal_listModel);
						mActivity.startActivity(intent);
						flag=false;
						new TimeThread().start();
					}
				}
			}
		});
		btnsupportback = (ImageButton) v.findViewById(R.id.button_support_back);
		btnsupportback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button starts MainActivity.
				mActivity.startActivity(new Intent(mActivity,MainActivity.class));
			}
		});
		mImageButton = (ImageButton) v.findViewById(R.id.fa_action_view);
		// mutate() gives this drawable its own state, so the color filter does not tint other
		// drawables loaded from the same resource.
		Drawable drawable = mActivity.getResources()
				.getDrawable(R.drawable.ic_action_about).mutate();
		drawable.setColorFilter(0xff139eff, PorterDuff.Mode.MULTIPLY);
		mImageButton.setImageDrawable(drawable);
		mImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scroll-to-top works only when the listened view is a FloatingScrollView; for any
				// other view the tap does nothing.
				if (mScrollView instanceof FloatingScrollView) {
					((FloatingScrollView) mScrollView).smoothScrollTo(0, 0);
				}
			}
		});
	}

	/**
	 * Set the listener get notified when the ScrollView scrolled
	 */
	public void listenTo(ScrollView scrollView) {
		// Only a FloatingScrollView gets the listeners; null or a plain ScrollView is ignored.
		if (scrollView != null && scrollView instanceof FloatingScrollView) {
			FloatingScrollView floatingScrollView = (FloatingScrollView) scrollView;
			floatingScrollView.setOnScrollListener(new Delegate());
			floatingScrollView
					.dispatchTouchEventListen(new TouchEventListener());
		}
	}

	class Delegate implements FloatingScrollView.OnScrollListener {
		@Override
		public void onScroll(int scrollX, int scrollY, int oldScrollX,
				int oldScrollY) {
			if (mTitleBarView == null || oldScrollY <= mTitleBarView.getHeight()) {
			} else if (scrollY > mTitleBarView.getHeight()) {
				if (Build.VERSION.SDK_INT >= 12) {
					int deltaY = oldScrollY - scrollY;
					if (deltaY < 0) {
					}
				}
			}
		}
	}

	class TouchEventListener implements
			FloatingScrollView.dispatchTouchEvent {

		@Override
		public void dispatchTouchEvent(MotionEvent event) {
			// Any press or drag hides the top views, and lifting the finger or a cancel shows them
			// again. Other actions change nothing.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				onDirectionChanged(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				onDirectionChanged(false);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				onDirectionChanged(true);
			}
		}
	}

	/**
	 * true hides the top views and false shows them, always animated.
	 */
	public void onDirectionChanged(boolean up) {
		leHide(up, true);
	}

	public void hide() {
		hide(true);
	}

	public void hide(boolean animate) {
		leHide(true, animate);
	}

	public void show() {
		show(true);
	}

	public void show(boolean animate) {
		leHide(false, animate);
	}

	private void leHide(boolean hide, boolean animate) {
		leHide(hide, animate, false);
	}

	@SuppressLint("NewApi")
	@TargetApi(12)
	private void leHide(boolean hide, boolean animate, boolean force) {
		// force skips the early return so the pre-draw callback can apply the translation again
		// once real heights exist, even though mHide already matches.
		if (mHide == hide && !force) {
			return;
		}
		// This must be set before setupTopTranslationY runs, because that method reads mHide
		// rather than its hide argument.
		mHide = hide;
		if (animate) {
			if (mViewTop != null) {
				// The translation is negated to move the view upward. For example, a height of 120
				// and a top margin of 8 give -128 when hiding and 0 when showing, each over 200
				// ms.
				mViewTop.animate().setInterpolator(new AccelerateDecelerateInterpolator())
					.setDuration(200)
					.translationY(-setupTopTranslationY(mViewTop,hide, animate, force));
			}
			if (mTitleBarView != null) {
				mTitleBarView.animate().setInterpolator(new AccelerateDecelerateInterpolator())
				.setDuration(200)
				.translationY(-setupTopTranslationY(mTitleBarView,hide, animate, force));
			}
		} else {
			if (mViewTop != null) {
				mViewTop.setTranslationY(-setupTopTranslationY(mViewTop,hide, animate, force));
			}
			if (mTitleBarView != null) {
				mTitleBarView.setTranslationY(-setupTopTranslationY(mTitleBarView,hide, animate, force));
			}
		}
	}

	private int setupTopTranslationY(final View view, final boolean hide, final boolean animate, final boolean forbidUnknownHeight) {
		// Before layout the height is 0, so a one-shot pre-draw listener is added that removes
		// itself and reruns leHide with force true. On that rerun forbidUnknownHeight is true, so
		// no further listener is added and the callback cannot loop.
		if (view.getHeight() == 0 && !forbidUnknownHeight) {
			ViewTreeObserver vto = view.getViewTreeObserver();
			if (vto.isAlive()) {
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								ViewTreeObserver currentVto = view.getViewTreeObserver();
								if (currentVto.isAlive()) {
									currentVto.removeOnPreDrawListener(this);
								}
								leHide(hide, animate, true);
								return true;
							}
						});
			}
		}
		ViewGroup.LayoutParams layoutParams = view
				.getLayoutParams();
		int marginTop = 0;
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			marginTop = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
		}
		// Showing returns 0 whatever the size. Hiding a view that is not yet laid out returns only
		// its margin until the pre-draw rerun.
		return mHide ? view.getHeight() + marginTop : 0;
	}
	
	private int setupButtonTranslationY(final View view,
			final boolean hide, final boolean animate,
			final boolean forbidUnknownHeight) {
		if (view.getHeight() == 0 && !forbidUnknownHeight) {
			ViewTreeObserver vto = view.getViewTreeObserver();
			if (vto.isAlive()) {
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								ViewTreeObserver currentVto = view
										.getViewTreeObserver();
								if (currentVto.isAlive()) {
									currentVto.removeOnPreDrawListener(this);
								}
								leHide(hide, animate, true);
								return true;
							}
						});
			}
		}
		ViewGroup.LayoutParams layoutParams = view
				.getLayoutParams();
		int marginBottom = 0;
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
		}
		// Uses the bottom margin, so hiding a view 56 tall with a 16 bottom margin gives 72.
		return mHide ? view.getHeight() + marginBottom : 0;
	}
	
	/**
	 * Detaches the click listeners, removes the inflated views from the parent and drops the
	 * activity and parent references.
	 */
	public void onDestroy() {
		listenTo(null);
		mImageButton.setOnClickListener(null);
		btnofsupport.setOnClickListener(null);
		btnsupportback.setOnClickListener(null);
		expertopin.setOnClickListener(null);
		detail.setOnClickListener(null);
		custservice.setOnClickListener(null);
		mViewGroup.removeView(expertopin);
		mViewGroup.removeView(mImageButton);
		mViewGroup.removeView(btnofsupport);
		mViewGroup.removeView(btnsupportback);
		mViewGroup.removeView(mView);
		mViewGroup.removeView(mView1);
		mViewGroup.removeView(mView2);
		mViewGroup.removeView(detail);
		mViewGroup.removeView(custservice);
		mViewGroup = null;
		mImageButton = null;
		btnofsupport = null;
		btnsupportback = null;
		expertopin = null;
		mView = null;
		mView1 = null;
		mView2 = null;
		detail = null;
		mActivity = null;
	}

	/** Re-enables the support button one second after it was clicked. */
	private class TimeThread extends Thread{
		@Override
	    public void run() {
	      try {

	        // The sleep runs on this background thread, so the UI thread is not blocked while the
	        // guard is down.
	        Thread.sleep(1000);
	        flag = true;
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	    }
	  }
	
	public static class Builder {

		private Activity activity;
		/**
		 * Without in(...), the layout goes into the activity's content frame.
		 */
		private int targetParentId = android.R.id.content;
		private ViewGroup parent;
		private ScrollView scrollView;
		private View view;
		private View csView;

		private Builder(Activity activity) {
			this.activity = activity;
		}

		/** see #findViewById(int id) */
		public Builder in(int targetId) {
			targetParentId = targetId;
			return this;
		}

		public Builder in(ViewGroup viewGroup) {
			parent = viewGroup;
			return this;
		}

		/**
		 * Set the title bar, for detecting scroll events when the title bar
		 * height in the top of the scroll view
		 */
		public Builder titleBar(View view) {
			this.view = view;
			return this;
		}

		public Builder csView(View view) {
			this.csView = view;
			return this;
		}

		/**
		 * See listenTo(ScrollView)
		 */
		public Builder listenTo(int viewId) {
			// The lookup happens immediately, so the activity's content view must already be set.
			// A missing id yields null, which fails the instanceof check and throws.
			View view = activity.findViewById(viewId);
			if (view instanceof ScrollView) {
				listenTo((ScrollView) view);
			} else {
				throw new IllegalArgumentException(
						"Provided view can't be listened to.");
			}
			return this;
		}

		/**
		 * Set the listener get notified when the ScrollView scrolled
		 */
		public Builder listenTo(View view) {
			// Any ScrollView is accepted here, but only a FloatingScrollView receives listeners in
			// listenTo(ScrollView).
			if (view instanceof ScrollView) {
				this.scrollView = (ScrollView) view;
			} else {
				throw new IllegalArgumentException(
						"Provided view can't be listened to.");
			}
			return this;
		}

		/**
		 * Create a {@link NewFloatingAction} instance
		 */
		public NewFloatingAction build() {
			// The constructor inflates views and registers listeners, so each call adds another
			// copy of the layout to the parent.
			return new NewFloatingAction(this);
		}
	}
}
