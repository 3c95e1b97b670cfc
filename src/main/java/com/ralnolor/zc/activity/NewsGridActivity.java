/*
 * Shows one news category as a pull-to-refresh grid, taking its title and category id from the
 * launching intent. onCreate wires the views, then fetches page 1. Pulling down fetches page 1
 * again and replaces the items; pulling up asks for the next page and appends it. Each fetch posts
 * a news_list request. A reply with response code 1 overwrites the shared page and totalPages
 * fields and is merged into newsList, the same list object the adapter was built on. Tapping an
 * item opens NewsH5DetailActivity with that item's id and type.
 */
package com.ralnolor.zc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.BaseActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.GridNewsAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.SDSpecialTitleView;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.model.News;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.NewsListActModel;
import com.ralnolor.zc.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsGridActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>
{
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ID = "id";

    @ViewInject(R.id.act_new_grid_sdstitle)
    private SDSpecialTitleView titleView;
    @ViewInject(R.id.news_gv)
    private PullToRefreshGridView gridView;

    private String newsName;
    private String newsId;

    private GridNewsAdapter adapter;
    /**
     * Page to request next; onPullUpToRefresh bumps it before each load-more, and a successful
     * reply overwrites it with the page number the server reports.
     */
    private int page = 1;
    /**
     * Page count from the last successful reply. It starts at 1, so a pull-up before any reply
     * finds no next page, and a value of 0 from the server turns the end check in
     * onPullUpToRefresh off.
     */
    private int totalPages = 1;
    /**
     * Backing list handed to GridNewsAdapter; showNews fills it in place and passes it back
     * through updateItems.
     */
    private List<News> newsList = new ArrayList<News>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_news_grid);
        ViewUtils.inject(this);

        // The extras must be read first, since initTitleBar uses newsName and loadNews sends
        // newsId.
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
        // BOTH enables pull-down refresh and pull-up load-more, which arrive in
        // onPullDownToRefresh and onPullUpToRefresh.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new GridNewsAdapter(newsList, this);
        gridView.setAdapter(adapter);
    }

    private void initListeners()
    {
        gridView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Fast repeat taps are dropped so one tap opens one detail screen.
                if (ClickUtils.isFastClick())
                {
                    return;
                }

                News item = (News) parent.getAdapter().getItem(position);
                Intent intent = new Intent(NewsGridActivity.this, NewsH5DetailActivity.class);
                intent.putExtra(NewsH5DetailActivity.EXTRA_ID, item.getId());
                intent.putExtra(NewsH5DetailActivity.EXTRA_TYPE, item.getType());
                startActivity(intent);
            }
        });
    }


    /**
     * isLoadNew true appends the reply to the shown items (load-more); false replaces them. The
     * page sent is whatever the field holds at call time, and the user block is added only when
     * logged in.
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
            // Set only when a reply with response code 1 arrives, so onFinish can tell a load-more
            // that brought data from one that did not.
            private boolean loaded;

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
                            if (actModel.getPage() != null)
                            {

                                // The server's page numbers replace the local counter. For
                                // example, asking for page 4 and getting back page 3 of 3 leaves
                                // page at 3 and totalPages at 3.
                                page = actModel.getPage().getPage();
                                totalPages = actModel.getPage().getPage_total();
                            }
                            loaded = true;
                            showNews(actModel.getNews(), isLoadNew);
                        }
                    }
                }
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                if (isLoadNew && !loaded)
                {
                    // A load-more that got no code-1 reply steps back the page that
                    // onPullUpToRefresh advanced, so the next pull asks for the same page again.
                    page = page - 1;
                }
                // Called on every finish, whether or not data loaded, so the refresh indicator is
                // released.
                gridView.onRefreshComplete();
            }
        });
    }

    private void showNews(List<News> newsList, boolean isLoadNew)
    {
        // A null or empty reply leaves the current items untouched, even on a pull-down refresh.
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
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
    {
        // Pull-down restarts from page 1 and replaces the items rather than appending.
        page = 1;
        loadNews(false);
    }

    // Stops loading once the last page has been reached
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
    {
        // Worked case: with page 3 and totalPages 3 the bump gives 4, which is past the end, so
        // only the indicator is released. With totalPages 0 the check is skipped and the request
        // goes out.
        page = page + 1;
        if (page > totalPages && totalPages != 0)
        {
            gridView.onRefreshComplete();
        } else
        {
            loadNews(true);
        }
    }
}
