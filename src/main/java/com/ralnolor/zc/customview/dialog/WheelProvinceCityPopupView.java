/*
 * A popup for choosing a province and city with two ScrollerNumberPicker wheels. It builds
 * province names and per-province city lists from the first region's children in
 * Region_confActModel. When the province wheel settles, the city wheel is reloaded for that
 * province. When either wheel settles, a REFRESH_VIEW message goes to the handler, which reports
 * the current names to the listener. setup must inflate and find the wheels before initInfo fills
 * them. A touch released above the content area dismisses the popup.
 */
package com.ralnolor.zc.customview.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralnolor.zc.R;
import com.ralnolor.zc.app.App;
import com.ralnolor.zc.customview.ScrollerNumberPicker;
import com.ralnolor.zc.model.ProvinceModel;
import com.ralnolor.zc.model.act.Region_confActModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市选择弹出框
 */
@SuppressLint({ "UseSparseArrays", "ViewConstructor" })
public class WheelProvinceCityPopupView extends PopupWindow
{	
	protected LayoutInflater mInflater;
	private ScrollerNumberPicker mProvinceWheelView;
	private ScrollerNumberPicker mCityWheelView;
	// The only message code the handler acts on.
	private static final int REFRESH_VIEW = 1;
	
	// One-item placeholder list a wheel shows when there is no data. The handler refuses to report
	// a province equal to this text.
	private ArrayList<String> mError = new ArrayList<String>();
	private ArrayList<String> mProvinceArray = new ArrayList<String>();
	// Keyed by province index in mProvinceArray, so the province wheel's id selects the city list.
	private Map<Integer, ArrayList<String>> mCityMap = new HashMap<Integer, ArrayList<String>>();
	// Set only when the province wheel settles, so nothing is reported until a province has been
	// chosen.
	private String mProvinceName;
	private String mCityName;
	// Stays 0 if reading the size throws; the loop then adds nothing and both wheels show the
	// placeholder.
	private int provinceArraySize = 0 ;
	private Region_confActModel mActModel;
	/**
	 * 省市选择回调
	 */
	private PopupWheelViewListener mPopupWheelViewListener;
	
	public WheelProvinceCityPopupView(Region_confActModel model,Activity activity,PopupWheelViewListener PopupWheelViewListener) {
		super(activity);
		this.mPopupWheelViewListener = PopupWheelViewListener;
		this.mActModel = model;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mInflater = inflater;
		// Must run after mInflater is assigned, because setup inflates with it.
		init();
	}
	private void init() {
		setup();
		initInfo();
	}
	private void setup() {
		View mMenuView = mInflater.inflate(R.layout.popupwindow_wheel_province_city, null);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.path_popwindow_anim_enterorout_window); // 设置动画
		this.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.transparent));
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The top edge of popupview_ll marks where the visible panel begins. For example,
				// with the panel top at 200 px, releasing at y=150 dismisses. Returning true
				// consumes every touch on the root view.
				int height = mMenuView.findViewById(R.id.popupview_ll)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		mProvinceWheelView = (ScrollerNumberPicker) mMenuView.findViewById(R.id.province);
		mCityWheelView = (ScrollerNumberPicker) mMenuView.findViewById(R.id.city);
	}
	private void initInfo(){
		mError.add("未找到数据");
		// Needs at least one region in the list; only the first region's children are used as
		// provinces.
		List<ProvinceModel> mProvinceModel = this.mActModel.getRegion_list().get(0).getChild();
		
		try 
		{
			// A null province list throws here and the exception is swallowed, leaving the size at
			// 0.
			provinceArraySize =  mProvinceModel.size();
		} catch (Exception e) {}
		
		for (int i = 0; i < provinceArraySize; i++) {
			mProvinceArray.add(mProvinceModel.get(i).getName());
			
			ArrayList<String> cityArray = new ArrayList<String>();
			// Every province must have a non-null child list, or this line throws.
			int size = mProvinceModel.get(i).getChild().size();
			for(int m=0;m<size;m++){
				cityArray.add(mProvinceModel.get(i).getChild().get(m).getName());
			}
			mCityMap.put(i,cityArray);
		}
		mProvinceWheelView.setData(mProvinceArray.size()>0?mProvinceArray:mError);
		mProvinceWheelView.setDefault(0);
		// The city wheel starts with province 0's cities. Unlike endSelect, an empty list for
		// province 0 is passed as it is, not swapped for the placeholder.
		mCityWheelView.setData(mCityMap.size()>0 ? mCityMap.get(0) : mError);
		mCityWheelView.setDefault(0);
		mProvinceWheelView.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text)
			{
			}
			
			@Override
			public void endSelect(int id, String text) 
			{
				// Empty text from a wheel is ignored, with no state change and no report.
				if(text.equals("") || text == null){
					return;
				}
				// A new province resets the city wheel and mCityName to that province's first
				// city, or to empty text when it has none. For example, choosing province 2 reports
				// mCityMap.get(2).get(0).
				mCityWheelView.setData(mCityMap.size()>0 && !mCityMap.get(id).isEmpty() ? mCityMap.get(id) : mError);
				mCityWheelView.setDefault(0);
				mProvinceName = text;
				mCityName = mCityMap.size()>0 && !mCityMap.get(id).isEmpty() ? mCityMap.get(id).get(0) : "";
				// Reporting goes through the handler, so the listener runs on the thread that
				// created this popup.
				Message msg = new Message();
				msg.what = REFRESH_VIEW;
				handler.sendMessage(msg);
			}
		});
	    mCityWheelView.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() 
	    {
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				if(text.equals("") || text == null){
					return;
				}
				// Only the city changes here. The report is still dropped by the handler if no
				// province has been chosen yet.
				mCityName = text;
				Message msg = new Message();
				msg.what = REFRESH_VIEW;
				handler.sendMessage(msg);
			}
		});
	}
	
	@SuppressLint("HandlerLeak") 
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case REFRESH_VIEW:
				if(mPopupWheelViewListener!=null)
				{
					// Drops the report when no province has been chosen or the placeholder is
					// selected.
					if(TextUtils.isEmpty(mProvinceName) || mProvinceName.equals("未找到数据")) return;
					mPopupWheelViewListener.returnPrivinceCity(mProvinceName, mCityName);
				}
				break;
			}
        }
	};
	
	/**
	 * 省市选择回调接口
	 */
	public interface PopupWheelViewListener
	{
		/**
		 * The city is the chosen city name, or an empty string when the chosen province has no
		 * cities.
		 */
		public void returnPrivinceCity(String privince, String city );
	}
}
