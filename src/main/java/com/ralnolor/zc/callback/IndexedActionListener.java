/*
 * Callback reporting that the item at a position, with its index string, was selected or
 * deselected.
 */
package com.ralnolor.zc.callback;

public abstract interface IndexedActionListener {

    /**
     * 被点击了
     */
    public abstract void onSelect(String indexStr, int position);

    /**
     * 取消选择
     */
    public abstract void onDeselect(String indexStr, int position);

}
