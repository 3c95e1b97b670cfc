/*
 * Holds one page of account records with the PageModel that pages them. Both are plain references
 * that stay null until set, and the getters hand back the stored objects rather than copies.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.PageModel;
import com.ralnolor.zc.model.RecordModel;

import java.util.List;

public class UcAccountRecordActModel extends BaseActModel {

    private PageModel page; // 分页信息

    private List<RecordModel> record_list;

    public List<RecordModel> getRecord_list() {
        return record_list;
    }

    public void setRecord_list(List<RecordModel> record_list) {
        this.record_list = record_list;
    }

    public PageModel getPage() {
        return page;
    }

    public void setPage(PageModel page) {
        this.page = page;
    }

}
