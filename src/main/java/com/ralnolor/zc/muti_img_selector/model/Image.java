/*
 * Holds one image's file path, set by the constructor in a public field.
 */
package com.ralnolor.zc.muti_img_selector.model;

/**
 * 手机中的一张图片
 */
public class Image {
    /** 图片文件的路径 */
    public String path;

    public Image(String path) {
        this.path = path;
    }
}
