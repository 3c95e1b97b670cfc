/*
 * Sets text on text views with fallbacks and loads remote images through the loader from
 * ImageLoaderHolder. The text helpers all funnel into setTextOrDefault, which replaces null or
 * empty text with a default and throws for views that are not TextViews. Most image helpers start
 * an asynchronous load and, in onLoadingComplete, resize the ImageView's layout params so the
 * bitmap keeps its aspect ratio against a target width: the view's width, a given width, a
 * fraction of the screen or the full screen. That sizing happens only when the load completes with
 * a bitmap and the view has layout params.
 */
package com.ralnolor.zc.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.download.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ViewHelper {
    public static final String EMPTY_STRING = ""; // The empty string ("")

    /**
     * 为View设置文本，为null的时候设置空文本;
     */
    public static void setText2(View view, String text) {
        // Null or empty text becomes the empty string instead of being left unchanged.
        setTextOrDefault(view, text, EMPTY_STRING);
    }

    /**
     * 给view设置文本
     * @param view 需要设置文字的view
     * @param viewText 文本
     * @param textSuffix 附加的文本
     * @param isPrefix 附加文本是否作为前缀
     */
    public static void setTextWithAffix(View view, String viewText, String textSuffix, boolean isPrefix) {
        // The affix is added only when it is non-empty; a null viewText with an affix is joined as
        // the word null, e.g. null and 元 give null元.
        if (!TextUtils.isEmpty(textSuffix)){
            if (isPrefix) {viewText = textSuffix + viewText; } else {viewText = viewText + textSuffix;}
        }
        setTextOrDefault(view, viewText, EMPTY_STRING);
    }


    /**
     * 为View设置文本，为null的时候设置默认文本
     */
    public static void setTextOrDefault(View view, String text, String defaultText) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one gets defaultText.
        String newText = TextUtils.isEmpty(text) ? defaultText : text;

        // Any view that is not a TextView or one of its subclasses ends in the
        // IllegalArgumentException below.
        if (view instanceof TextView) {
            ((TextView) view).setText(newText);
        } else if (view instanceof EditText) {
            ((EditText) view).setText(newText);
        } else if (view instanceof Button) {
            ((Button) view).setText(newText);
        } else {
            throw new IllegalArgumentException("There is no view");
        }
    }


    /**
     * 设置View背景、文字
     */
    public static void setBackgroundAndText(View view, String text, int background) {
        // The background is set before the text, so a view that setText2 rejects has already had
        // its background changed.
        view.setBackgroundResource(background);
        setText2(view, text);
    }

    /**
     * 加载图片
     */
    public static void loadImage(ImageView image, String url) {
        if(isUrlValid(url)) {
            try {
                // displayImage loads asynchronously, so this catch only covers exceptions thrown
                // during the call itself; in that case the empty-picture placeholder is shown.
                ImageLoaderHolder.getImageLoader().displayImage(url, image);
            } catch (Exception e) {
                image.setImageResource(R.drawable.ic_empty_picture);
            }
        }
    }

    private static boolean isUrlValid(String url) {
        return true;
    }

    /**
     * 加载图片，按原比例横向填充到ImageView宽度
     * @param image ImageView
     * @param url 图片url
     */
    public static void loadImageFitWidth(final ImageView image, String url) {
        if (isUrlValid(url)) {
            try {
                // No placeholder is set on a failed or cancelled load; only completion resizes the
                // view.
                ImageLoaderHolder.getImageLoader().displayImage(url, image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
                        if (bitmap != null && image != null) {
                            ViewGroup.LayoutParams params = image.getLayoutParams();
                            if (params != null) {
                                // Target width comes from DensityUtil.getViewWidth for this image.
                                int layoutWidth = DensityUtil.getViewWidth(image);
                                // Height is width times the bitmap's height-to-width ratio,
                                // truncated: an 800x400 bitmap on a 600 px view gives 300.
                                int layoutHeight = (int) (bitmap.getHeight() / (double)bitmap.getWidth() * layoutWidth);
                                params.height = layoutHeight;
                                image.setLayoutParams(params);
                                image.setImageBitmap(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片，按原比例填充到ImageView一定的宽度
     * @param image ImageView
     * @param url 图片url
     * @param layoutWidth 图片最终呈现的宽度
     */
    public static void loadImageWithWidth(final ImageView image, String url, final int layoutWidth) {
        if (isUrlValid(url)) {
            try {
                // Same flow as loadImageFitWidth, but the caller supplies the width and only the
                // height of the layout params changes.
                ImageLoaderHolder.getImageLoader().displayImage(url, image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
                        if (bitmap != null && image != null) {
                            ViewGroup.LayoutParams params = image.getLayoutParams();
                            if (params != null) {
                                // Example: a 1000x500 bitmap with layoutWidth 300 gives a height
                                // of 150.
                                int layoutHeight = (int) (bitmap.getHeight() / (double)bitmap.getWidth() * layoutWidth);
                                params.height = layoutHeight;
                                image.setLayoutParams(params);
                                image.setImageBitmap(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片，按比例缩小ImageView的宽度，等比拉伸ImageView的高度
     *
     * @param image       ImageView
     * @param url         图片url
     * @param screenRatio 屏幕的比例   例如传人1 图片的width=screenWidth 图片的height=screenWidth*(本身比例) ；
     *                    传2 图片的width=screenWidth/2, height=(图片的height)*(screenWidth/2/图片的width);
     *                    传3 图片的width=screenWidth/3, height=(图片的height)*(screenWidth/3/图片的width);
     *                    传负数和0无效;
     */
    public static void loadImageWithScreenRatio(final ImageView image, String url, final int screenRatio) {
        if (isUrlValid(url)) {
            try {
                ImageLoaderHolder.getImageLoader().displayImage(url, image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
                        if (bitmap != null && image != null) {
                            ViewGroup.LayoutParams params = image.getLayoutParams();
                            // A screenRatio of 0 or less skips both the resize and the
                            // setImageBitmap call below.
                            if (params != null && screenRatio > 0) {
                                int bitmapHeight = bitmap.getHeight();
                                int bitmapWidth = bitmap.getWidth();
                                double ratio = bitmapHeight / (double) bitmapWidth;
                                DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
                                int screenWidth = dm.widthPixels;
                                // Example: a 1080 px wide screen with screenRatio 3 gives width
                                // 360; a 600x900 bitmap has ratio 1.5, so the height becomes 540.
                                int layoutWidth = (int) (screenWidth / (double) screenRatio);
                                params.width = layoutWidth;
                                // Reads params.width, which was just set to layoutWidth.
                                params.height = (int) (ratio * params.width);
                                image.setLayoutParams(params);
                                image.setImageBitmap(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片
     * @param image ImageView
     * @param url 图片url
     * @param guardView 为null时不设置图片
     */
    public static void loadImageWithGuard(final ImageView image, final View guardView, String url) {
        if (isUrlValid(url)) {
            try {
                // The guard view is captured when the call is made and is only checked for null
                // when the bitmap arrives; no resizing is done here.
                ImageLoaderHolder.getImageLoader().displayImage(url, image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
                        // A null guardView means the bitmap is never set by this callback.
                        if (bitmap != null && image != null && guardView != null) {
                            image.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片，按图片原比例和屏幕宽度设置ImageView的高度
     * @param image ImageView
     * @param url 图片url
     */
    public static void loadImageScreenWidth(final ImageView image, String url) {
        if (isUrlValid(url)) {
            try {
                ImageLoaderHolder.getImageLoader().displayImage(url, image, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
                        if (bitmap != null && image != null) {
                            ViewGroup.LayoutParams params = image.getLayoutParams();
                            if (params != null) {
                                int bitmapHeight = bitmap.getHeight();
                                int bitmapWidth = bitmap.getWidth();
                                double ratio = bitmapHeight / (double) bitmapWidth;
                                DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
                                int screenWidth = dm.widthPixels;
                                int layoutWidth = screenWidth;
                                // Only the height changes: a 400x300 bitmap on a 1080 px wide
                                // screen gives 810, and the width in the layout params is left as
                                // it was.
                                params.height = (int) (ratio * layoutWidth);
                                image.setLayoutParams(params);
                                image.setImageBitmap(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载背景图
     */
    public static void loadBackgroundImage(final View view, String url) {
        if (isUrlValid(url)) {
            try {
                // Loads without a target ImageView and applies the result as the view's
                // background; exceptions from this call are swallowed.
                ImageLoaderHolder.getImageLoader().loadImage(url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View loadedView) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View loadedView, FailReason failReason) {
                        // On failure the empty-picture drawable becomes the background.
                        view.setBackgroundResource(R.drawable.ic_empty_picture);
                    }

                    @Override
                    public void onLoadingComplete(String s, View loadedView, Bitmap bitmap) {
                        // The loaded bitmap is turned into a drawable by
                        // DrawableUtils.bitmapToDrawable before it is set as the background.
                        view.setBackgroundDrawable(DrawableUtils.bitmapToDrawable(bitmap));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View loadedView) {
                    }
                });
            } catch (Exception e) {
            }
        }
    }
}
