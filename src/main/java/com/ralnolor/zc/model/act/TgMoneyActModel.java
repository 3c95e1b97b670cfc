/*
 * Adds one string amount to BaseActModel: the sum shown as pending arrival that can be moved to
 * another platform.
 */
package com.ralnolor.zc.model.act;

public class TgMoneyActModel extends BaseActModel {

    /**
     * 显示“待到账”，显示可跨平台转出的金额
     */
    private String ips_money;

    public String getIps_money() {
        return ips_money;
    }

    public void setIps_money(String ips_money) {
        this.ips_money = ips_money;
    }
}
