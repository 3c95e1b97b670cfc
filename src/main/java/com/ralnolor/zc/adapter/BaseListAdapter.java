package com.ralnolor.zc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralnolor.zc.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for list adapters: holds the items and inflater and routes getView to getItemView with the
 * item at that position.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter{
		
	protected List<T> items=new ArrayList<T>();
	
	protected LayoutInflater inflater=null;  
	protected Activity activity=null;
	
	public BaseListAdapter(List<T> paramList,Activity activity){
		super();
		// With a null list the empty ArrayList from the field stays.
		if(paramList!=null){
			setItems(paramList);
		}
		this.activity=activity;
		this.inflater = LayoutInflater.from(App.getInstance());
	}
	/**
	 * 设置list列表内容
	 * @param paramList 传入的列表内容
	 */
	public void setItems(List<T> paramList){
		if(paramList!=null){
			// The caller's list is held as is, not copied; its changes show after
			// notifyDataSetChanged.
			this.items=paramList;
		}else{
			this.items=new ArrayList<T>();
		}
	}
	
	public List<T> getItems(){
		return this.items;
	}
	/**
	 * 更新列表内容
	 */
	public void updateItems(List<T> paramList){
		setItems(paramList);
		notifyDataSetChanged();
	}
	
	
	public int getCount() {
		return items!=null?items.size():0;
	}
	
	@Override
	public T getItem(int paramInt) {  
        // Out of range gives null instead of throwing, so getItemView must accept a null item.
        return (items!=null&&items.size()>0&&items.size()>paramInt)?items.get(paramInt):null;  
	}
	
	public long getItemId(int paramInt) {  
        return paramInt;  
	}
	
	public View getView(int paramInt, View paramView,ViewGroup paramViewGroup) {  
		return getItemView(paramInt, paramView, paramViewGroup,getItem(paramInt));
    }
	/**
	 * 绑定view
	 */
	public abstract View getItemView(int paramInt,View paramView,ViewGroup paramViewGroup,T t);
}
