/*
 * Serializable pair of image descriptions, a big one and a small one, each given by a URL, a width
 * and a height.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

/**
 * No serialVersionUID, so the runtime derives one from the class shape and any member change
 * alters it.
 */
public class Image implements Serializable{





    /**
     * Widths and heights are strings, so sizing code must parse them and cope with null or
     * non-numeric text; the big and small sets are not checked against each other.
     */
    private String img_big_url;
    private String img_big_width;
    private String img_big_height;
    private String img_small_url;
    private String img_small_width;
    private String img_small_height;

    public String getImg_big_url() {
        return img_big_url;
    }

    public void setImg_big_url(String img_big_url) {
        this.img_big_url = img_big_url;
    }

    public String getImg_big_width() {
        return img_big_width;
    }

    public void setImg_big_width(String img_big_width) {
        this.img_big_width = img_big_width;
    }

    public String getImg_big_height() {
        return img_big_height;
    }

    public void setImg_big_height(String img_big_height) {
        this.img_big_height = img_big_height;
    }

    public String getImg_small_url() {
        return img_small_url;
    }

    public void setImg_small_url(String img_small_url) {
        this.img_small_url = img_small_url;
    }

    public String getImg_small_width() {
        return img_small_width;
    }

    public void setImg_small_width(String img_small_width) {
        this.img_small_width = img_small_width;
    }

    public String getImg_small_height() {
        return img_small_height;
    }

    public void setImg_small_height(String img_small_height) {
        this.img_small_height = img_small_height;
    }
}
