/*
 * Shows the images of one news item in a swipeable pager with a page counter, along with its
 * comment and praise counts and buttons to share, praise and open the comment list. On creation it
 * reads the item id and type from the intent and requests the item's detail; only a response with
 * code 1 fills the views through bindNewsDetail. newsDetail stays null until a response is parsed,
 * so share taps before then do nothing. Praise requires login and updates the count and icon from
 * the praise response. The comment count and comment text both open GifCommentActivity with the
 * same id and type.
 */
package com.ralnolor.zc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BaseShareActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.ImagePagerAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.photodraweeview.MultiTouchViewPager;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.News;
import com.ralnolor.zc.model.NewsPraiseActModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.NewsDetailActModel;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.ViewHelper;
import com.umeng.socialize.media.UMImage;

import java.util.List;

public class GifPagerActivity extends BaseShareActivity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";

    @ViewInject(R.id.images_vp)
    private MultiTouchViewPager imagesPager;

    @ViewInject(R.id.back_iv)
    private ImageView backButton;

    @ViewInject(R.id.share_iv)
    private ImageView shareButton;

    /**
     * 评论文字
     */
    @ViewInject(R.id.comment_tv)
    private TextView commentTextView;

    @ViewInject(R.id.num_tv)
    private TextView pageNumView;

    @ViewInject(R.id.comment_num_tv)
    private TextView commentCountView;

    @ViewInject(R.id.zan_num_tv)
    private TextView praiseCountView;

    @ViewInject(R.id.zan_rl)
    private RelativeLayout praiseLayout;

    @ViewInject(R.id.zan_icon_iv)
    private ImageView praiseIcon;

    @ViewInject(R.id.comment_num_rl)
    private RelativeLayout commentLayout;

    private String newsId;
    private String newsType;

    /**
     * Set by the detail callback whenever parsing yields an object, even when response_code is not
     * 1; shareNews reads it later.
     */
    private NewsDetailActModel newsDetail;

    /**
     * Shared with the page listener, which reads its size for the counter text.
     */
    private List<News.ImagesBean> images;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gifs_pager);
        // Injection needs the inflated layout, so it follows setContentView and precedes
        // initListeners.
        ViewUtils.inject(this);
        readIntentExtras();
        initListeners();
        loadNewsDetail();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        newsId = intent.getStringExtra(EXTRA_ID);
        newsType = intent.getStringExtra(EXTRA_TYPE);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each action is skipped when ClickUtils flags the tap as a fast click.
                if (!ClickUtils.isFastClick())
                    shareNews();
            }
        });
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastClick())
                    clickPraise();
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastClick())
                    openComments();
            }
        });
        commentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtils.isFastClick())
                    openComments();
            }
        });
    }

    /**
     * Passes the same id and type under GifCommentActivity's own extra keys so the comment screen
     * requests the matching list.
     */
    private void openComments() {
        Intent intent = new Intent(this, GifCommentActivity.class);
        intent.putExtra(GifCommentActivity.EXTRA_ID, newsId);
        intent.putExtra(GifCommentActivity.EXTRA_TYPE, newsType);
        startActivity(intent);
    }

    private void clickPraise() {
        if (App.getInstance().isLogin()) {
            // The only praise request sent from this screen uses type 0.
            sendPraise(0);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Adds the user's fields unconditionally, so callers check login first, as clickPraise does.
     * On response_code 1 the count comes from the response and the icon switches to the praised
     * image; other codes only show the server message when one is present.
     */
    private void sendPraise(int type) {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "praise");
        if (!TextUtils.isEmpty(newsId))
            model.put("id", newsId);
        model.putUser();
        model.put("type", type);
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                if (!TextUtils.isEmpty(response.result)) {
                    NewsPraiseActModel model = JSON.parseObject(response.result, NewsPraiseActModel.class);
                    if (model != null && model.getResponse_code() == 1) {
                        ViewHelper.setTextOrDefault(praiseCountView, model.getPraise_count(), "");
                        praiseIcon.setImageResource(R.drawable.big_zaned);
                    } else if (model != null) {
                        if (!TextUtils.isEmpty(model.getResponse_info())) {
                            Toast.makeText(GifPagerActivity.this, model.getResponse_info(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    private void shareNews() {
        // Does nothing until the detail has been parsed; the share board gets the title, brief,
        // link and image that the detail provides.
        if (newsDetail != null)
            openShareBoard(newsDetail.getNews_detail().getShare_title(), newsDetail.getNews_detail().getShare_brief(),
                    newsDetail.getNews_detail().getShare_url(), new UMImage(this, newsDetail.getNews_detail().getShare_img()), shareListener);
    }

    private void loadNewsDetail() {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "news_detail");
        if (!TextUtils.isEmpty(newsId)) {
            model.put("id", newsId);
        }
        // User fields are added only when logged in, so the detail is still requested for a viewer
        // who is not logged in.
        if (App.getInstance().isLogin()) {
            model.putUser();
        }
        ApiServer.getInstance().post(model, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                super.onSuccess(response);
                if (!TextUtils.isEmpty(response.result)) {
                    newsDetail = JSON.parseObject(response.result, NewsDetailActModel.class);
                    if (newsDetail != null) {
                        if (newsDetail.getResponse_code() == 1) {
                            bindNewsDetail();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    private void bindNewsDetail() {
        // Counts are appended to an empty string to turn them into text for the views.
        ViewHelper.setTextOrDefault(commentCountView, "" + newsDetail.getNews_detail().getComment_count(), "");
        ViewHelper.setTextOrDefault(praiseCountView, "" + newsDetail.getNews_detail().getPraise_count(), "");
        // An is_praise of 0 shows the not-yet-praised icon; any other value shows the praised one,
        // the same icon sendPraise sets on success.
        if (newsDetail.getNews_detail().getIs_praise() == 0) {
            praiseIcon.setImageResource(R.drawable.gif_zan);
        } else {
            praiseIcon.setImageResource(R.drawable.big_zaned);
        }
        // is_share is compared as a string; only "1" shows the share button, and anything else,
        // including null, hides it.
        if ("1".equals(newsDetail.getNews_detail().getIs_share())) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        images = newsDetail.getNews_detail().getImages();
        // The adapter is set only when there is at least one image.
        if (images != null && images.size() > 0) {
            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(images, this);
            imagesPager.setAdapter(imagePagerAdapter);
        }
        imagesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is 1-based: position 0 of 4 images shows 1/4. It is refreshed during
                // scrolling, not only when a page is selected.
                pageNumView.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
