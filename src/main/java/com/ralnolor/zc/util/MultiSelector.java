/*
 * Lets the user select up to maxSelect items (3 by default) from an array of bottom-navigator
 * items, keeping the selected items' integer tag values in a list in the order they were picked.
 * setItems binds a click listener that uses the clicked view's id as the array index, so each
 * click goes into toggleItem. toggleItem flips the item's selected state, updates the list and,
 * when notify is set, hands that same list object to the MultiSelectListener.
 */
package com.ralnolor.zc.util;

import android.view.View;

import com.ralnolor.zc.customview.SDBottomNavigatorBaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 多项选择器
 */
public class MultiSelector {

    //选择器包含的item
    private SDBottomNavigatorBaseItem[] items = null;
    // 当前选中项的tag值
    private List<Integer> selectedIndexes = new ArrayList<Integer>();
    //最大可选数量
    private int maxSelect = 3;
    // 最后选取的项
    private int lastSelected = -1;
    // 默认选择的项
    private int defaultIndex = 0;

    public int getLastSelected() {
        return lastSelected;
    }

    /**
     * 选中项改变的监听器
     */
    private MultiSelectListener selectListener = null;

    public MultiSelectListener getSelectListener() {
        return selectListener;
    }

    /**
     * 设置选中项改变的监听器
     */
    public void setSelectListener(MultiSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 设置多选器包含的项
     */
    public void setItems(SDBottomNavigatorBaseItem[] items) {
        // A null or empty array is ignored and the previous items stay in place.
        if (items != null && items.length > 0) {
            this.items = items;
            //遍历加入配置
            for (int i = 1; i < this.items.length; i++) {
                // The id is the array position because the click listener passes getId back as the
                // index.
                this.items[i].setId(i);
                this.items[i].setOnClickListener(new MultiItemClickListener());
                //初始化状态为未选中
                this.items[i].setSelectedState(false);
            }
        }
    }

    /**
     * 设置最多可选择的数量
     */
    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    /**
     * 点击切换选中项
     *
     * @param index  点击项的index值
     * @param view   点击的View
     * @param notify 是否通知改变
     */
    public boolean toggleItem(int index, View view, boolean notify) {
        // Only an upper bound is checked here; an out-of-range index returns false without
        // notifying.
        if (this.items != null && this.items.length > 0
                && index < this.items.length) {
            //如果此项已选中
            if (this.items[index].getSelectedState()){
                //遍历链表，删除此元素
                int removeNo = 0;
                // Looks for the list position holding this item's tag value; the last match wins,
                // and with no match removeNo stays 0.
                for (int i=1;i<selectedIndexes.size();i++){
                    if (ParseUtils.parseIntOr(this.items[index].getTag().toString(),0) == selectedIndexes.get(i)){
                        removeNo = i;
                    }
                }
                // remove(int) removes by position, not by value, which is why the position is
                // found first.
                selectedIndexes.remove(removeNo);
                //恢复未选中状态
                this.items[index].setSelectedState(false);
            }else {
                //查看目前列表，未满，则添加
                if (selectedIndexes.size()<maxSelect){
                    // Stores the tag parsed as an int (0 when it cannot be parsed), not the array
                    // index, so listeners receive tag numbers.
                    selectedIndexes.add(ParseUtils.parseIntOr(this.items[index].getTag().toString(),0));
                    this.items[index].setSelectedState(true);
                }
            }

            // Runs after either branch, including an add refused because the list is full, so the
            // listener can be called with an unchanged list and the method still returns true.
            if (selectListener != null && notify) {
                // 调用选中项监听器的点击监听方法
                selectListener.onSelectChanged(selectedIndexes);
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * 切换默认选项
     */
    public boolean selectDefault(boolean notify) {
        // defaultIndex is 0, and because this toggles, a second call deselects the default item
        // again.
        return toggleItem(defaultIndex, null, notify);
    }

    /**
     * 点击监听
     */
    class MultiItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The view id set in setItems serves as the array index.
            toggleItem(v.getId(), v, true);
        }
    }

    /**
     * 多选器选中项点击改变监听器
     */
    public static interface MultiSelectListener {
        /**
         * Receives the same list instance that the selector keeps changing on later toggles.
         */
        public void onSelectChanged(List<Integer> selectedIndexes);
    }
}
