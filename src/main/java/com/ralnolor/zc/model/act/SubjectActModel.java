/*
 * Wraps a single subject list on top of BaseActModel. The list stays null until setSubject_list is
 * called, so readers must check for null.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Subject_list;

import java.util.List;

public class SubjectActModel extends BaseActModel {
    private List<Subject_list> subject_list;

    public List<Subject_list> getSubject_list() {
        return subject_list;
    }

    public void setSubject_list(List<Subject_list> subject_list) {
        this.subject_list = subject_list;
    }
}
