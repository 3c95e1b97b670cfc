/*
 * Shows a pull-to-refresh list of articles for one category id, fetched page by page from the
 * server. Creating the view injects views, binds an adapter to one shared item list, wires the
 * refresh and load-more listeners, then starts a refresh. A refresh resets to page 1 and clears
 * the list; a load-more advances the page unless it is past the total. Each request's callback
 * merges the items into the shared list, takes the server's page counters and, when it finishes,
 * ends both list indicators. The category id is carried across recreation through saved instance
 * state.
 */
package com.ralnolor.zc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.R;
import com.ralnolor.zc.adapter.ArticleListAdapter;
import com.ralnolor.zc.http.ApiServer;
import com.ralnolor.zc.util.ActResultUtil;
import com.ralnolor.zc.model.ArticleListActArtilce_itemModel;
import com.ralnolor.zc.model.RequestModel;
import com.ralnolor.zc.model.act.ArticleListActModel;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 资讯
 * 
 */
public class ArticleListItemFragment extends BaseFragment{
	
    /**
     * Bundle key under which mId is saved and restored.
     */
    private final static String KEY 				= "ArticleListItemFragment";
	private ArticleListAdapter mAdapter;
	
    @ViewInject(R.id.act_articlelist_ptrlv_list)
    private ZrcListView mList 						= null;
    
	/**
	 * The one list instance the adapter holds; requests clear or append to it and then hand it
	 * back through updateItems.
	 */
	private List<ArticleListActArtilce_itemModel> mListModel	= new ArrayList<ArticleListActArtilce_itemModel>();
	
	/**
	 * Category id sent as cate_id; set by newInstance and restored in onCreate.
	 */
	private String mId 								= null;
    
	/**
	 * mPage is the page last requested, stepped back when a load-more gets no usable response.
	 * A successful response overwrites both counters with the
	 * server's page info.
	 */
	private int mPage 								= 0;
    /**
     * Stays 0 until a response carries page info, so a load-more before then stops at once (mPage
     * 1 becomes 2, and 2 > 0).
     */
    private int mTotalPage 							= 0;
    
	/**
	 * The id goes on the field rather than into arguments, so it survives recreation only through
	 * onSaveInstanceState.
	 */
	public static Fragment newInstance(String id) {
		ArticleListItemFragment fragment= new ArticleListItemFragment();
		fragment.mId					= id;
	    return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View localView = inflater.inflate(R.layout.frag_articlelist_item_new, container, false);
		// Injection must run before init, which uses mList.
		ViewUtils.inject(this, localView);
		init();
	    return localView;
	}
	
    private void init(){
    	bindDefaultData();
        initPullListView();
    }
    
	private void bindDefaultData() {
		mAdapter	= new ArticleListAdapter(mListModel, getActivity());
		mList.setAdapter(mAdapter);
	}

    private void initPullListView() {
        mList.setItemAnimForTopIn(R.anim.topitem_in);
        mList.setItemAnimForBottomIn(R.anim.bottomitem_in);
        mList.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
            	refreshData();
            }
        });
        
        mList.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
    		
			@Override
			public void onStart() {
				loadMoreData();
			}
		});
        
        // Fires the refresh listener, so the first page loads as soon as the view is built.
        mList.refresh();
    }
    
    private void refreshData() {
    	mPage 							= 1;
		mListModel.clear();
		mAdapter.updateItems(mListModel);
		mList.startLoadMore();
		requestDealsInterface(false);
	}
	
	/**
	 * Example: with mTotalPage 3 and mPage 3, the step gives 4 > 3, so loading stops and no
	 * request is sent.
	 */
	private void loadMoreData() {
		mPage ++;
		if(mPage>mTotalPage)
			mList.stopLoadMore();
		else
			requestDealsInterface(true);
	}

	/**
	 * isLoadMore decides whether results replace or extend the list, and whether a call that
	 * yields nothing steps mPage back.
	 */
	private void requestDealsInterface(final boolean isLoadMore) {
		RequestModel model 				= new RequestModel();
		model.put("act", "article_list");
		model.put("cate_id", mId);
		model.put("page", mPage);
		
    	RequestCallBack callback 		= new RequestCallBack<String>() {
			
			// Per-request flag, set only when the parsed response has code 1, so onFinish can tell
			// a used response from a failed one.
			private boolean mApplied		= false;
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				ArticleListActModel resultModel	= JSON.parseObject(info.result, ArticleListActModel.class);
				
				if(!ActResultUtil.checkActResult(resultModel))
				{
					switch (resultModel.getResponse_code()) {
					case 1:
						mApplied				= true;
						if(resultModel.getPage()!=null)
						{
							// The server's page info overwrites the local counters.
							mPage 				= resultModel.getPage().getPage();
							mTotalPage 			= resultModel.getPage().getPage_total();
						}
						// A missing or empty item list leaves the shown items as they are.
						if(resultModel.getArtilce_item()!=null&&resultModel.getArtilce_item().size()>0)
						{
							if(!isLoadMore)
								mListModel.clear();
							
							mListModel.addAll(resultModel.getArtilce_item());
							mAdapter.updateItems(mListModel);
						}
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onFinish() {
				// Runs after success or failure; a load-more for page 3 that yields nothing puts
				// mPage back to 2, so the next load-more asks for page 3 again.
				if(isLoadMore && !mApplied)
					mPage --;
				// Both indicators are ended, whichever kind of request finished.
				mList.setRefreshSuccess("加载完成");
				mList.setLoadMoreSuccess();
			}
			
    	};
    	
    	ApiServer.getInstance().post(model,callback);
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	outState.putString(KEY, mId);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// The base class registers its listeners here before the id is restored.
    	super.onCreate(savedInstanceState);
    	//读取数据
    	if (savedInstanceState!=null&&savedInstanceState.containsKey(KEY)) {
    		mId = savedInstanceState.getString(KEY);
    	}
    }
}
