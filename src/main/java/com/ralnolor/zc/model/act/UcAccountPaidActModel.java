/*
 * Holds one page of paid records: a PageModel for paging and the list of entries. Both fields stay
 * null until their setters run, so list readers must allow for null.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.PageModel;
import com.ralnolor.zc.model.PaidListModel;

import java.util.List;

public class UcAccountPaidActModel extends BaseActModel {

    private PageModel page; // 分页信息

    private List<PaidListModel> paid_list;

    public List<PaidListModel> getPaid_list() {
        return paid_list;
    }

    public void setPaid_list(List<PaidListModel> paid_list) {
        this.paid_list = paid_list;
    }

    public PageModel getPage() {
        return page;
    }

    public void setPage(PageModel page) {
        this.page = page;
    }

}
