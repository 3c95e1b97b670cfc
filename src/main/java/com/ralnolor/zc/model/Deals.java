/*
 * Serializable holder for one deal's id, name, total price, image, color, share title and link,
 * each stored and returned unchanged by plain accessors with no conversion or default other than
 * Java's.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

public class Deals implements Serializable {

    private String deal_id;
    private String deal_name;
    private String total_price;

    private String index_image;//首页图
    /**
     * An int that reads 0 until setColor is called; nothing here shows whether it holds a color
     * value or a resource id.
     */
    private int color;//颜色
    private String share_title;

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_name(String deal_name) {
        this.deal_name = deal_name;
    }

    public String getDeal_name() {
        return deal_name;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    public String getIndex_image() {
        return this.index_image;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
