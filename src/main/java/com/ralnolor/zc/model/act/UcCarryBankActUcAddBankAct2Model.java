/*
 * Holds the data for adding a bank card: the user's real name and the list of selectable banks,
 * each null until its setter is called.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.ItemBankList;

import java.util.List;

public class UcCarryBankActUcAddBankAct2Model extends BaseActModel {

    private String identify_name; // 真实姓名

    private List<ItemBankList> bank_list;

    public String getIdentify_name() {
        return identify_name;
    }

    public void setIdentify_name(String identify_name) {
        this.identify_name = identify_name;
    }

    public List<ItemBankList> getBank_list() {
        return bank_list;
    }

    public void setBank_list(List<ItemBankList> bank_list) {
        this.bank_list = bank_list;
    }

}
