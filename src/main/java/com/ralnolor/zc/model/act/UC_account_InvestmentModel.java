/*
 * Holds one page of projects the user has supported: the PageModel for paging and the investment
 * entries, both null until set.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.InvestmentModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

/**
 * 我参与的项目信息列表
 */
public class UC_account_InvestmentModel extends BaseActModel {

    private PageModel page; // 分页信息

    private List<InvestmentModel> support_list;

    /**
     * Returns the stored list itself, so edits through it affect this model.
     */
    public List<InvestmentModel> getSupport_list() {
        return support_list;
    }

    public void setSupport_list(List<InvestmentModel> support_list) {
        this.support_list = support_list;
    }

    public PageModel getPage() {
        return page;
    }

    public void setPage(PageModel page) {
        this.page = page;
    }

}
