/*
 * Carries the top-up page data: a flag for whether the dp_url entry shows, that link, and the list
 * of payment channels.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.Uc_Incharge_ListModel;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, the payment list is written with it, so Uc_Incharge_ListModel
 * must also be serializable or Java serialization throws.
 */
public class Uc_InchargeActModel extends BaseActModel implements Serializable {

    // 是否显示多投宝 0 否 1是
    private int is_view_tg;

    // 多投宝链接
    private String dp_url;

    // 充值渠道列表
    private List<Uc_Incharge_ListModel> payment_list;

    public int getIs_view_tg() {
        return is_view_tg;
    }

    public void setIs_view_tg(int is_view_tg) {
        this.is_view_tg = is_view_tg;
    }

    public String getDp_url() {
        return dp_url;
    }

    public void setDp_url(String dp_url) {
        this.dp_url = dp_url;
    }

    public List<Uc_Incharge_ListModel> getPayment_list() {
        return payment_list;
    }

    public void setPayment_list(List<Uc_Incharge_ListModel> payment_list) {
        this.payment_list = payment_list;
    }

}
