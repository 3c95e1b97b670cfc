/*
 * Holds one page of point log entries with its PageModel. Both references are null until set, and
 * the getters return the stored objects, not copies.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.LogListItemModel;
import com.ralnolor.zc.model.PageModel;

import java.util.List;

public class UcPointLogActModel extends BaseActModel {
    private List<LogListItemModel> log_list;

    private PageModel page;

    public List<LogListItemModel> getLog_list() {
        return log_list;
    }

    public void setLog_list(List<LogListItemModel> log_list) {
        this.log_list = log_list;
    }

    public PageModel getPage() {
        return page;
    }

    public void setPage(PageModel page) {
        this.page = page;
    }
}
