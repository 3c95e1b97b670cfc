/*
 * Serializable holder for an image with link, jump, display, share and login settings, all kept as
 * strings that each setter stores and each getter returns without checks. Flags such as is_share
 * and is_need_login are strings, so a reader compares text, and a null flag has to be handled
 * apart from either value.
 */
package com.ralnolor.zc.model;

import java.io.Serializable;

public class Icons implements Serializable {
    private String img;
    private String url;
    /**
     * jump_type and jump_id are independent strings; no pairing between them is enforced.
     */
    private String jump_type;
    private  String jump_id;
    private String show_type;
    //服务器控制是否显示分享按钮（1：显示 0：不显示）
    private String is_share;
    /**
     * The four share_* fields are independent; nothing here requires them to be set together, or
     * only when is_share is on.
     */
    private String share_url;
    private String share_img;
    private String share_brief;
    private String share_name;

    /**
     * Null until set; no default value is chosen here.
     */
    private String is_need_login;


    public String getIs_need_login() {
        return is_need_login;
    }

    public void setIs_need_login(String is_need_login) {
        this.is_need_login = is_need_login;
    }

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public String getShare_brief() {
        return share_brief;
    }

    public void setShare_brief(String share_brief) {
        this.share_brief = share_brief;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_name() {
        return share_name;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setImg(String img){
        this.img = img;
    }
    public String getImg(){
        return this.img;
    }
    public void setUrl(String url){
        this.url = url;
    }
    public String getUrl(){
        return this.url;
    }
    public void setJump_type(String jump_type){
        this.jump_type = jump_type;
    }
    public String getJump_type(){
        return this.jump_type;
    }
    public void setJump_id(String jump_id){
        this.jump_id = jump_id;
    }
    public String getJump_id(){
        return this.jump_id;
    }
    public void setShow_type(String show_type){
        this.show_type = show_type;
    }
    public String getShow_type(){
        return this.show_type;
    }




}
