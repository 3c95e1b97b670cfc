/*
 * Holds the paysucc share title, brief, picture and link used after an invited registration, plus
 * the user's real name. The four share accessors override BaseActModel and use this class's own
 * fields, so values set through a superclass reference are kept here.
 */
package com.ralnolor.zc.model.act;

public class ValidCodeModel extends BaseActModel {
    // 被邀请注册后分享项目
    private String paysucc_sharetitle;
    private String paysucc_sharebrief;
    private String paysucc_sharepic;
    private String paysucc_shareurl;

    public String getPaysucc_real_name() {
        return paysucc_real_name;
    }

    public void setPaysucc_real_name(String paysucc_real_name) {
        this.paysucc_real_name = paysucc_real_name;
    }

    private String paysucc_real_name; // 用户真实姓名

    @Override
    public String getPaysucc_sharetitle() {
        return paysucc_sharetitle;
    }

    @Override
    public void setPaysucc_sharetitle(String paysucc_sharetitle) {
        this.paysucc_sharetitle = paysucc_sharetitle;
    }

    @Override
    public String getPaysucc_sharebrief() {
        return paysucc_sharebrief;
    }

    @Override
    public void setPaysucc_sharebrief(String paysucc_sharebrief) {
        this.paysucc_sharebrief = paysucc_sharebrief;
    }

    @Override
    public String getPaysucc_sharepic() {
        return paysucc_sharepic;
    }

    @Override
    public void setPaysucc_sharepic(String paysucc_sharepic) {
        this.paysucc_sharepic = paysucc_sharepic;
    }

    @Override
    public String getPaysucc_shareurl() {
        return paysucc_shareurl;
    }

    @Override
    public void setPaysucc_shareurl(String paysucc_shareurl) {
        this.paysucc_shareurl = paysucc_shareurl;
    }

}
