/*
 * Shows one news category as a pull-to-refresh list, taking its title and category id from the
 * launching intent. onCreate wires the views, then fetches page 1. Pulling down fetches page 1
 * again and replaces the items; pulling up fetches the next page and appends it. Each news_list
 * reply with response code 1 overwrites the shared page and totalPages fields and is merged into
 * newsList, the list the adapter was built on. Tapping an item of type "8" opens GifPagerActivity,
 * and any other type opens NewsH5DetailActivity, both with the item's id and type.
 */
package com.ralnolor.zc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BaseActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.NewsListAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.News;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.NewsListActModel;
import com.ralnolor.zc.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ID = "id";

    @ViewInject(R.id.act_new_list_sdstitle)
    private SDSpecialTitleView titleView;

    @ViewInject(R.id.news_lv)
    private PullToRefreshListView listView;

    private String newsName;
    private String newsId;

    private NewsListAdapter adapter;
    /**
     * Page to request next. onPullUpToRefresh bumps it, it is stepped back when a load-more gets
     * no data or runs past the end, and each successful reply overwrites it.
     */
    private int page = 1;
    /**
     * Page count from the last successful reply. It starts at 1, and a value of 0 from the server
     * turns off the end check.
     */
    private int totalPages = 1;
    /**
     * Backing list shared with NewsListAdapter; showNews changes it in place and passes it back
     * through updateItems.
     */
    private List<News> newsList = new ArrayList<News>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_new_list);
        ViewUtils.inject(this);

        // The extras are read first because initTitleBar uses newsName and loadNews sends newsId.
        readIntent();
        initTitleBar();
        initList();
        initListeners();
        loadNews(false);
    }

    private void readIntent()
    {
        Intent intent = getIntent();
        newsName = intent.getStringExtra(EXTRA_NAME);
        newsId = intent.getStringExtra(EXTRA_ID);
    }

    private void initTitleBar()
    {
        if (!TextUtils.isEmpty(newsName))
        {
            titleView.setTitle(newsName);
        }
        titleView.setLeftLinearLayout(new SDSpecialTitleView.OnLeftButtonClickListener()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                finish();
            }
        });
        titleView.setLeftButton(getResources().getString(R.string.backtrack), R.drawable.icon_back, null);
    }

    private void initList()
    {
        // BOTH enables pull-down refresh and pull-up load-more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new NewsListAdapter(newsList, this);
        listView.setAdapter(adapter);
    }

    private void initListeners()
    {
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Fast repeat taps are dropped so one tap opens one screen.
                if (ClickUtils.isFastClick())
                {
                    return;
                }

                News item = (News) parent.getAdapter().getItem(position);
                if ("8".equals(item.getType()))
                {
                    // GifPagerActivity takes plain "id" and "type" keys, which hold the same
                    // strings as NewsH5DetailActivity's EXTRA_ID and EXTRA_TYPE.
                    Intent intent = new Intent(NewsListActivity.this, GifPagerActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("type", item.getType());
                    startActivity(intent);
                } else
                {
                    Intent intent = new Intent(NewsListActivity.this, NewsH5DetailActivity.class);
                    intent.putExtra(NewsH5DetailActivity.EXTRA_ID, item.getId());
                    intent.putExtra(NewsH5DetailActivity.EXTRA_TYPE, item.getType());
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * isLoadNew true appends the reply (load-more); false replaces the items. The request sends
     * the current page field, the category id and, when logged in, the user.
     */
    private void loadNews(final boolean isLoadNew)
    {
        RequestModel model = new RequestModel();
        model.putActAndAct_2("app_news", "news_list");
        model.put("page", page);
        model.put("id", newsId);

        if (App.getInstance().isLogin())
        {
            model.putUser();
        }

        ApiServer.getInstance().post(model, new RequestCallBack<String>()
        {
            // Set only by a reply with response code 1; onFinish reads it.
            private boolean loaded = false;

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
                    NewsListActModel actModel = JSON.parseObject(responseData.result, NewsListActModel.class);
                    if (actModel != null)
                    {
                        if (actModel.getResponse_code() == 1)
                        {
                            loaded = true;
                            if (actModel.getPage() != null)
                            {

                                // The server's page numbers replace the local counters. For
                                // example, a request for page 5 answered with page 4 of 4 leaves
                                // page at 4 and totalPages at 4.
                                page = actModel.getPage().getPage();
                                totalPages = actModel.getPage().getPage_total();
                            }
                            showNews(actModel.getNews(), isLoadNew);
                        }
                    }
                }
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // A pull-up that did not load steps the page counter back.
                if (isLoadNew && !loaded)
                {
                    page = page - 1;
                }
                // Releases the refresh indicator whatever the outcome.
                listView.onRefreshComplete();
            }
        });
    }

    private void showNews(List<News> newsList, boolean isLoadNew)
    {
        // A null or empty reply keeps the current items, even on a pull-down refresh.
        if (newsList != null && newsList.size() > 0)
        {
            if (!isLoadNew)
            {
                this.newsList.clear();
            }
            this.newsList.addAll(newsList);
            adapter.updateItems(this.newsList);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Restarts at page 1 and replaces the items.
        page = 1;
        loadNews(false);
    }

    // Stops loading once the last page has been reached
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Worked case: page 4 of 4 becomes 5, which is past the end, so the page goes back to 4
        // and only the indicator is released. With totalPages 0 the request is sent.
        page = page + 1;
        if (page > totalPages && totalPages != 0)
        {
            page = page - 1;
            listView.onRefreshComplete();
        } else
        {
            loadNews(true);
        }
    }
}
