/*
 * Holds one page of the user's projects: a deal list and its PageModel. Both start null, so both
 * need checks before use.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Deal_listModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

public class Uc_account_projectActModel extends BaseActModel {

    // 分页信息
    private PageModel page = null;

    private List<Deal_listModel> deal_list;

    public List<Deal_listModel> getDeal_list() {
        return deal_list;
    }

    public void setDeal_list(List<Deal_listModel> deal_list) {
        this.deal_list = deal_list;
    }

    public PageModel getPage() {
        return page;
    }

    public void setPage(PageModel page) {
        this.page = page;
    }

}
