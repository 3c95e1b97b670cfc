/*
 * Holds an ordered list of menu items plus the Context they were built with and an integer view
 * type set by the caller.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeRightMenu {

    private Context mContext;
    /**
     * Insertion order is kept, so an item's index in getMenuItem matches the order of the
     * addMenuItem calls.
     */
    private List<SwipeRightMenuItem> mItems;
    private int mViewType;

    public SwipeRightMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<SwipeRightMenuItem>();
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeRightMenuItem item) {
        mItems.add(item);
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry, and does nothing if the item
     * is absent.
     */
    public void removeMenuItem(SwipeRightMenuItem item) {
        mItems.remove(item);
    }

    /**
     * Returns the live list, so adding to or removing from it changes this menu directly.
     */
    public List<SwipeRightMenuItem> getMenuItems() {
        return mItems;
    }

    public SwipeRightMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }

}
