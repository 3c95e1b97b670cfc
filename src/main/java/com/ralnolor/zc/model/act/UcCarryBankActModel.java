/*
 * Carries the withdrawal page data: the third-party balance, the bind-card link, the dw_url link
 * with a flag deciding whether its entry shows, the fee rules and the bound bank cards.
 */
package com.ralnolor.zc.model.act;

import com.ralnolor.zc.model.FeeConfig;
import com.ralnolor.zc.model.ItemBanks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization writes both lists with their elements, so
 * FeeConfig and ItemBanks must be serializable too or writeObject throws NotSerializableException.
 */
public class UcCarryBankActModel extends BaseActModel implements Serializable {

    // 第三方账户的余额
    private String ips_money;

    // 绑卡链接
    private String bind_bank_url;

    // 多投宝链接
    private String dw_url;

    // 是否显示多投宝入口？ 0不显示 1显示
    private int is_view_tg;

    // 提现手续费规则
    private ArrayList<FeeConfig> fee_config;

    // 绑定的银行卡列表
    private List<ItemBanks> banks;

    public String getBind_bank_url() {
        return bind_bank_url;
    }

    public void setBind_bank_url(String bind_bank_url) {
        this.bind_bank_url = bind_bank_url;
    }

    public String getIps_money() {
        return ips_money;
    }

    public void setIps_money(String ips_money) {
        this.ips_money = ips_money;
    }

    public String getDw_url() {
        return dw_url;
    }

    public void setDw_url(String dw_url) {
        this.dw_url = dw_url;
    }

    /**
     * Only 1 shows the entry and 0 hides it; a fresh object reads 0, so the entry stays hidden
     * until this is set.
     */
    public int getIs_view_tg() {
        return is_view_tg;
    }

    public void setIs_view_tg(int is_view_tg) {
        this.is_view_tg = is_view_tg;
    }

    /**
     * Typed as ArrayList rather than List, so callers of the setter must pass an ArrayList.
     */
    public ArrayList<FeeConfig> getFee_config() {
        return fee_config;
    }

    public void setFee_config(ArrayList<FeeConfig> fee_config) {
        this.fee_config = fee_config;
    }

    public List<ItemBanks> getBanks() {
        return banks;
    }

    public void setBanks(List<ItemBanks> banks) {
        this.banks = banks;
    }

}
