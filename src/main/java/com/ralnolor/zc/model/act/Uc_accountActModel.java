/*
 * Holds the user's crowdfunding list page: a real name, one page of ordinary project orders and a
 * separate list of self-service orders, with one PageModel for paging.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.PageModel;
import com.ralnolor.zc.model.SupportListModel;
import com.ralnolor.zc.model.Uc_accountActOrder_listModel;

import java.util.List;

/**
 * 我的众筹 我跟投的项目 Model
 */
public class Uc_accountActModel extends BaseActModel {

    /** 真实姓名 */
    private String real_name;

    /** 普通项目列表 */
    private List<Uc_accountActOrder_listModel> order_list;

    /** 分页 */
    private PageModel page;

    /** 自助下单项目列表 */
    private List<SupportListModel> support_list;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public List<Uc_accountActOrder_listModel> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<Uc_accountActOrder_listModel> order_list) {
        this.order_list = order_list;
    }

    public PageModel getPage() {
        return page;
    }

    public void setPage(PageModel page) {
        this.page = page;
    }

    /**
     * This list is separate from order_list and has a different element type, so a screen showing
     * both must read both getters. Either list may be null if it was never set.
     */
    public List<SupportListModel> getSupport_list() {
        return support_list;
    }

    public void setSupport_list(List<SupportListModel> support_list) {
        this.support_list = support_list;
    }

}
