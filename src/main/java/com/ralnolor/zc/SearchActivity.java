/*
 * Builds a search screen with a keyword box that offers history suggestions, a row of status tabs
 * and a row of category tabs, all writing into one SearchModel. Both tab rows come from the app's
 * cached init data, and the intent's search_type value chooses which status list is shown. History
 * is stored in a SharedPreferences file as one comma-joined string. saveSearchHistory writes it,
 * the AutoCompleteTextView reads it once at start-up, and SearchAutoAdapter filters it as the user
 * types. Tapping search saves the keyword, passes the SearchModel and type to
 * SearchResultActivity, and closes this screen.
 */
package com.ralnolor.zc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.adapter.SearchAutoAdapter;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.FlowLayout;
import com.ralnolor.zc.customview.SDSimpleTabView;
import com.ralnolor.zc.customview.SDSimpleTitleView;
import com.ralnolor.zc.customview.dialog.CustomDialog;
import com.ralnolor.zc.model.Cate_ListModel;
import com.ralnolor.zc.model.EquityStateListModel;
import com.ralnolor.zc.model.SearchModel;
import com.ralnolor.zc.model.State_ListModel;
import com.ralnolor.zc.model.act.SearchAutoData;
import com.ralnolor.zc.util.DensityUtil;
import com.ralnolor.zc.util.SingleSelector;
import com.ralnolor.zc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Serves as both the preferences file name and the key of the single entry inside it.
	 */
	public static final String SEARCH_HISTORY_KEY = "search_history";
	@ViewInject(R.id.act_search_title)
	private SDSimpleTitleView titleView;
	
	/**
	 * Collects status, equity status, type, id, index and keyword, and is handed whole to the
	 * result screen.
	 */
	private SearchModel searchModel = new SearchModel();
	
	@ViewInject(R.id.act_search_ll_search)
	private LinearLayout searchLayout;
	
	@ViewInject(R.id.act_search_fl_status)
	private FlowLayout statusFlow;
	
	@ViewInject(R.id.act_search_fl_type)
	private FlowLayout typeFlow;

	@ViewInject(R.id.act_search_et_key)
	private AutoCompleteTextView keyEdit;
	
	@ViewInject(R.id.act_search_ll_history_layout)
	private LinearLayout historyLayout;
	
	@ViewInject(R.id.act_search_lv_auto_listview)
	private ListView autoListView;
	
	@ViewInject(R.id.act_search_ll_clean)
	private LinearLayout cleanLayout;
	
	private SearchAutoAdapter autoAdapter;
	
	public static final String SEARCH_TYPE_KEY = "search_type";

	/**
	 * Stays 0 when the intent has no extra. A value of 0 shows the state list, 1 shows the equity
	 * state list, and any other value shows no status tabs.
	 */
	private int searchType;
	
	private SingleSelector statusTabs = new SingleSelector();
	private SingleSelector typeTabs = new SingleSelector();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
		ViewUtils.inject(this);
		initAll();
	}

	private void initAll() {
		// Must run before initStatusTabs, because searchType decides which status list is built.
		readSearchType();
		bindClicks();
		initTitle();
		initSearchBox();
		initStatusTabs();
		initTypeTabs();
	}

	private void readSearchType() {
		if (getIntent().hasExtra(SEARCH_TYPE_KEY)) {
			searchType = getIntent().getIntExtra(SEARCH_TYPE_KEY, 0);
		}
	}

	private void initTitle() {
		titleView.setTitle("搜索投资");
		titleView.setLeftLinearLayout(new SDSimpleTitleView.OnLeftButtonClickListener() {
			@Override
			public void onLeftBtnClick(View v) {
				SearchActivity.this.finish();
			}
		});

		titleView.setLeftButton(getResources().getString(
				R.string.backtrack), R.drawable
				.ic_header_left, null);
	}
	

	/**
	 * 初始化项目状态标签
	 */
	private void initStatusTabs() {
		if (searchType == 0) {
			// A missing init model is treated the same as an empty list, so no tabs are added and
			// nothing is pre-set.
			List<State_ListModel> statusList = App.getInstance().getInitActModel() == null ? null : App.getInstance().getInitActModel().getState_list();
			if (statusList != null && statusList.size() > 0) {
				// Pre-sets the status to the first entry, so the model holds a value even if the
				// user never taps a tab.
				if (statusList.get(0).getName() != null) {
					searchModel.setStatus(statusList.get(0).getName());
				}
				// Array slots match list positions. An entry whose model has no name produces no
				// tab and leaves its slot null.
				SDSimpleTabView[] statusTabViews = new SDSimpleTabView[statusList.size()];
				for (int i = 0; i < statusList.size(); i++) {
					SDSimpleTabView tab = createStateTab(statusList.get(i));
					if (tab != null) {
						statusTabViews[i] = tab;
						statusFlow.addView(tab);
					}
				}
				statusTabs.setItems(statusTabViews);
				// The tapped tab's tag holds its model, which was set in createStateTab.
				statusTabs.setListener(new SingleSelector.ItemClickListener() {

					@Override
					public void onItemClick(View item, int position) {
						Object object = item.getTag();
						if (object instanceof State_ListModel) {
							State_ListModel model = (State_ListModel) object;
							searchModel.setStatus(model.getName());;
						}
					}
				});
				// Selects the first tab so the highlighted tab matches the value pre-set above.
				statusTabs.selectItem(0, statusTabViews[0], true);
			}
		} else if (searchType == 1) {
			List<EquityStateListModel> equityStateList = App.getInstance()
					.getInitActModel() == null ? null : App.getInstance().getInitActModel()
					.getEquity_state_list();
			if (equityStateList != null && equityStateList.size() > 0) {
				if (equityStateList.get(0).getName() != null) {
					// Stores the entry's state code, not its name, even though the null check is
					// on the name.
					searchModel.setEquity_status(equityStateList.get(0).getState());
				}
				SDSimpleTabView[] equityTabViews = new SDSimpleTabView[equityStateList
						.size()];
				for (int i = 0; i < equityStateList.size(); i++) {
					SDSimpleTabView tab = createEquityStateTab(equityStateList
							.get(i));
					if (tab != null) {
						equityTabViews[i] = tab;
						// Equity tabs share statusFlow and the statusTabs selector with the state
						// tabs. Only one of the two lists is ever built, depending on searchType.
						statusFlow.addView(tab);
					}
				}
				statusTabs.setItems(equityTabViews);
				statusTabs.setListener(new SingleSelector.ItemClickListener() {

					@Override
					public void onItemClick(View item, int position) {
						Object object = item.getTag();
						if (object instanceof EquityStateListModel) {
							EquityStateListModel model = (EquityStateListModel) object;
							searchModel.setEquity_status(model.getState());
						}
					}
				});
				statusTabs.selectItem(0, equityTabViews[0], true);

			}
		}
	}

	/**
	 * 分类标签
	 */
	private void initTypeTabs() {
		List<Cate_ListModel> typeList = App.getInstance().getInitActModel() == null ? null : App.getInstance().getInitActModel()
				.getCates_list();
		if (typeList!=null && typeList.size()>0) {
			// Type, id and index 0 are pre-set only when the first category has both a name and an
			// id.
			if (typeList.get(0).getName() != null && typeList.get(0).getId() != null) {
				searchModel.setType(typeList.get(0).getName());
				searchModel.setId(typeList.get(0).getId());
				searchModel.setIndex(0);
			}
			SDSimpleTabView[] typeTabViews = new SDSimpleTabView[typeList.size()];
			for (int i = 0; i < typeList.size(); i++) {
				SDSimpleTabView tab = createCateTab(typeList
						.get(i));
				if (tab != null) {
					typeTabViews[i] = tab;
					typeFlow.addView(tab);
				}
			}
			typeTabs.setItems(typeTabViews);
			typeTabs.setListener(new SingleSelector.ItemClickListener() {
				
				
				@Override
				public void onItemClick(View item, int position) {
					Object object = item.getTag();
					if (object instanceof Cate_ListModel) {
						Cate_ListModel model = (Cate_ListModel) object;
						searchModel.setType(model.getName());
						searchModel.setId(model.getId());
						// The stored index is the tab's position in the selector.
						searchModel.setIndex(position);
					}
				}
			});
			typeTabs.selectItem(0, typeTabViews[0], true);
		}
	}

	/**
	 * Returns null when the model or its name is null. Otherwise the tab's tag carries the model
	 * for the click listeners to read back.
	 */
	private SDSimpleTabView createCateTab(Cate_ListModel model) {
		SDSimpleTabView cateTab = null;
		if (model != null && model.getName() != null) {
			cateTab = new SDSimpleTabView(getApplicationContext());
			setupTab(cateTab, model.getName());
			cateTab.setTag(model);
		}
		return cateTab;
	}
	
	private SDSimpleTabView createStateTab(State_ListModel model) {
		SDSimpleTabView cateTab = null;
		if (model != null && model.getName() != null) {
			cateTab = new SDSimpleTabView(getApplicationContext());
			setupTab(cateTab, model.getName());
			cateTab.setTag(model);
		}
		return cateTab;
	}
	
	private SDSimpleTabView createEquityStateTab(EquityStateListModel model) {
		SDSimpleTabView cateTab = null;
		if (model != null && model.getName() != null) {
			cateTab = new SDSimpleTabView(getApplicationContext());
			setupTab(cateTab, model.getName());
			cateTab.setTag(model);
		}
		return cateTab;
	}

	/**
	 * Selected tabs get the blue rounded background with white text. Unselected tabs get a
	 * transparent background with gray text.
	 */
	private SDSimpleTabView setupTab(SDSimpleTabView tabView, String name) {
		if (tabView != null && name != null) {
			tabView.setmBackgroundImageNormal(R.color.transparent_color);
			tabView.setmBackgroundImageSelect(R.drawable.layer_blue_round);
			tabView.setmTextColorNormal(getResources().getColor(R.color.gray_x));
			tabView.setmTextColorSelect(getResources().getColor(
					android.R.color.white));
			tabView.setTabName(name);
			
		}
		return tabView;
	}
	/**
	 * 搜索框初始化
	 */
	private void initSearchBox() {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences pre = getSharedPreferences(SEARCH_HISTORY_KEY, 0);
		String str = pre.getString(SEARCH_HISTORY_KEY, "");
		//		获取历史搜索记录
		String[] histories = str.split(",");
		// Splitting a stored "a,b," gives ["a","b"], because Java drops trailing empty strings.
		// When nothing is stored, the array holds one empty string. The dropdown is filled only
		// here, so a keyword saved later appears in it only the next time the screen opens.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, histories);
		keyEdit.setAdapter(adapter);
		
		// The adapter gets this activity as a click listener, which is why onClick has a default
		// branch for the adapter's views.
		autoAdapter = new SearchAutoAdapter(this, -1, this);//			列表适配器
		autoListView.setAdapter(autoAdapter);
		DensityUtil.adjustListView(autoListView);
		
		autoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a suggestion fills the box and then clicks searchLayout, which runs
				// doSearch right away.
				SearchAutoData data = (SearchAutoData) autoAdapter.getItem(position);
				keyEdit.setText(data.getContent());
				searchLayout.performClick();
			}
		});
		// The history block is shown only while the adapter has entries.
		if (autoAdapter.getCount() > 0) {
			historyLayout.setVisibility(View.VISIBLE);
		}else {
			historyLayout.setVisibility(View.GONE);
		}
		
		keyEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The history is re-filtered on every keystroke, and the block is shown or hidden
				// to match the result.
				autoAdapter.filterHistory(s);
				if (autoAdapter.getCount() > 0) {
					historyLayout.setVisibility(View.VISIBLE);
				}else {
					historyLayout.setVisibility(View.GONE);
				}
				DensityUtil.adjustListView(autoListView);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 保存历史记录
	 */
	private void saveSearchHistory() {
		
		
		// 保存
		String key = keyEdit.getText().toString().trim();
		// A blank or whitespace-only keyword is not saved.
		if(key.length() >= 1){
			SharedPreferences pref = getSharedPreferences(SEARCH_HISTORY_KEY, 0);
			String historyString = pref.getString(SEARCH_HISTORY_KEY, "");
			List<String> list = new ArrayList<String>();
			StringTokenizer sTokenizer = new StringTokenizer(historyString, ",");
//			历史次数
			int historyCount = 50;
			while(sTokenizer.hasMoreTokens()){
				// Reading stops once the list holds more than 50, so the newest 51 stored
				// entries at the front are kept.
				if (list.size() > historyCount){
					break;
				}
				list.add(sTokenizer.nextToken());
			}
			// The new key is added only when some history already exists. With no stored history
			// the list stays empty, and the else branch below writes the key on its own.
			if (list.size() > 0) {
				// 查找是否存在
				for (int i = 0; i < list.size(); i++) {
					String e = list.get(i);
					// Removing an earlier copy before prepending moves a repeated keyword to the
					// front. For example, stored "b,a," followed by a search for "a" becomes
					// "a,b,".
					if (key.equals(e)) {
						list.remove(i);
						break;
					}
				}
				// Prepending after the at-most-51 entries read above means up to 52 entries can be
				// written.
				list.add(0, key);
			}
			// 保存并且更新历史记录
			if (list.size() > 0) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					// Every entry is followed by a comma, including the last one, and the split in
					// initSearchBox drops that trailing comma.
					builder.append(list.get(i) + ",");
				}
				pref.edit().putString(SEARCH_HISTORY_KEY, builder.toString()).commit();
			} else {
				// Runs when nothing was stored: the key becomes the only entry, for example "a,".
				pref.edit().putString(SEARCH_HISTORY_KEY, key + ",").commit();
			}
		}
		
	}
	
	
	public  void clearSearchHistory()
	{
		SharedPreferences pref = getSharedPreferences(SEARCH_HISTORY_KEY, 0);
		SharedPreferences.Editor editor = pref.edit();
		// Clears every entry in this preferences file, not just the history key.
		editor.clear();
		editor.commit();
		ToastUtils.showToast("清除成功。");
		
	}

	
	private void bindClicks() {
		searchLayout.setOnClickListener(this);
		cleanLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_search_ll_search:
			doSearch();
			break;
			
		case R.id.act_search_ll_clean:
			confirmClearHistory();
			break;
		default:
			// Handles any other view that reports to this listener, such as the adapter's items.
			// The cast expects a SearchAutoData tag. This branch only fills the box and does not
			// search, unlike a list-row tap.
			SearchAutoData data = (SearchAutoData) v.getTag();
			keyEdit.setText(data.getContent());
			break;
		}
	}
	
	/**
	 * 弹出确认清除对话框
	 */
	private void confirmClearHistory(){
		CustomDialog.confirm("确定清除搜索历史?", "确定", "取消", new CustomDialog.OnConfirmListener() {
			/**
			 * 清除搜索历史
			 */
			@Override
			public void onConfirmListener() {
				clearSearchHistory();
				// The adapter is reloaded from the now-empty preferences, and the history block is
				// hidden.
				autoAdapter.loadHistory();
				autoAdapter.notifyDataSetChanged();
				historyLayout.setVisibility(View.GONE);
			}
		}, null);
	}

	private void doSearch() {
		
		// Saving first means loadHistory already sees the new keyword.
		saveSearchHistory();
		autoAdapter.loadHistory();
		
		// Unlike the saved history entry, the keyword sent to the result screen is not trimmed.
		String key = keyEdit.getText().toString();
		searchModel.setKey(key);
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("act_search_extra_searchmodel", searchModel);
		intent.putExtra(SEARCH_TYPE_KEY, searchType);
		startActivity(intent);
		// Finishing means pressing back from the results skips this screen.
		finish();
	}

}
