/*
 * Keeps exactly one item selected among an array of bottom-navigator items. setItems numbers each
 * item by its array position and attaches a click listener, so a click goes into selectItem.
 * selectItem marks the new item, clears the old one, records the previous index in lastIndex and
 * optionally notifies the ItemClickListener. A currentIndex of -1 means nothing has been selected
 * yet.
 */
package com.ralnolor.zc.util;

import android.view.View;

import com.ralnolor.zc.customview.SDBottomNavigatorBaseItem;

/**
 * 切换选择器
 */
public class SingleSelector {

    // 选择器包含的项目
    private SDBottomNavigatorBaseItem[] items = null;
    // 当前选中的视图
    private SDBottomNavigatorBaseItem selectedItem = null;
    // 当前选中项的id
    private int currentIndex = -1;
    // 上一次选中的项
    private int lastIndex = 0;

    // 选项点击监听器
    private ItemClickListener listener = null;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    /**
     * 设置选择项的点击监听器
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选择器包含的条目
     * @param items SDBottomNavigatorBaseItem数组
     */
    public void setItems(SDBottomNavigatorBaseItem[] items) {
        // A null or empty array is ignored and the previous items stay in place.
        if (items != null && items.length > 0) {
            this.items = items;
            //遍历加入配置
            for (int i = 0; i < this.items.length; i++) {
                // The click listener passes this id back as the index, so it must match the array
                // position.
                this.items[i].setId(i);
                this.items[i].setOnClickListener(new SingleItemClickListener());
                //初始化状态为未选中
                this.items[i].setSelectedState(false);
            }
        }
    }

    /**
     * 选择某一项
     *
     * @param index  选中项的index值
     * @param notify 是否通知改变
     */
    public boolean selectItem(int index, View view, boolean notify) {
        if (this.items != null && this.items.length > 0
                && index >= 0 && index < this.items.length) {
            // Selecting the current item again does nothing, sends no notification and returns
            // false.
            if (index == currentIndex) {
                return false;
            }
            //选中新项，取消原选中项
            this.items[index].setSelectedState(true);
            // -1 marks the first selection, when there is no previous item to clear.
            if (currentIndex != -1) {
                this.items[currentIndex].setSelectedState(false);
            }
            // After the first selection lastIndex becomes -1, so a reselectPrevious at that point
            // fails the range check and returns false.
            lastIndex = currentIndex;
            currentIndex = index;
            if (listener != null && notify) {
                listener.onItemClick(view, index);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 重选前一项
     */
    public boolean reselectPrevious(boolean notify) {
        // Example: select 2 and then 0, and lastIndex is 2; this call selects 2 and sets lastIndex
        // to 0, so repeated calls alternate between the two.
        return selectItem(lastIndex, null, notify);
    }

    /**
     * 选择器条目点击改变监听器
     */
    public static interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * 点击监听
     */
    class SingleItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Uses the view id that setItems assigned as the array index.
            selectItem(v.getId(), v, true);
        }
    }
}
