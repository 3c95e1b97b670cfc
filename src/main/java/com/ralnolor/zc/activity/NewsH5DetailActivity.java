/*
 * Shows one news item in full. The screen has a header image or video player, the article HTML in
 * a WebView, praise and share controls, and a paged comment list inside a pull-up scroll view.
 * onCreate reads the news id and type from the intent and builds the views. It then fires two
 * independent requests, news_detail and comment_list, whose replies fill the header and the
 * comment list in whatever order they arrive. Praising and commenting need a logged-in user and
 * otherwise open LoginActivity; a saved comment reloads the first page of comments. The
 * accelerometer listener behind the video player's auto-fullscreen is registered in onResume and
 * removed in onPause, where playing video is also released.
 */
package com.ralnolor.zc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BaseShareActivity;
import com.ralnolor.zc.LoginActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.NewsCommentAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.customview.ScrollViewWithListView;
import com.ralnolor.zc.customview.dialog.KeyMapDialog;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.NewsComment;
import com.ralnolor.zc.model.NewsCommentReplyModel;
import com.ralnolor.zc.model.NewsPraiseActModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.NewsCommentActModel;
import com.ralnolor.zc.model.act.NewsDetailActModel;
import com.ralnolor.zc.util.ClickUtils;
import com.ralnolor.zc.util.DialogUtil;
import com.ralnolor.zc.util.ViewHelper;
import com.umeng.socialize.media.UMImage;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class NewsH5DetailActivity extends BaseShareActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";

    @ViewInject(R.id.news_detail_sv)
    private PullToRefreshScrollView refreshView;

    @ViewInject(R.id.act_new_detail_sdstitle)
    private SDSpecialTitleView titleBar;
    @ViewInject(R.id.news_detail_lv)
    private ScrollViewWithListView commentListView;
    @ViewInject(R.id.web_view)
    private WebView webView;
    @ViewInject(R.id.news_detail_iv)
    private ImageView detailImageView;
    @ViewInject(R.id.news_detail_title_tv)
    private TextView newsTitleView;
    @ViewInject(R.id.news_detail_info_tv)
    private TextView newsInfoView;
    @ViewInject(R.id.comment_tv)
    private TextView commentTextView;
    @ViewInject(R.id.comment_num_tv)
    private TextView commentNumView;
    @ViewInject(R.id.comment_num_rl)
    private RelativeLayout commentNumLayout;
    @ViewInject(R.id.zan_rl)
    private RelativeLayout zanLayout;
    @ViewInject(R.id.zan_num_tv)
    private TextView zanNumView;
    @ViewInject(R.id.zan_icon_iv)
    private ImageView zanIconView;
    @ViewInject(R.id.custom_videoplayer_standard)
    private JCVideoPlayerStandard videoPlayer;
    @ViewInject(R.id.head_content_rl)
    private RelativeLayout headContentLayout;

    /**
     * Id and type come from the launching intent. Requests add them only when non-empty, and type
     * "4" selects the video layout in showDetail.
     */
    private String newsId;
    private String newsType;

    /**
     * Registered in onResume and unregistered in onPause, so the listener is not left registered
     * while the activity is paused.
     */
    private SensorManager sensorManager;
    private JCVideoPlayer.JCAutoFullscreenListener sensorListener;

    /**
     * Parsed news_detail reply; shareNews reads its share fields and does nothing while this is
     * still null.
     */
    private NewsDetailActModel newsDetail;

    /**
     * Inner scroll view of refreshView, used by the comment-count tap to jump down the page.
     */
    private ScrollView scrollView;

    /**
     * The adapter shares the comments list below, which showComments changes in place.
     */
    private NewsCommentAdapter commentAdapter;
    private List<NewsComment> comments = new ArrayList<NewsComment>();
    /**
     * Comment page to request; each successful comment_list reply overwrites it with the server's
     * page.
     */
    private int commentPage = 1;
    /**
     * Comment page count. It starts at 1, and a value of 0 from the server turns off the end check
     * in onPullUpToRefresh.
     */
    private int commentTotalPages = 1;

    /**
     * Kept so the saveComment callback can dismiss the dialog that sent the text; replaced on
     * every showCommentDialog call.
     */
    private KeyMapDialog commentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_detail_h5);
        ViewUtils.inject(this);
        // Must run before loadDetail and loadComments, which send newsId and newsType; it only
        // reads the intent extras.
        onRefresh();
        initTitleBar();
        initViews();
        initListeners();
        // The two loads are separate requests with separate callbacks, so neither waits for the
        // other.
        loadDetail();
        loadComments(false);
    }

    private void onRefresh()
    {
        Intent intent = getIntent();
        newsId = intent.getStringExtra(EXTRA_ID);
        newsType = intent.getStringExtra(EXTRA_TYPE);
    }

    private void initTitleBar()
    {
        titleBar.setTitle("详情");
        titleBar.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                finish();
            }
        });
        titleBar.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void initViews()
    {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new JCVideoPlayer.JCAutoFullscreenListener();

        // Only pull-up is enabled, so a pull at the bottom loads the next comment page and
        // onPullDownToRefresh has no work.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView = refreshView.getRefreshableView();

        commentAdapter = new NewsCommentAdapter(comments, this);
        commentListView.setAdapter(commentAdapter);

        initWebView();
    }

    private void initListeners()
    {
        refreshView.setOnRefreshListener(this);
        commentTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ClickUtils.isFastClick())
                {
                    return;
                }
                showCommentDialog();
            }
        });
        zanLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ClickUtils.isFastClick())
                {
                    return;
                }
                onPraiseClick();
            }
        });
        titleBar.setRightLinearLayout(new SDSpecialTitleView.OnRightButtonClickListener()
        {
            @Override
            public void onRightBtnClick(View v)
            {
                if (ClickUtils.isFastClick())
                {
                    return;
                }
                shareNews();
            }
        });
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Opens the comment's detail screen, passing the comment id and this news id under
                // the keys comment_id and news_id; a null item or a fast repeat tap does nothing.
                NewsComment comment = (NewsComment) parent.getAdapter().getItem(position);
                if (comment != null)
                {
                    if (!ClickUtils.isFastClick())
                    {
                        Intent intent = new Intent(NewsH5DetailActivity.this, NewsCommentDetailActivity.class);
                        intent.putExtra("comment_id", comment.getId());
                        intent.putExtra("news_id", newsId);
                        startActivity(intent);
                    }
                }
            }
        });
        commentNumLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The scroll is posted to the header view's queue rather than run inside the
                // click. The target y is the header height plus the WebView height, which scrolls
                // past both to what lies below them.
                headContentLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        scrollView.smoothScrollTo(0, headContentLayout.getHeight() + webView.getHeight());
                    }
                });
            }
        });
    }

    private void onPraiseClick()
    {
        // Praise needs a user; a guest is sent to LoginActivity and nothing is posted.
        if (App.getInstance().isLogin())
        {
            praise(0);
        } else
        {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Posts a praise request with type set to isReward; the only shown caller passes 0. On code 1
     * the shown count is replaced by the server's count and the icon switches to the praised
     * drawable. Any other code shows the server's message when it has one.
     */
    private void praise(final int isReward)
    {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "praise");
        if (!TextUtils.isEmpty(newsId))
        {
            model.put("id", newsId);
        }
        model.putUser();
        model.put("type", isReward);
        ApiServer.getInstance().post(model, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseData)
            {
                if (!TextUtils.isEmpty(responseData.result))
                {
                    NewsPraiseActModel resultModel = JSON.parseObject(responseData.result, NewsPraiseActModel.class);
                    if (resultModel != null)
                    {
                        if (resultModel.getResponse_code() == 1)
                        {
                            ViewHelper.setTextOrDefault(zanNumView, resultModel.getPraise_count(), "");
                            zanIconView.setImageResource(R.drawable.big_zaned);
                        } else
                        {
                            if (!TextUtils.isEmpty(resultModel.getResponse_info()))
                            {
                                Toast.makeText(NewsH5DetailActivity.this, resultModel.getResponse_info(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
    }

    private void showCommentDialog()
    {
        // A fresh dialog is built on each call; its send callback hands the typed text straight to
        // saveComment.
        commentDialog = new KeyMapDialog("", new KeyMapDialog.SendBackListener()
        {
            @Override
            public void sendBack(String inputText, EditText v)
            {
                saveComment(inputText);
            }
        });
        commentDialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Posts save_comment only for a logged-in user; otherwise it opens LoginActivity and the input
     * dialog is not dismissed. Empty content is left out of the request instead of being sent as
     * an empty field.
     */
    private void saveComment(String content)
    {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "save_comment");
        if (App.getInstance().isLogin())
        {
            model.putUser();
            if (!TextUtils.isEmpty(newsId))
            {
                model.put("id", newsId);
            }
            if (!TextUtils.isEmpty(content))
            {
                model.put("content", content);
            }
            ApiServer.getInstance().post(model, new RequestCallBack<String>()
            {
                // Created in onStart and closed in onFinish; the null check covers a finish with
                // no dialog set.
                private Dialog progressDialog = null;

                @Override
                public void onStart()
                {
                    progressDialog = DialogUtil.showProgressDialog("");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseData)
                {
                    if (!TextUtils.isEmpty(responseData.result))
                    {
                        NewsCommentReplyModel resultModel = JSON.parseObject(responseData.result, NewsCommentReplyModel.class);
                        if (resultModel != null)
                        {
                            if (resultModel.getResponse_code() == 1)
                            {
                                commentDialog.dismiss();
                                Toast.makeText(NewsH5DetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                // Reloading from the first page with isLoadMore false replaces the
                                // shown comments with the first page.
                                commentPage = 1;
                                loadComments(false);
                            } else
                            {
                                if (!TextUtils.isEmpty(resultModel.getResponse_info()))
                                {
                                    Toast.makeText(NewsH5DetailActivity.this, resultModel.getResponse_info(), Toast.LENGTH_SHORT).show();
                                }
                                // A rejected comment also closes the input dialog, after any
                                // server message is shown.
                                commentDialog.dismiss();
                            }
                        }
                    }
                }

                @Override
                public void onFinish()
                {
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }

                }
            });
        } else
        {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    private void initWebView()
    {
        // The article WebView has JavaScript and file access on and zoom off in every form. Cached
        // resources are used when present even if stale, else the network, and text defaults to
        // UTF-8, matching loadHtml.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setSupportZoom(false); // 禁止缩放
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Posts news_detail with the id and, when logged in, the user. The parsed reply is stored in
     * newsDetail whatever its response code, and only a code of 1 reaches showDetail.
     */
    private void loadDetail()
    {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "news_detail");
        if (!TextUtils.isEmpty(newsId))
        {
            model.put("id", newsId);
        }

        if (App.getInstance().isLogin())
        {
            model.putUser();
        }

        ApiServer.getInstance().post(model, new RequestCallBack<String>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseData)
            {
                super.onSuccess(responseData);
                if (!TextUtils.isEmpty(responseData.result))
                {
                    newsDetail = JSON.parseObject(responseData.result, NewsDetailActModel.class);
                    if (newsDetail != null)
                    {
                        if (newsDetail.getResponse_code() == 1)
                        {
                            showDetail(newsDetail);
                        }
                    }
                }
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
            }
        });
    }

    private void showDetail(NewsDetailActModel detailActModel)
    {
        // Type "4" shows the video player, using the first image, if any, as its thumbnail. If the
        // URL is empty the player stays hidden. Every other type loads the first image, if any,
        // into the header ImageView.
        if ("4".equals(newsType))
        {
            String videoUrl = detailActModel.getNews_detail().getUrl();
            if (!TextUtils.isEmpty(videoUrl))
            {
                if (!detailActModel.getNews_detail().getImages().isEmpty())
                {
                    ViewHelper.loadBackgroundImage((View) videoPlayer.thumbImageView, detailActModel.getNews_detail().getImages().get(0).getImg_big_url());
                }
                videoPlayer.setUp(videoUrl, 1, "");
                videoPlayer.setVisibility(View.VISIBLE);
            }
        } else
        {
            if (!detailActModel.getNews_detail().getImages().isEmpty())
            {
                ViewHelper.loadImage(detailImageView, detailActModel.getNews_detail().getImages().get(0).getImg_big_url());
            }
        }

        // The share icon is shown only when is_share is exactly "1"; otherwise the right slot gets
        // an empty text button instead.
        if ("1".equals(detailActModel.getNews_detail().getIs_share()))
        {
            titleBar.setRightImage(R.drawable.shequ_icon_fenxiang);
        } else
        {
            titleBar.setRightButton("", null, null, R.color.wordcolor, 13);
        }
        // Praise state: 0 shows the plain icon, any other value shows the praised one.
        if (detailActModel.getNews_detail().getIs_praise() == 0)
        {
            zanIconView.setImageResource(R.drawable.big_zan);
        } else
        {
            zanIconView.setImageResource(R.drawable.big_zaned);
        }
        ViewHelper.setTextOrDefault(newsTitleView, detailActModel.getNews_detail().getTitle(), "");
        // The info line joins create time and nick name with two spaces between them.
        ViewHelper.setTextOrDefault(newsInfoView, detailActModel.getNews_detail().getCreate_time() + "  " + detailActModel.getNews_detail().getNick_name(), "");
        // The numeric counts are made into strings by concatenating them with an empty string
        // before being set.
        ViewHelper.setTextOrDefault(commentNumView, "" + detailActModel.getNews_detail().getComment_count(), "");
        ViewHelper.setTextOrDefault(zanNumView, "" + detailActModel.getNews_detail().getPraise_count(), "");

        // The article body is loaded after every header field is set.
        loadHtml(detailActModel.getNews_detail().getContent());
    }

    /**
     * Opens the share board with the share title, brief, URL and image from the detail reply, plus
     * shareListener. Before the detail has been parsed a tap does nothing.
     */
    private void shareNews()
    {
        if (newsDetail != null)
        {
            openShareBoard(newsDetail.getNews_detail().getShare_title(),
                    newsDetail.getNews_detail().getShare_brief(),
                    newsDetail.getNews_detail().getShare_url(),
                    new UMImage(NewsH5DetailActivity.this, newsDetail.getNews_detail().getShare_img()),
                    shareListener);
        }

    }

    /**
     * Empty content leaves the WebView as it was. The HTML is loaded with an about:blank base URL,
     * so relative URLs inside it resolve against about:blank.
     */
    private void loadHtml(String content)
    {
        if (!TextUtils.isEmpty(content))
        {
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
        }
    }

    /**
     * isLoadMore true appends the reply to the shown comments; false replaces them. The request
     * carries id and type only when non-empty, the user when logged in, and commentPage as the
     * page.
     */
    private void loadComments(final boolean isLoadMore)
    {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "comment_list");
        if (!TextUtils.isEmpty(newsId))
        {
            model.put("id", newsId);
        }
        if (!TextUtils.isEmpty(newsType))
        {
            model.put("type", newsType);
        }

        if (App.getInstance().isLogin())
        {
            model.putUser();
        }
        model.put("page", commentPage);
        ApiServer.getInstance().post(model, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseData)
            {
                if (!TextUtils.isEmpty(responseData.result))
                {
                    NewsCommentActModel resultModel = JSON.parseObject(responseData.result, NewsCommentActModel.class);
                    if (resultModel != null)
                    {
                        if (resultModel.getResponse_code() == 1)
                        {
                            if (resultModel.getPage() != null)
                            {
                                // The server's page numbers replace the local counters; for
                                // example, a reply for page 2 of 5 sets commentPage to 2 and
                                // commentTotalPages to 5.
                                commentPage = resultModel.getPage().getPage();
                                commentTotalPages = resultModel.getPage().getPage_total();
                            }
                            showComments(resultModel.getComment(), isLoadMore);

                        }
                    }
                }
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // Releases the pull-up indicator whatever the reply held.
                refreshView.onRefreshComplete();
            }
        });
    }

    private void showComments(List<NewsComment> comments, boolean isLoadMore)
    {
        // A null or empty page changes nothing, so a reload after commenting that returns no
        // comments keeps the old list on screen.
        if (comments != null && comments.size() > 0)
        {
            if (!isLoadMore)
            {
                this.comments.clear();
            }
            this.comments.addAll(comments);
            commentAdapter.updateItems(this.comments);
        }
    }


    /**
     * Pull-down is disabled by the PULL_FROM_END mode set in initViews, so this is left empty.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {

    }

    // Stops loading once the last page has been reached
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        // Worked case: commentPage 2 of 2 becomes 3, which is past the end, so the indicator is
        // released and the page goes back to 2. With commentTotalPages 0 the request goes out
        // regardless.
        commentPage = commentPage + 1;
        if (commentPage > commentTotalPages && commentTotalPages != 0)
        {
            this.refreshView.onRefreshComplete();
            commentPage = commentPage - 1;
        } else
        {
            loadComments(true);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Accelerometer readings at normal delay feed the player's auto-fullscreen listener while
        // the screen is in the foreground.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onBackPressed()
    {
        // When the player's static backPress reports it took the key, the activity stays open;
        // otherwise normal back handling runs.
        if (JCVideoPlayer.backPress())
        {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Unregistering here pairs with the registration in onResume; releaseAllVideos stops
        // playback when the screen leaves the foreground.
        sensorManager.unregisterListener(sensorListener);
        JCVideoPlayer.releaseAllVideos();
    }
}
