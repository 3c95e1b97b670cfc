/*
 * Inflates a floating action layout into an activity and slides its buttons down and a top view
 * and title bar up while the user touches a FloatingScrollView, then brings them back when the
 * finger lifts. A Builder collects the activity, the parent, the scroll view, the title bar and
 * the top view; build() inflates the layout, wires the button clicks and registers a touch
 * listener on the scroll view. Each touch event goes through onDirectionChanged into leHide, which
 * acts only when the requested state differs from mHide or when forced. leHide asks the two setup
 * helpers for each view's offset, and they defer a forced leHide to the next pre-draw when a view
 * has no height yet. onDestroy detaches the listeners and drops the views.
 */
package com.ralnolor.zc.customview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.ralnolor.zc.DealDetailSupportActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.DealState;
import com.ralnolor.zc.app.App;

/**
 *
 * 新增的 浮动条
 */
public class CopyOfNewFloatingAction {

    /**
     * Entry point for configuration; the activity given here is later used for view lookups,
     * inflation and starting activities.
     */
    public static Builder from(Activity activity) {
        return new Builder(activity);
    }
    private ViewGroup mViewGroup;


    /**
     * Current hidden state. Both setup helpers read this field, not their hide argument, so leHide
     * must assign it before computing any offset.
     */
    private boolean mHide;


    private View mTitleBarView;
    private ImageButton mImageButton;
    private Button btnofsupport;
    private ImageButton btnsupportback;
    private View mView;
    private View mView2;
    private ImageButton detail;
    ScrollView mScrollView;
    Activity mActivity;

    private View mViewTop;
    /**
     * A parent set through in(ViewGroup) takes priority over the id, which defaults to
     * android.R.id.content. The layout is inflated before the scroll view is hooked, so its views
     * exist before the first touch arrives. If the scroll view is null or not a
     * FloatingScrollView, no listener is registered and the bars move only through hide() and
     * show().
     */
    private CopyOfNewFloatingAction(Builder builder) {
        mActivity = builder.activity;
        mScrollView = builder.scrollView;
        mTitleBarView = builder.view;
        mViewTop = builder.csView;
        if (builder.parent != null) {
            mViewGroup = builder.parent;
        } else {
            mViewGroup = (ViewGroup) mActivity.findViewById(builder.targetParentId);
        }
        initImageButton();
        listenTo(builder.scrollView);
    }
    public static class Builder {

        private int targetParentId = android.R.id.content;
        private ViewGroup parent;
        private ScrollView scrollView;

        private View view;

        private Activity activity;


        private View csView;


        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder in(int targetParentId) {
            this.targetParentId = targetParentId;
            return this;
        }

        public Builder in(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder titleBar(View view) {
            this.view = view;
            return this;
        }

        public Builder csView(View view) {
            this.csView = view;
            return this;
        }

        /**
         * The id is resolved right away. A missing view is null and fails the instanceof check, so
         * both a missing view and a non-ScrollView throw IllegalArgumentException.
         */
        public Builder listenTo(int scrollViewId) {
            View scrollView = activity.findViewById(scrollViewId);
            if ( !( scrollView instanceof ScrollView) ) {
                throw new IllegalArgumentException("Provided view can't be listened to.");
            }
            return listenTo((ScrollView) scrollView);
        }

        public Builder listenTo(View view) {
            if (!( view instanceof  ScrollView)) {
                throw new IllegalArgumentException("Provided view can't be listened to.");
            }
            scrollView = (ScrollView) view;
            return this;
        }

        public CopyOfNewFloatingAction build() {
            return new CopyOfNewFloatingAction(this);
        }
    }

    private void initImageButton() {
        // With attachToRoot true, inflate returns mViewGroup itself, so the following findViewById
        // calls search the whole parent and not only the new layout.
        View view = mActivity.getLayoutInflater().inflate(R.layout.fa_action_layout, mViewGroup, true);
          detail = (ImageButton) view.findViewById(R.id.button_of_detail);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("DetailTextAndImage", DealState.dealId);
                mActivity.startActivity(intent);
            }
        });


        mView =  view.findViewById(R.id.view_of_support);
        mView2 =  view.findViewById(R.id.view_of_support2);
         btnofsupport = (Button) view.findViewById(R.id.button_of_support);
        btnofsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!App.getInstance().isLogin()) { //如果当前用户未登录
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    mActivity.startActivity(new Intent(mActivity, DealDetailSupportActivity.class));
                }
            }
        });
        btnsupportback = (ImageButton) view.findViewById(R.id.button_support_back);
        btnsupportback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        mImageButton = (ImageButton) view.findViewById(R.id.fa_action_view);
        // mutate() gives this button its own drawable state, so the multiply colour filter does
        // not tint other users of the same resource.
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ic_action_about).mutate();
        drawable.setColorFilter(0xFF139EFF, PorterDuff.Mode.MULTIPLY);
        mImageButton.setImageDrawable(drawable);
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the top, but only when the scroll view is a FloatingScrollView.
                if (mScrollView instanceof FloatingScrollView) {
                    ((FloatingScrollView) mScrollView).smoothScrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Registers both a scroll listener and the touch listener that drives hiding. A null or plain
     * ScrollView is silently ignored.
     */
    public void listenTo(ScrollView scrollView) {
        if (scrollView != null && scrollView instanceof FloatingScrollView) {
            FloatingScrollView fsv = (FloatingScrollView) scrollView;
            fsv.setOnScrollListener(new Delegate());
            fsv.dispatchTouchEventListen(new TouchDirectionListener());
        }
    }

    /**
     * Touch-driven changes are always animated.
     */
    public void onDirectionChanged(boolean hide) {
        leHide(hide, true);
    }

    public void hide() {
        hide(true);
    }

    public void hide(boolean animated) {
        leHide(true, animated);
    }

    public void show() {
        show(true);
    }

    public void show(boolean animated) {
        leHide(false, animated);
    }

    private void leHide(boolean hide, boolean animated) {
        leHide(hide, animated, false);
    }

    /**
     * force skips the equality check, so a deferred call can redo the offsets after layout even
     * though mHide already matches. For example, hide(true) before layout sets mHide to true, but
     * the heights are 0, so every offset is 0 and pre-draw listeners are queued. At the pre-draw,
     * leHide(true, true, true) recomputes with a height of 120 and a bottom margin of 16, which
     * moves the button down by 136.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    final void leHide(boolean hide, boolean animated, boolean force) {

        // Repeated touch events with the same state, such as a stream of ACTION_MOVE, return here
        // without starting new animations.
        if (mHide != hide || force) {
            mHide = hide;

            // Every view gets the same 200 ms accelerate-decelerate animation, so the buttons and
            // the top bars move in step.
            if (animated) {// 需要动画时通过属性动画位移
                if (detail != null) {
                    detail.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200)
                            .translationY(setupButtonTranslationY(detail, hide, animated, force));
                }
                if (mView2 != null) {
                    mView2.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200)
                            .translationY(setupButtonTranslationY(mView2, hide, animated, force));
                }
                if (mView != null) {
                    mView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200)
                            .translationY(setupButtonTranslationY(mView, hide, animated, force));
                }

                if (btnofsupport != null) {
                    //translationY为正向下移动，为负向上移动
                    btnofsupport.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200)
                            .translationY(setupButtonTranslationY(btnofsupport, hide, animated, force));
                }
                if (btnsupportback != null) {
                    btnsupportback.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200)
                            .translationY(setupButtonTranslationY(btnsupportback, hide, animated, force));
                }

                if (mImageButton != null) {
                    mImageButton.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200)
                            .translationY(setupButtonTranslationY(mImageButton, hide, animated, force));
                }

                //顶部视图向上移出
                if (mViewTop != null) {
                    // The top offset is negated, so a hidden top view moves up by its height plus
                    // its top margin, e.g. 56 + 0 gives -56.
                    mViewTop.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200)
                            .translationY(-setupTopTranslationY(mViewTop, hide, animated, force));
                }
                if (mTitleBarView != null) {
                    mTitleBarView.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200)
                            .translationY(-setupTopTranslationY(mTitleBarView, hide, animated, force));
                }

            } else {
                // Without animation the final translation is applied at once. A running animation
                // started earlier may still move the view afterwards.
                if (detail != null) {
                    detail.setTranslationY(setupButtonTranslationY(detail, hide, animated, force));
                }
                if (mView2 != null) {
                    mView2.setTranslationY(setupButtonTranslationY(mView2, hide, animated, force));
                }
                if (mView != null) {
                    mView.setTranslationY(setupButtonTranslationY(mView, hide, animated, force));
                }
                if (btnofsupport != null) {
                    btnofsupport.setTranslationY(setupButtonTranslationY(btnofsupport, hide, animated, force));
                }if (btnsupportback != null) {
                    btnsupportback.setTranslationY(setupButtonTranslationY(btnsupportback, hide, animated, force));
                }

                if (mImageButton != null) {
                    mImageButton.setTranslationY(setupButtonTranslationY(mImageButton, hide, animated, force));
                }
                if (mViewTop != null) {
                    mViewTop.setTranslationY(-setupTopTranslationY(mViewTop, hide, animated, force));
                }
                if (mTitleBarView != null) {
                    mTitleBarView.setTranslationY(-setupTopTranslationY(mTitleBarView, hide, animated, force));
                }
            }
        }
    }
    /**
     * A view measured at height 0 and not forced gets a one-shot pre-draw listener that re-runs
     * leHide forced. Each zero-height view registers its own listener, so leHide can run several
     * times before the first draw. The value returned in that case is 0 or only the margin.
     */
    private int setupTopTranslationY(final View topView, final boolean hide, final boolean animated, final boolean force) {
        if (topView.getHeight() == 0 && !force) {
            ViewTreeObserver vto = topView.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewTreeObserver currentVto = topView.getViewTreeObserver();
                        if (currentVto.isAlive()) {
                            // The listener removes itself first, so the forced leHide it triggers
                            // cannot queue a second copy of the same listener.
                            currentVto.removeOnPreDrawListener(this);
                        }
                        leHide(hide, animated, true);
                        // Returning true lets the pending draw go ahead with the new translations.
                        return true;
                    }
                });
            }
        }

        int marginTop = 0;
        ViewGroup.LayoutParams lp = topView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            marginTop = ((ViewGroup.MarginLayoutParams) lp).topMargin;
        }
        // When shown the offset is 0, so the view returns to its laid-out position whatever its
        // size.
        return mHide ? (topView.getHeight() + marginTop) : 0;
    }


    /**
     * Mirrors setupTopTranslationY but adds the bottom margin, because these views are pushed
     * downward. With a height of 48 and a bottom margin of 8 the hidden offset is 56.
     */
    private int setupButtonTranslationY(final View button, final boolean hide, final boolean animated, final boolean force) {
        if (button.getHeight() == 0 && !force) {//如果当前Button的高度为0 且不是强制刷新
            ViewTreeObserver vto = button.getViewTreeObserver();//那么先获取当前 该button树的观察者
            if (vto.isAlive()) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        ViewTreeObserver currentVto = button.getViewTreeObserver();
                        if (currentVto.isAlive()) {
                            currentVto.removeOnPreDrawListener(this); //移除了该监听之后 通过leHide（）方法实现动画
                        }
                        leHide(hide, animated, true);
                        return true;
                    }
                });
            }
        }

        int marginBottom = 0;
        ViewGroup.LayoutParams lp = button.getLayoutParams();  //获取按钮的布局参数
        //布局 参数 类似于 属性集合
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) lp).bottomMargin;//取底部的margin  值
        }
        //如果当前状态是隐藏，则返回当前按钮的高度和底部margin之和，否则为0
        return mHide ? (button.getHeight() + marginBottom) : 0;
    }

    class Delegate implements FloatingScrollView.OnScrollListener {
        @Override
        public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {
            if (mTitleBarView != null && (oldY > mTitleBarView.getHeight()) && (scrollY > mTitleBarView.getHeight())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                }
            }

        }

    }

    class TouchDirectionListener implements FloatingScrollView.dispatchTouchEvent {
        @Override
        public void dispatchTouchEvent(MotionEvent ev) {
            // Pressing or dragging hides the bars and lifting or cancelling shows them again.
            // getAction() is compared unmasked, so multi-touch pointer actions match none of
            // these branches and change nothing.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {

                onDirectionChanged(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {

                onDirectionChanged(false);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

                onDirectionChanged(true);
            }
        }

    }

    /**
     * Clears the click and touch listeners, removes the inflated views from the parent and nulls
     * the fields. The buttons and mViewGroup are dereferenced without null checks, so this must
     * run at most once. The top view and title bar came from the caller and are left in place.
     */
    public void onDestroy() {
        listenTo((ScrollView) null);
        if (mScrollView instanceof FloatingScrollView) {
            ((FloatingScrollView) mScrollView).setOnScrollListener(null);
            ((FloatingScrollView) mScrollView).dispatchTouchEventListen(null);
        }
        mImageButton.setOnClickListener(null);
        btnofsupport.setOnClickListener(null);
        btnsupportback.setOnClickListener(null);
        detail.setOnClickListener(null);
        mViewGroup.removeView(mImageButton);
        mViewGroup.removeView(btnofsupport);
        mViewGroup.removeView(btnsupportback);
        mViewGroup.removeView(mView);
        mViewGroup.removeView(mView2);
        mViewGroup.removeView(detail);

        mViewGroup = null;
        mImageButton = null;
        btnofsupport = null;
        btnsupportback = null;
        mView = null;
        mView2  = null;

        detail = null;
        mActivity = null;
    }
}
