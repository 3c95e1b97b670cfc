package com.ralnolor.zc.customviewrollviewpager;

/**
 * 轮播指示器的接口
 */
public interface HintView {

    /**
     * 构造指定个数的指示器
     *
     * @param count   指示器个数
     * @param gravity 0 靠左, 1 居中, 2 靠右
     */
    void setup(int count, int gravity);

    /**
     * 设置当前选中的指示器
     */
    void setCurrent(int current);
}
