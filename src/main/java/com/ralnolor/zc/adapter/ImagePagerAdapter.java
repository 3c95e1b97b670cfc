/*
 * Pages through a list of news images, building a zoomable PhotoDraweeView per page. Fresco loads
 * each image from its small-image address, and the listener passes the decoded size to the view
 * once loading finishes. A long press asks for confirmation and, if the network is up, fetches the
 * same address through Universal Image Loader and saves the bitmap to the gallery. The
 * constructor's context must be an Activity for that save to work.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.customview.photodraweeview.PhotoDraweeView;
import com.ralnolor.zc.model.News;
import com.ralnolor.zc.network.NetworkUtil;
import com.ralnolor.zc.util.FileUtil;
import com.ralnolor.zc.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {


    private List<News.ImagesBean> images;
    private Context context;

    public ImagePagerAdapter(List<News.ImagesBean> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages, so instantiateItem is never called for it.
        return images != null && images.size() > 0 ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the view itself, so identity comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A fresh view is created for every page instantiation, and destroyItem later removes it.
        final PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        Uri uri = Uri.parse(images.get(position).getImg_small_url());
        controller.setUri(uri);
        controller.setOldController(photoView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // No image info means nothing was decoded, so the view keeps its current size.
                if (imageInfo == null) {
                    return;
                }
                if (anim != null) {
                    //动画处理
                    anim.start();
                }
                //原始图片宽
                int width = imageInfo.getWidth();
                //原始图片高
                int height = imageInfo.getHeight();
                // The view is given the decoded pixel width and height, for example 800 by 600,
                // rather than the container's size.
                photoView.update(width, height);
            }
        });
        photoView.setController(controller.build());
        try {
            container.addView(photoView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    saveImage(position);
                    // Returning false leaves the press unconsumed, so it is not marked as handled.
                    return false;
                }
            });
            return photoView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoView;
    }

    private void saveImage(final int position) {
        // Saving runs only after the user confirms. No listener is supplied for the other dialog
        // choice.
        CustomDialog.deleteTopic("确认保存图片？", new CustomDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener() {
                if (NetworkUtil.isConnected(context)) {
                    // The address is read again at confirm time from the same list position the
                    // page was built from.
                    final String url = images.get(position).getImg_small_url();
                    ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                // The gallery file name is the last path segment of the address,
                                // so ".../img/a.jpg" is saved as "a.jpg". A failed or cancelled
                                // load saves nothing.
                                FileUtil.saveBitmapToGallery((Activity) context, bitmap, new File(url).getName());
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    ToastUtils.showToast("网络不可用");
                }
            }
        }, null);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page view keeps the container in step with the pages the pager still holds.
        container.removeView((View) object);
    }


}
