/*
 * Shows a news feed whose rows use one of several layouts, chosen from each item's numeric type.
 * getItemViewType maps the type string to a layout constant, and getItemView uses that constant
 * three times. First it inflates a layout and builds a holder for a new row, then it reads the
 * holder back from a recycled row's tag, and finally it picks the bind method. Holders cache the
 * looked-up views so a recycled row skips findViewById. Recycling depends on the tag's holder
 * matching the layout, so the type mapping and the inflate branches must stay in step.
 */
package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnolor.zc.R;
import com.ralnolor.zc.model.News;
import com.ralnolor.zc.util.ViewFinder;
import com.ralnolor.zc.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseListAdapter<News> {

    /**
     * These values are the view-type indices handed to the list's recycler. getItemViewType only
     * ever returns 0 to 3.
     */
    private static final int TYPE_BIG_IMG = 0;
    private static final int TYPE_SMALL_IMG = 1;
    private static final int TYPE_THREE_IMG = 2;
    private static final int TYPE_GIF = 3;
    private static final int TYPE_OTHER = 4;

    public NewsListAdapter(List<News> list, Activity activity) {
        super(list, activity);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 1, 4 and 7 share the big-image layout, 2 gives the small image, 3 gives three
        // images and 8 gives the GIF layout. Any other number falls back to big image, so type "4"
        // maps to TYPE_BIG_IMG (0). A type string that is not a number throws
        // NumberFormatException.
        int type = Integer.parseInt(getItem(position).getType());
        if (type == 1) {
            return TYPE_BIG_IMG;
        }
        if (type == 4) {
            return TYPE_BIG_IMG;
        }
        if (type == 7) {
            return TYPE_BIG_IMG;
        }
        if (type == 2) {
            return TYPE_SMALL_IMG;
        }
        if (type == 3) {
            return TYPE_THREE_IMG;
        }
        if (type == 8) {
            return TYPE_GIF;
        }
        return 0;
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent, News news) {
        // Only the holder for this row's type is assigned. The others stay null, and each bind
        // method skips a null holder.
        int type = getItemViewType(position);
        ViewHolderSingleImg holder1 = null;
        ViewHolderSingleImg holder2 = null;
        ViewHolderThreeImg holder3 = null;
        ViewHolderGif holder4 = null;
        if (view == null) {
            // New row: inflate the layout for its type, look up its views once, and store the
            // holder in the tag for reuse.
            switch (type) {
                case TYPE_BIG_IMG:
                    view = inflateLayout(R.layout.item_big_img, parent);
                    holder1 = new ViewHolderSingleImg();
                    holder1.b = ((TextView) view.findViewById(R.id.big_info_tv));
                    holder1.a = ((TextView) view.findViewById(R.id.big_title_tv));
                    holder1.c = (SimpleDraweeView) view.findViewById(R.id.big_iv);
                    view.setTag(holder1);
                    break;
                case TYPE_SMALL_IMG:
                    view = inflateLayout(R.layout.item_left_text_right_img, parent);
                    holder2 = new ViewHolderSingleImg();
                    holder2.b = ((TextView) view.findViewById(R.id.small_info_tv));
                    holder2.a = ((TextView) view.findViewById(R.id.small_title_tv));
                    holder2.c = (SimpleDraweeView) view.findViewById(R.id.small_iv);
                    view.setTag(holder2);
                    break;
                case TYPE_THREE_IMG:
                    view = inflateLayout(R.layout.item_three_img, parent);
                    holder3 = new ViewHolderThreeImg();
                    holder3.a = ((TextView) view.findViewById(R.id.title_tv));
                    holder3.b = ((TextView) view.findViewById(R.id.info_tv));
                    holder3.c = (SimpleDraweeView) view.findViewById(R.id.iv01);
                    holder3.d = (SimpleDraweeView) view.findViewById(R.id.iv02);
                    holder3.e = (SimpleDraweeView) view.findViewById(R.id.iv03);
                    view.setTag(holder3);
                    break;
                case TYPE_GIF:
                    view = inflateLayout(R.layout.item_gif, parent);
                    holder4 = new ViewHolderGif();
                    holder4.a = ((TextView) view.findViewById(R.id.gif_title_tv));
                    holder4.b = ((TextView) view.findViewById(R.id.gif_info_tv));
                    holder4.d = ((TextView) view.findViewById(R.id.gif_num_tv));
                    holder4.c = (SimpleDraweeView) view.findViewById(R.id.gif_img_iv);
                    view.setTag(holder4);
                    break;
                case TYPE_OTHER:
                    break;

            }
        } else {
            // Recycled row: the list passes back only views created for the same view type, so the
            // tag can be cast to that type's holder.
            switch (type) {
                case TYPE_BIG_IMG:
                    holder1 = (ViewHolderSingleImg) view.getTag();
                    break;
                case TYPE_SMALL_IMG:
                    holder2 = (ViewHolderSingleImg) view.getTag();
                    break;
                case TYPE_THREE_IMG:
                    holder3 = (ViewHolderThreeImg) view.getTag();
                    break;
                case TYPE_GIF:
                    holder4 = (ViewHolderGif) view.getTag();
                    break;
                case TYPE_OTHER:
                    break;

            }
        }
        // This step runs for both new and recycled rows, so every shown field reflects the current
        // item.
        switch (type) {
            case TYPE_BIG_IMG:
                bindSingleImg(holder1, news);
                break;
            case TYPE_SMALL_IMG:
                bindSingleImg(holder2, news);
                break;
            case TYPE_THREE_IMG:
                bindThreeImg(holder3, news);
                break;
            case TYPE_GIF:
                bindGif(holder4, news);
                break;
            case TYPE_OTHER:
                break;

        }

        return view;
    }


    /**
     * Shared by the big and small image layouts. An item without images shows none.
     */
    private void bindSingleImg(ViewHolderSingleImg holderSingleImg, News news) {
        if (holderSingleImg != null) {
            ViewHelper.loadImage(holderSingleImg.c, news.getImages().isEmpty() ? null : news.getImages().get(0).getImg_small_url());
            ViewHelper.setTextOrDefault(holderSingleImg.a, news.getTitle(), "");
            ViewHelper.setTextOrDefault(holderSingleImg.b, "阅读" + news.getRead_count() + "    " + news.getCreate_time(), "");
        }
    }

    /**
     * Fills up to three image slots according to the parsed image_count. With 1, only the first
     * slot is loaded and the others are hidden; with 2, the first two are loaded; with 3, all
     * three. Any other count leaves the slots' images and visibility as the previous bind left
     * them. Images are read by slot index, so the images list must hold at least image_count
     * entries or get throws.
     */
    private void bindThreeImg(ViewHolderThreeImg holderThreeImg, News news) {
        if (holderThreeImg != null) {
            ViewHelper.setTextOrDefault(holderThreeImg.a, news.getTitle(), "");
            ViewHelper.setTextOrDefault(holderThreeImg.b, "阅读" + news.getRead_count() + "    " + news.getCreate_time(), "");

            // The slots are listed in display order, so slot i pairs with images.get(i).
            List<SimpleDraweeView> mList = new ArrayList<>();
            mList.add(holderThreeImg.c);
            mList.add(holderThreeImg.d);
            mList.add(holderThreeImg.e);

            int imgNum = Integer.parseInt(news.getImage_count());
            if (imgNum == 1) {
                for (int i = 0; i < mList.size(); i++) {
                    if (i == 0) {
                    ViewHelper.loadImage(mList.get(i), news.getImages().get(0).getImg_small_url());
                    mList.get(i).setVisibility(View.VISIBLE);
                    }else{
                        // Hidden with GONE so that a recycled row that showed more images does not
                        // keep them.
                        mList.get(i).setVisibility(View.GONE);
                    }
                }
            } else if (imgNum == 2) {
                for (int i = 0; i < mList.size(); i++) {
                    if (i == 0 || i == 1) {
                        ViewHelper.loadImage(mList.get(i), news.getImages().get(i).getImg_small_url());
                        mList.get(i).setVisibility(View.VISIBLE);
                    }else{
                        mList.get(i).setVisibility(View.GONE);
                    }
                }
            } else if (imgNum == 3) {
                for (int i = 0; i < mList.size(); i++) {
                    ViewHelper.loadImage(mList.get(i), news.getImages().get(i).getImg_small_url());
                    mList.get(i).setVisibility(View.VISIBLE);
                }
            }

        }
    }

    private void bindGif(ViewHolderGif holderGif, News news) {
        if (holderGif != null) {
            ViewHelper.loadImage(holderGif.c, news.getImages().isEmpty() ? null : news.getImages().get(0).getImg_small_url());
            ViewHelper.setTextOrDefault(holderGif.a, news.getTitle(), "");
            ViewHelper.setTextOrDefault(holderGif.b, "阅读" + news.getRead_count() + "    " + news.getCreate_time(), "");
            // An image_count of 5 gives the label "5图".
            ViewHelper.setTextOrDefault(holderGif.d, news.getImage_count() + "图", "");
        }
    }

    /**
     * As filled in getItemView, a and b hold the title and info texts and c holds the image. The
     * big and small layouts share this holder.
     */
    private class ViewHolderSingleImg {
        TextView a;
        TextView b;
        SimpleDraweeView c;
    }

    /**
     * a and b hold the title and info; c, d and e are the three image slots in display order.
     */
    private class ViewHolderThreeImg {
        TextView a;
        TextView b;
        SimpleDraweeView c;
        SimpleDraweeView d;
        SimpleDraweeView e;
    }

    /**
     * a holds the title, b the info, c the image and d the image-count label.
     */
    private class ViewHolderGif {
        TextView a;
        TextView b;
        SimpleDraweeView c;
        TextView d;
    }

    /**
     * Passes the parent so the row's layout params are applied, but does not attach, because the
     * list attaches the returned row itself.
     */
    private View inflateLayout(int layoutRes, ViewGroup parent) {
        return inflater.inflate(layoutRes, parent, false);
    }
}
