/*
 * Holds one deal's data for display as a list item, mostly as strings stored and returned
 * unchanged through getter and setter pairs. Five setters also build a display string in a
 * companion *_format field: setSupport_amount, setPercent, setNum_days, setRemain_days and
 * setLeft_days. getSupport_amount and getLimit_price change the stored value on the way out
 * instead of returning it as stored. setStatus overrides the base class and turns a status code
 * into a label in text and a drawable resource id in color. The last write wins: a later raw
 * setter replaces a *_format value set earlier, and a later setStatus replaces text and color set
 * through setText or setColor.
 */
package com.ralnolor.zc.model;

import android.text.TextUtils;

import com.ralnolor.zc.R;
import com.ralnolor.zc.util.ParseUtils;
import com.ralnolor.zc.model.act.BaseActModel;

/**
 * Extends BaseActModel and overrides its getStatus and setStatus, so calls made through a
 * BaseActModel reference also update the label and drawable kept here.
 */
public class Deal_listModel extends BaseActModel {

    private String id;
    private String name;
    private String city;
    private String province;
    private String user_id;
    private String user_name;
    private String brief;
    private String support_amount;
    private String num_days;
    private String remain_days;
    private String left_days;
    private String support_count;
    private String begin_time;
    private String success_time;
    private String log_count;
    private String create_time;
    private String end_time;
    private String is_recommend;
    private String vedio;
    /**
     * Stored as an int, unlike flags such as is_effect or is_recommend, which are Strings, so
     * callers compare it as a number; it reads 0 until it is set.
     */
    private int is_edit;
    private String is_effect;
    private String gen_num;
    private String person;

    private String description;
    private String cost_money;


    private String xun_num;

    /**
     * Written by setLeft_days, which wraps left_days in a fixed prefix and suffix, or directly by
     * setLeft_days_format; whichever runs last decides the value.
     */
    private String left_days_format;

    private String delivery_fee_amount;

    private String description_1;
    private String is_delete;
    private String cate_id;
    private String is_has_send_success;
    private String deal_days;
    private String coverImage;
    private String comment_count;
    private String cost_calculator_image;
    private String cost_actor;
    private String deal_item_des_pic;
    private String parise_count;
    private int begin_time_timestamp;//开始时间
    private String calculator_type;//成本核算类型
    private String calculator_html;//成本核算的html代码


    /**
     * Built by setRemain_days from the raw value plus a fixed suffix, or set directly; it stays
     * null until one of these is called.
     */
    private String remain_days_format;

    private String source_vedio;
    private String view_count;
    private String limit_price;
    /**
     * Nothing here derives this from limit_price, so it holds only what setLimit_price_format
     * stores.
     */
    private String limit_price_format;


    private String seo_title;
    private String seo_keyword;
    private String seo_description;
    private String tags;
    private String content;
    private String focus_count;//已经关注此项目的人数

    private String name_match;
    /**
     * Kept in step with percent only when setPercent is used; setPercent_format can later give it
     * text that no longer matches the int.
     */
    private String percent_format;
    /**
     * Derived by setNum_days as the raw string plus a fixed suffix; null until num_days or this
     * field is set.
     */
    private String num_days_format;
    /**
     * Built from the raw, unrounded input in setSupport_amount, so it can differ from what
     * getSupport_amount returns after rounding.
     */
    private String support_amount_format;
    private String name_match_row;
    private String tags_match;
    private String tags_match_row;
    private String pay_amount;
    private String pay_radio;
    private String is_classic;
    private String is_support_print;
    private String user_level;

    private String expected_office;//意向机构
    private String limit_prices;//金额范围
    private String equity_status;
    private String equity_status_expression;//股权认筹状态
    private String invote_mini_money;//起投金额
    private String invote_mini_money_format;

    private String invote_money;//融资金额
    private String total_virtual_price;//有效金额
    /**
     * Set only through its own setter; nothing formats total_virtual_price into it.
     */
    private String total_virtual_price_format;

    private String invote_num;

    /**
     * Held as an int that defaults to 0, as is ips_bill_no_pay below; neither is checked against
     * any other field.
     */
    private int ips_bill_no;
    private int ips_bill_no_pay;
    private String deal_status_expression;


    private String baseColor;
    private String question_url;


    public String getQuestion_url() {
        return question_url;
    }

    public void setQuestion_url(String question_url) {
        this.question_url = question_url;
    }


    public int getBegin_time_timestamp() {
        return begin_time_timestamp;
    }

    public void setBegin_time_timestamp(int begin_time_timestamp) {
        this.begin_time_timestamp = begin_time_timestamp;
    }

    public String getCalculator_type() {
        return calculator_type;
    }

    public void setCalculator_type(String calculator_type) {
        this.calculator_type = calculator_type;
    }

    public String getCalculator_html() {
        return calculator_html;
    }

    public void setCalculator_html(String calculator_html) {
        this.calculator_html = calculator_html;
    }

    public String getExpected_office() {
        return expected_office;
    }

    public void setExpected_office(String expected_office) {
        this.expected_office = expected_office;
    }

    public String getLimit_prices() {
        return limit_prices;
    }

    public void setLimit_prices(String limit_prices) {
        this.limit_prices = limit_prices;
    }

    public String getCost_calculator_image() {
        return cost_calculator_image;
    }

    public void setCost_calculator_image(String cost_calculator_image) {
        this.cost_calculator_image = cost_calculator_image;
    }

    public String getCost_actor() {
        return cost_actor;
    }

    public void setCost_actor(String cost_actor) {
        this.cost_actor = cost_actor;
    }

    public String getDeal_item_des_pic() {
        return deal_item_des_pic;
    }

    public void setDeal_item_des_pic(String deal_item_des_pic) {
        this.deal_item_des_pic = deal_item_des_pic;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getParise_count() {
        return parise_count;
    }

    public void setParise_count(String parise_count) {
        this.parise_count = parise_count;
    }

    public String getBaseColor() {
        return baseColor;
    }

    public void setBaseColor(String baseColor) {
        this.baseColor = baseColor;
    }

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

    public String getDeal_status_expression() {
        return deal_status_expression;
    }

    public void setDeal_status_expression(String deal_status_expression) {
        this.deal_status_expression = deal_status_expression;
    }

    public String getTotal_virtual_price_format() {
        return total_virtual_price_format;
    }

    public void setTotal_virtual_price_format(String total_virtual_price_format) {
        this.total_virtual_price_format = total_virtual_price_format;
    }

    public String getInvote_num() {
        return invote_num;
    }

    public void setInvote_num(String invote_num) {
        this.invote_num = invote_num;
    }

    public String getTotal_virtual_price() {
        return total_virtual_price;
    }

    public void setTotal_virtual_price(String total_virtual_price) {
        this.total_virtual_price = total_virtual_price;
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

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }


    public String getInvote_mini_money() {
        return invote_mini_money;
    }

    public void setInvote_mini_money(String invote_mini_money) {
        this.invote_mini_money = invote_mini_money;
    }

    public String getInvote_mini_money_format() {
        return invote_mini_money_format;
    }

    public void setInvote_mini_money_format(String invote_mini_money_format) {
        this.invote_mini_money_format = invote_mini_money_format;
    }

    public String getEquity_status_expression() {
        return equity_status_expression;
    }

    public void setEquity_status_expression(String equity_status_expression) {
        this.equity_status_expression = equity_status_expression;
    }

    public String getEquity_status() {
        return equity_status;
    }

    public void setEquity_status(String equity_status) {
        this.equity_status = equity_status;
    }

    public String getLimit_price_format() {
        return limit_price_format;
    }

    public void setLimit_price_format(String limit_price_format) {
        this.limit_price_format = limit_price_format;
    }

    /**
     * Each of these format setters writes its field directly; a later call to the matching raw
     * setter, for example setNum_days, overwrites the text stored here.
     */
    public void setNum_days_format(String num_days_format) {
        this.num_days_format = num_days_format;
    }

    public void setSupport_amount_format(String support_amount_format) {
        this.support_amount_format = support_amount_format;
    }

    public void setRemain_days_format(String remain_days_format) {
        this.remain_days_format = remain_days_format;
    }

    public void setLeft_days_format(String left_days_format) {
        this.left_days_format = left_days_format;
    }

    public void setPercent_format(String percent_format) {
        this.percent_format = percent_format;
    }

    /**
     * These two calls set the label and drawable directly, but the next setStatus with a code from
     * 0 to 4 replaces both.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Defaults to 0 and is stored as given; no method in this class reads it.
     */
    private int type = 0;

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    private String fid;//机构类别id;

    private String text;
    /**
     * Holds an R.drawable resource id despite its name, not a color value; it starts as the gray
     * rounded background and keeps it until setStatus or setColor changes it.
     */
    private int color = R.drawable.bg_gray_round_tv;

    /**
     * 百分比
     */
    private int percent = 0;

    /**
     * Starts at 0, but text stays null until setStatus runs, because the field initializer
     * bypasses the setter; a new object reports status 0 with no label.
     */
    private int status = 0;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCost_money() {
        return cost_money;
    }

    public void setCost_money(String cost_money) {
        this.cost_money = cost_money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(int zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    /**
     * Stored separately from status and has no effect on text or color.
     */
    private int zhuangtai;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    private String sort;

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getSuccess_time() {
        return success_time;
    }

    public void setSuccess_time(String success_time) {
        this.success_time = success_time;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }


    public String getDescription_1() {
        return description_1;
    }

    public void setDescription_1(String description_1) {
        this.description_1 = description_1;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public String getLimit_price() {
        // Returns an empty string for both null and empty input, so callers never get null here,
        // unlike most getters in this class.
        return !TextUtils.isEmpty(limit_price) ? limit_price : "";
    }

    public void setLimit_price(String limit_price) {
        this.limit_price = limit_price;
    }

    public String getFocus_count() {
        return focus_count;
    }

    public void setFocus_count(String focus_count) {
        this.focus_count = focus_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeo_description() {
        return seo_description;
    }

    public void setSeo_description(String seo_description) {
        this.seo_description = seo_description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSupport_count() {
        return support_count;
    }

    public void setSupport_count(String support_count) {
        this.support_count = support_count;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDelivery_fee_amount() {
        return delivery_fee_amount;
    }

    public void setDelivery_fee_amount(String delivery_fee_amount) {
        this.delivery_fee_amount = delivery_fee_amount;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }


    public String getIs_support_print() {
        return is_support_print;
    }

    public void setIs_support_print(String is_support_print) {
        this.is_support_print = is_support_print;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getIs_classic() {
        return is_classic;
    }

    public void setIs_classic(String is_classic) {
        this.is_classic = is_classic;
    }

    public String getSupport_amount() {
        // Parses the stored text through ParseUtils and formats it with no decimals; when
        // support_amount is null or empty, it returns null without parsing. For example, "1234.56"
        // comes out as "1235", because Formatter rounds a BigDecimal half-up.
        return !TextUtils.isEmpty(support_amount) ? String.format("%.0f", ParseUtils.parseBigDecimalOr(support_amount, null)) : null;

    }

    public void setSupport_amount(String support_amount) {
        // The suffix is appended to the raw argument, so "1234.56" is stored as-is in the format
        // field, not rounded; a null argument gives the text "null" followed by the suffix,
        // because of Java string concatenation.
        this.support_amount_format = support_amount + "\u5143";
        this.support_amount = support_amount;
    }

    /**
     * Returns the text built by setSupport_amount or setSupport_amount_format, whichever ran last.
     */
    public String getSupport_amount_format() {
        return support_amount_format;
    }


    public String getIs_effect() {
        return is_effect;
    }

    public void setIs_effect(String is_effect) {
        this.is_effect = is_effect;
    }


    public String getDeal_days() {
        return deal_days;
    }

    public void setDeal_days(String deal_days) {
        this.deal_days = deal_days;
    }

    public String getLog_count() {
        return log_count;
    }

    public void setLog_count(String log_count) {
        this.log_count = log_count;
    }

    public String getPay_radio() {
        return pay_radio;
    }

    public void setPay_radio(String pay_radio) {
        this.pay_radio = pay_radio;
    }


    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSeo_keyword() {
        return seo_keyword;
    }

    public void setSeo_keyword(String seo_keyword) {
        this.seo_keyword = seo_keyword;
    }

    public String getSeo_title() {
        return seo_title;
    }

    public void setSeo_title(String seo_title) {
        this.seo_title = seo_title;
    }

    public String getSource_vedio() {
        return source_vedio;
    }

    public void setSource_vedio(String source_vedio) {
        this.source_vedio = source_vedio;
    }

    public String getName_match_row() {
        return name_match_row;
    }

    public void setName_match_row(String name_match_row) {
        this.name_match_row = name_match_row;
    }

    public String getTags_match() {
        return tags_match;
    }

    public void setTags_match(String tags_match) {
        this.tags_match = tags_match;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    private int is_success;

    public int getIs_success() {
        return is_success;
    }

    public void setIs_success(int is_success) {
        this.is_success = is_success;
    }

    public String getTags_match_row() {
        return tags_match_row;
    }

    public void setTags_match_row(String tags_match_row) {
        this.tags_match_row = tags_match_row;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVedio() {
        return vedio;
    }

    public void setVedio(String vedio) {
        this.vedio = vedio;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public int getIs_edit() {
        return is_edit;
    }

    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }


    public String getIs_has_send_success() {
        return is_has_send_success;
    }

    public void setIs_has_send_success(String is_has_send_success) {
        this.is_has_send_success = is_has_send_success;
    }

    public String getName_match() {
        return name_match;
    }

    public void setName_match(String name_match) {
        this.name_match = name_match;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        // Builds the text before storing the int, with no range check, so 75 gives "75%" and 130
        // gives "130%".
        this.percent_format = percent + "%";
        this.percent = percent;
    }

    public String getPercent_format() {
        return percent_format;
    }


    public String getNum_days() {
        return num_days;
    }

    public void setNum_days(String num_days) {
        // Appends a fixed suffix to the raw argument; "30" becomes "30" followed by the suffix,
        // and null becomes "null" followed by the suffix.
        this.num_days_format = num_days + "\u5929";
        this.num_days = num_days;
    }

    public String getNum_days_format() {
        return num_days_format;
    }

    public String getRemain_days() {
        return remain_days;
    }

    public void setRemain_days(String remain_days) {
        // Follows the same pattern as setNum_days: the raw value plus a fixed suffix, written
        // before the raw field.
        this.remain_days_format = remain_days + "\u5929";
        this.remain_days = remain_days;
    }

    public String getRemain_days_format() {

        return remain_days_format;
    }


    public String getLeft_days() {
        return left_days;
    }

    public void setLeft_days(String left_days) {
        // Puts the argument between a fixed prefix and a fixed suffix; unlike the other derived
        // fields, this one also carries leading text.
        this.left_days_format = "\u8ddd\u79bb\u9879\u76ee\u5f00\u59cb\u65f6\u95f4\u8fd8\u5269" + left_days + "\u5929";

        this.left_days = left_days;
    }

    public String getLeft_days_format() {
        return left_days_format;
    }


    /**
     * Returns the stored code only; the label and drawable for it are read through getText and
     * getColor.
     */
    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
        // Only codes 0 to 4 are matched; any other value is stored in status but leaves text and
        // color as they were, so a label set earlier stays in place.
        switch (status) {
            case 0:
                this.text = "\u9884\u70ed\u4e2d";
                // Code 0 is the only case that uses a selector drawable, not a fixed rounded
                // background.
                this.color = R.drawable.selector_orange_btn_corner;
                break;
            case 1:
                this.text = "\u7b79\u96c6\u6210\u529f";
                this.color = R.drawable.bg_green_round_tv;
                break;
            case 2:
                this.text = "\u7b79\u96c6\u5931\u8d25";
                // Code 2 uses the same gray drawable as the field's initial value.
                this.color = R.drawable.bg_gray_round_tv;
                break;
            case 3:
                this.text = "\u7b79\u96c6\u4e2d";
                // Codes 3 and 4 share the blue drawable and differ only in their label.
                this.color = R.drawable.bg_blue_round_tv;
                break;
            case 4:
                this.text = "\u957f\u671f\u9879\u76ee";
                this.color = R.drawable.bg_blue_round_tv;
                break;

        }

    }

    /**
     * Returns null until setStatus with a code from 0 to 4 or setText has run.
     */
    public String getText() {
        return text;
    }


    /**
     * The returned int is a drawable resource id, so it suits a background resource, not a color
     * setter.
     */
    public int getColor() {
        return color;
    }


    /**
     * Backs getImage and setImage, which are declared further up, and is stored unchanged.
     */
    private String image;

    /**
     * UI selection state only: it defaults to false, and no other setter here changes it.
     */
    private boolean isSelected;//是否被选中;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
