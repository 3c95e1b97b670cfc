/*
 * Shows a list of images from the intent in a swipeable pager, starting at a given position, with
 * a save button. The extras are read first because the title counter shows the position plus one
 * over images.size(). initPhotoViews builds one photo view per image up front, starts loading each
 * big URL into it, then sets the adapter and jumps to the start page. The page listener keeps the
 * counter in step. Saving reloads the current page's big image and writes it to the gallery.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.easemob.easeui.widget.photoview.EasePhotoView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.ImagePagerAdapter2;
import com.ralnolor.zc.customview.HackyViewPager;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.model.Image;
import com.ralnolor.zc.util.FileUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.ralnolor.zc.network.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity {

	public static final String EXTRA_POSITION = "position";
	public static final String EXTRA_IMAGES = "images";

	private List<Image> images;

	private int currentPosition;
	@ViewInject(R.id.act_show_image_title)
	private SDSpecialTitleView titleView;

	@ViewInject(R.id.images_vp)
	private HackyViewPager imagePager;
	private ImagePagerAdapter2 imageAdapter;
	private int imageCount;
	private List<ImageView> photoViews = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_show_image);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		readIntentExtras();
		initTitle();
		initPageListener();
		initPhotoViews();
		
	}

	@SuppressWarnings("unchecked")
	private void readIntentExtras() {
		Intent intent = getIntent();
		// The position defaults to 0 when absent; the images extra is required, since initTitle
		// calls size on it directly.
		currentPosition = intent.getIntExtra(EXTRA_POSITION, 0);
		images = (List<Image>) intent.getSerializableExtra(EXTRA_IMAGES);
	}

	private void initTitle() {
		// The counter is one-based: position 2 with 5 images shows "3/5".
		titleView.setTitle((currentPosition + 1) + "/" + images.size());
		titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener() {

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
		titleView.setLeftButton(getResources().getString(R.string.backtrack),
				R.drawable.icon_back, null);
		titleView.setRightText("保存", null);
		titleView.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener() {

			@Override
			public void onRightBtnClick(View v) {
				saveCurrentImage();
			}
		});
	}

	/**
	 * 保存当前图片
	 */
	protected void saveCurrentImage() {
		if (NetworkUtil.isConnected(this)) {
			// The page comes from the pager rather than currentPosition, which only holds the
			// start page.
			final String imageUrl = images.get(imagePager.getCurrentItem()).getImg_big_url();
			// Only onLoadingComplete acts; a failed or cancelled load saves nothing and shows no
			// message.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String uri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
					
				}
				
				@Override
				public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
					if (bitmap != null) {
						// The file name is the URL's last path segment, so ".../a/b.jpg" is saved
						// as "b.jpg".
						FileUtil.saveBitmapToGallery(ShowImageActivity.this, bitmap, new File(imageUrl).getName());
					}
				}
				
				@Override
				public void onLoadingCancelled(String uri, View view) {
					
				}
			});
		}else {
			// When offline nothing is loaded; only the toast appears.
			ToastUtils.showToast("网络不可用");
		}
	}

	private void initPageListener() {
		imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				titleView.setTitle(position + 1 + "/" + images.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initPhotoViews() {
		// Every view is created and starts loading at once, so N images keep N views for the life
		// of the activity.
		if (images != null && images.size() > 0) {
			imageCount = images.size();
			EasePhotoView photoView = null;
			for (int i = 0; i < imageCount; i++) {
				photoView = new EasePhotoView(this);
				ViewHelper.loadImage(photoView, images.get(i).getImg_big_url());
				photoViews.add(photoView);

			}
		}

		imageAdapter = new ImagePagerAdapter2(photoViews);
		imagePager.setAdapter(imageAdapter);
		// The start page is selected after the adapter is set, because the pager has no pages to
		// select before that.
		imagePager.setCurrentItem(currentPosition);
	}

}
