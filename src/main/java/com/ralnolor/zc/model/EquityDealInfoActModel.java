/*
 * Plain data holder for one equity deal's detail: business details, amounts, follow-on counts,
 * media and timing. Every accessor stores or returns its field unchanged, with no derived format
 * fields and no label mapping. Several values that Deal_listModel keeps as Strings are typed
 * differently here: user_id, remain_days and equity_status are ints, and percent is a double.
 * Callers moving data between the two classes must therefore convert it. Unset numbers read 0 and
 * unset strings read null.
 */
package com.ralnolor.zc.model;

public class EquityDealInfoActModel {

    private String id;
    private String name;
    private String gen_num;//个人跟投人数
    private String xun_num;
    private String province;
    private String city;
    private String vedio;
    private String source_vedio;
    private String image;
    private String description;
    /**
     * Stored apart from description; neither setter copies into the other.
     */
    private String description_ios;
    private String invote_money;
    /**
     * A double, so fractional shares are kept as given; it reads 0.0 until it is set.
     */
    private double transfer_share;
    private String business_pay_type;//结算方式
    private String business_create_time;//工商成立时间
    private String business_address;//经营地址
    private String business_name;//企业名称
    private String business_employee_num;//员工数量
    private String user_name;//经营者
    /**
     * An int flag that reads 0 until it is set; no method here treats other values in any special
     * way.
     */
    private int has_another_project;//是否有其他融资项目
    private String business_descripe;//经营范围
    private String end_time;
    private String limit_price;
    private String comment_count;
    private String tags;

    private String cate;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }


    /**
     * An int step number with a default of 0; it is stored as given, with no range check.
     */
    private int project_step;

    public int getProject_step() {
        return project_step;
    }

    public void setProject_step(int project_step) {
        this.project_step = project_step;
    }


    public String getBusiness_descripe() {
        return business_descripe;
    }

    public void setBusiness_descripe(String business_descripe) {
        this.business_descripe = business_descripe;
    }


    public double getTransfer_share() {
        return transfer_share;
    }

    public void setTransfer_share(double transfer_share) {
        this.transfer_share = transfer_share;
    }


    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_address() {
        return business_address;
    }

    public void setBusiness_address(String business_address) {
        this.business_address = business_address;
    }

    public String getBusiness_create_time() {
        return business_create_time;
    }

    public void setBusiness_create_time(String business_create_time) {
        this.business_create_time = business_create_time;
    }

    public String getBusiness_employee_num() {
        return business_employee_num;
    }

    public void setBusiness_employee_num(String business_employee_num) {
        this.business_employee_num = business_employee_num;
    }

    public int getHas_another_project() {
        return has_another_project;
    }

    public void setHas_another_project(int has_another_project) {
        this.has_another_project = has_another_project;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getInvote_money() {
        return invote_money;
    }

    public void setInvote_money(String invote_money) {
        this.invote_money = invote_money;
    }

    public String getGen_num() {
        return gen_num;
    }

    public void setGen_num(String gen_num) {
        this.gen_num = gen_num;
    }

    public String getXun_num() {
        return xun_num;
    }

    public void setXun_num(String xun_num) {
        this.xun_num = xun_num;
    }

    public String getLimit_price() {
        return limit_price;
    }

    public void setLimit_price(String limit_price) {
        this.limit_price = limit_price;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getBusiness_pay_type() {
        return business_pay_type;
    }

    public void setBusiness_pay_type(String business_pay_type) {
        this.business_pay_type = business_pay_type;
    }

    public String getSource_vedio() {
        return source_vedio;
    }

    public void setSource_vedio(String source_vedio) {
        this.source_vedio = source_vedio;
    }

    public String getVedio() {
        return vedio;
    }

    public void setVedio(String vedio) {
        this.vedio = vedio;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_ios() {
        return description_ios;
    }

    public void setDescription_ios(String description_ios) {
        this.description_ios = description_ios;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * An int here, while Deal_listModel stores equity_status as a String.
     */
    public int getEquity_status() {
        return equity_status;
    }

    public void setEquity_status(int equity_status) {
        this.equity_status = equity_status;
    }

    private int equity_status;


    /**
     * Both are ints that default to 0, typed the same as in Deal_listModel.
     */
    private int ips_bill_no_pay;
    private int ips_bill_no;

    public int getIps_bill_no_pay() {
        return ips_bill_no_pay;
    }

    public void setIps_bill_no_pay(int ips_bill_no_pay) {
        this.ips_bill_no_pay = ips_bill_no_pay;
    }

    public int getIps_bill_no() {
        return ips_bill_no;
    }

    public void setIps_bill_no(int ips_bill_no) {
        this.ips_bill_no = ips_bill_no;
    }


    /**
     * An int here, while Deal_listModel keeps user_id as a String, so comparing ids across the two
     * classes needs a conversion.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    private int user_id;
    /**
     * An int with no derived display text, unlike the String remain_days in Deal_listModel, whose
     * setter also fills a format field.
     */
    private int remain_days;//股权认筹倒计时时间

    public int getRemain_days() {
        return remain_days;
    }

    public void setRemain_days(int remain_days) {
        this.remain_days = remain_days;
    }

    private String person;//个人跟投人数

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    private String total_virtual_price;//有效跟投金额

    public String getTotal_virtual_price() {
        return total_virtual_price;
    }

    public void setTotal_virtual_price(String total_virtual_price) {
        this.total_virtual_price = total_virtual_price;
    }


    /**
     * A double that reads 0.0 by default; unlike the int percent in Deal_listModel, setting it
     * builds no percent text.
     */
    private double percent;//跟投金额百分比

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }


}
