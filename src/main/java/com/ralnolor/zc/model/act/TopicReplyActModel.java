/*
 * Holds one page of topic replies: a NewPageModel for paging, the comment items and a prompt
 * message.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.SubjectDetailItemModel;

import java.util.List;

public class TopicReplyActModel extends BaseActModel {

    private NewPageModel page;

    private List<SubjectDetailItemModel> comment_list;

    private String response_info;// 提示信息

    /**
     * Overrides the superclass accessors so the prompt text lives in this class's own field. Both
     * the getter and the setter use that field, which keeps them in step.
     */
    @Override
    public String getResponse_info() {
        return response_info;
    }

    @Override
    public void setResponse_info(String response_info) {
        this.response_info = response_info;
    }

    public NewPageModel getPage() {
        return page;
    }

    public void setPage(NewPageModel page) {
        this.page = page;
    }

    public List<SubjectDetailItemModel> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<SubjectDetailItemModel> comment_list) {
        this.comment_list = comment_list;
    }

}
