package com.ralnolor.zc.customview;

/***
 * 底部按钮
 */
public class BottomItem {

}
